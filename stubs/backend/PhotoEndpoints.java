// Replacement of the app's backend (a stand-in), for local runs and tests: the profile photos
// (getuploadimagekey and the upload URLs it hands out, addimage, editimage, deleteimage,
// brokenimagereport; reference/api.md §1 H, §4.1). The upload URLs are served over HTTPS on
// 127.0.0.1 with the self-signed certificate in stubs/certs/uploads.p12 (uploadsTrust() gives the
// SSLContext that trusts it); PUT keeps the bytes, GET serves them back.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Serves profile photos: getuploadimagekey hands out four random upload keys for a slot from 1 to
 * 8 and records them as that slot's pending set, replacing any earlier set and its files. The
 * client PUTs bytes to those keys on a second server, an HTTPS one on the loopback address, which
 * starts in the constructor and runs until stop. addimage then checks that all four files arrived
 * and that the hash is new before it adds a photo record to the account's images section. The
 * files, owners and pending maps are shared by the API handlers, which JodiBackend runs under the
 * store's lock, and by the upload server, which takes the same lock.
 */
public final class PhotoEndpoints {
    /** The key store of the upload host: stubs/certs/uploads.p12 under the working directory, or the backend.uploadsKeystore setting. */
    private static final String KEYSTORE = System.getProperty("backend.uploadsKeystore", "stubs/certs/uploads.p12");
    private static final char[] PASSWORD = "jodi-uploads".toCharArray();
    /** The four files of one photo, as getuploadimagekey names them, and the imagedata key each is read back under. */
    private static final String[][] FILES = {
            {"imageurl", "imageurl"}, {"thumburl", "thumburl"}, {"blururl", "blururl"}, {"blurthumburl", "thumblururl"}};

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final HttpsServer server;
    /** Upload key → the bytes PUT to it (null until uploaded). */
    private final Map<String, byte[]> files = new HashMap<>();
    /** Upload key → "<userid>/<slot>" it was handed out for. */
    private final Map<String, String> owners = new HashMap<>();
    /** "<userid>/<slot>" → the four keys handed out last for that slot, in FILES order. */
    private final Map<String, String[]> pending = new HashMap<>();
    private final Map<Long, Integer> brokenReports = new HashMap<>();
    private long nextNodeid = 5001;

    private PhotoEndpoints(Store store) {
        this.store = store;
        try {
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind the upload host", e);
        }
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        server.createContext("/uploads/", this::serveFile);
        server.start();
    }

    static PhotoEndpoints register(final JodiBackend b) {
        final PhotoEndpoints p = new PhotoEndpoints(b.store());
        b.register("getuploadimagekey", call -> {
            int slot = slotOf(call.query.get("number"));
            if (slot < 1) return Reply.error(400, "number must be a slot 1-8");
            String[] keys = new String[FILES.length];
            JsonObject o = new JsonObject();
            for (int i = 0; i < FILES.length; i++) {
                keys[i] = p.newKey() + ".jpg";
                p.files.put(keys[i], null);
                p.owners.put(keys[i], call.account.userid + "/" + slot);
                o.addProperty(FILES[i][0], p.url(keys[i]));
            }
            p.dropPending(call.account.userid + "/" + slot);
            p.pending.put(call.account.userid + "/" + slot, keys);
            return Reply.json(o);
        });
        b.register("addimage", p::addImage);
        b.register("editimage", call -> {
            JsonObject image = imageAt(call.account, slotOf(call.str("number")));
            if (image == null) return Reply.error(404, "no photo in that slot");
            setDetails(call, image);
            return Reply.bool(true);
        });
        b.register("deleteimage", call -> {
            int slot = slotOf(call.query.get("number"));
            if (slot < 1) return Reply.error(400, "number must be a slot 1-8");
            Account a = call.account;
            p.dropPending(a.userid + "/" + slot);
            JsonArray images = a.section("images").getAsJsonArray("imagedata");
            for (Iterator<JsonElement> it = images.iterator(); it.hasNext(); ) {
                JsonObject image = it.next().getAsJsonObject();
                if (image.get("slotnumber").getAsInt() != slot) continue;
                it.remove();
                for (String[] f : FILES) p.files.remove(keyOf(image.get(f[1]).getAsString()));
                if (image.get("nodeid").getAsString().equals(a.profileimage)) {
                    a.profileimage = images.size() > 0 ? images.get(0).getAsJsonObject().get("nodeid").getAsString() : "0";
                }
            }
            return Reply.bool(true);
        });
        b.register("brokenimagereport", call -> {
            Integer n = p.brokenReports.get(call.account.userid);
            p.brokenReports.put(call.account.userid, n == null ? 1 : n + 1);
            return Reply.bool(true);
        });
        return p;
    }

    /** An SSLContext that trusts the upload host's certificate (for the runs' HttpsURLConnection default). */
    public static SSLContext uploadsTrust() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), null);
            return ctx;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("cannot load " + KEYSTORE, e);
        }
    }

    /** The bytes uploaded under an upload URL, or null. */
    public byte[] file(String url) {
        synchronized (store) {
            return files.get(keyOf(url));
        }
    }

    /** How often the account reported a broken image. */
    public int brokenReports(Account a) {
        synchronized (store) {
            Integer n = brokenReports.get(a.userid);
            return n == null ? 0 : n;
        }
    }

    void stop() {
        server.stop(0);
    }

    /**
     * Links the slot's four uploaded files to a new photo record awaiting moderation; 409 when the
     * profile already has a photo with the same hash.
     */
    private Reply addImage(Call call) {
        Account a = call.account;
        int slot = slotOf(call.str("number"));
        if (slot < 1) return Reply.error(400, "number must be a slot 1-8");
        String[] keys = pending.get(a.userid + "/" + slot);
        if (keys == null) return Reply.error(400, "no upload for that slot");
        for (String key : keys) {
            if (files.get(key) == null) return Reply.error(400, "not every file of the photo was uploaded");
        }
        String hash = call.str("imagehash");
        if (hash == null || hash.isEmpty()) return Reply.error(400, "imagehash missing");
        JsonArray images = a.section("images").getAsJsonArray("imagedata");
        for (JsonElement e : images) {
            if (hash.equals(e.getAsJsonObject().get("imagehash").getAsString())) return Reply.error(409, "duplicate photo");
        }
        if (imageAt(a, slot) != null) return Reply.error(400, "the slot holds a photo");
        pending.remove(a.userid + "/" + slot);
        JsonObject image = new JsonObject();
        image.addProperty("nodeid", Long.toString(nextNodeid++));
        image.addProperty("slotnumber", slot);
        for (int i = 0; i < FILES.length; i++) {
            image.addProperty(FILES[i][1], url(keys[i]));
        }
        image.addProperty("imagehash", hash);
        image.addProperty("unmoderated", true);
        setDetails(call, image);
        images.add(image);
        if ("0".equals(a.profileimage)) a.profileimage = image.get("nodeid").getAsString();
        return Reply.bool(true);
    }

    /** description (null clears it), privacy and isprofile as addimage/editimage send them. */
    private static void setDetails(Call call, JsonObject image) {
        String description = call.str("description");
        if (description == null || description.trim().isEmpty()) image.remove("description");
        else image.addProperty("description", description.trim());
        if (call.str("privacy") != null) image.addProperty("privacy", call.body.get("privacy").getAsInt());
        if ("true".equals(call.str("isprofile"))) call.account.profileimage = image.get("nodeid").getAsString();
    }

    private static JsonObject imageAt(Account a, int slot) {
        for (JsonElement e : a.section("images").getAsJsonArray("imagedata")) {
            if (e.getAsJsonObject().get("slotnumber").getAsInt() == slot) return e.getAsJsonObject();
        }
        return null;
    }

    private static int slotOf(String number) {
        try {
            int n = Integer.parseInt(number.trim());
            return n >= 1 && n <= 8 ? n : -1;
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    private void dropPending(String owner) {
        String[] keys = pending.remove(owner);
        if (keys == null) return;
        for (String key : keys) {
            files.remove(key);
            owners.remove(key);
        }
    }

    private String url(String key) {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/uploads/" + key;
    }

    private static String keyOf(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private String newKey() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
        return sb.toString();
    }

    /** PUT stores the body under a key that was handed out; GET serves a stored file. */
    private void serveFile(HttpExchange ex) throws IOException {
        String key = keyOf(ex.getRequestURI().getPath());
        byte[] body = ex.getRequestBody().readAllBytes();
        int status;
        byte[] out = new byte[0];
        synchronized (store) {
            if ("PUT".equals(ex.getRequestMethod())) {
                if (files.containsKey(key)) {
                    files.put(key, body);
                    status = 200;
                } else {
                    status = 403;
                }
            } else if ("GET".equals(ex.getRequestMethod())) {
                byte[] stored = files.get(key);
                if (stored == null) {
                    status = 404;
                } else {
                    status = 200;
                    out = stored;
                    ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                }
            } else {
                status = 405;
            }
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static SSLContext serverContext() {
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore(), PASSWORD);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("cannot load " + KEYSTORE, e);
        }
    }

    private static KeyStore keyStore() throws GeneralSecurityException, IOException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(KEYSTORE))) {
            ks.load(in, PASSWORD);
        }
        return ks;
    }
}
