// Replacement of the app's backend (a stand-in), for local runs and tests: accounts, tokens and
// password-reset requests, kept in memory.
package backend;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Store {
    private static final int PBKDF2_ITERATIONS = 65536;

    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> resetRequests = new HashMap<>();
    private long nextUserid = 1001;

    public static String normalEmail(String email) {
        return email == null ? null : email.trim().toLowerCase(Locale.ROOT);
    }

    public Account byEmail(String email) {
        return email == null ? null : byEmail.get(normalEmail(email));
    }

    public Account byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    public List<Account> accounts() {
        return accounts;
    }

    /** A new account under the lower-cased address; null when the address is taken. */
    public Account create(String email, String firstname, String lastname, String password) {
        String key = normalEmail(email);
        if (byEmail.containsKey(key)) return null;
        Account a = new Account(nextUserid++, key, firstname, lastname);
        setPassword(a, password);
        accounts.add(a);
        byEmail.put(key, a);
        return a;
    }

    /** Moves the account to a new (lower-cased) address; false when another account has it. */
    public boolean changeEmail(Account a, String email) {
        String key = normalEmail(email);
        Account holder = byEmail.get(key);
        if (holder != null && holder != a) return false;
        byEmail.remove(a.email);
        a.email = key;
        byEmail.put(key, a);
        return true;
    }

    public void setPassword(Account a, String password) {
        a.salt = randomBytes(16);
        a.passwordHash = hash(password, a.salt);
    }

    public boolean checkPassword(Account a, String password) {
        return password != null && MessageDigest.isEqual(a.passwordHash, hash(password, a.salt));
    }

    public String newToken(Account a) {
        String token = hex(randomBytes(32));
        byToken.put(token, a);
        return token;
    }

    public void dropToken(String token) {
        byToken.remove(token);
    }

    /** Keeps a reset request for the account and returns its id. */
    public String newResetRequest(Account a) {
        String id = hex(randomBytes(20));
        resetRequests.put(id, a);
        return id;
    }

    /** Removes and returns the account of a reset request, or null for an unknown id. */
    public Account takeResetRequest(String id) {
        return id == null ? null : resetRequests.remove(id);
    }

    /** The account with this userid, or null. */
    public Account byUserid(long userid) {
        for (Account a : accounts) if (a.userid == userid) return a;
        return null;
    }

    /** True when either of the two has blocked the other: neither shows in the other's lists. */
    public boolean blockedBetween(Account a, long otherUserid) {
        Account other = byUserid(otherUserid);
        return a.blocked.contains(otherUserid) || (other != null && other.blocked.contains(a.userid));
    }

    /** The account other than `self` that holds this number, or null. */
    public Account phoneOwner(String countrycode, String number, Account self) {
        for (Account a : accounts) {
            if (a != self && number.equals(a.phonenumber) && countrycode.equals(a.countrycode)) return a;
        }
        return null;
    }

    /** A fresh 6-digit code. */
    public String newCode() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, PBKDF2_ITERATIONS, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
        return sb.toString();
    }
}
