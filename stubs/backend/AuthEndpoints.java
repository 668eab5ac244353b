// Replacement of the app's backend (a stand-in), for local runs and tests: app start, sign-up,
// login/logout and the forgot/reset-password pair (reference/api.md §1 A-D).
package backend;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class AuthEndpoints {
    private AuthEndpoints() {
    }

    static void register(final JodiBackend b) {
        final Store store = b.store();

        b.registerOpen("getandroidversion", call -> {
            JsonObject versions = new JsonObject();
            versions.addProperty("requiredVersionCode", b.requiredVersionCode());
            JsonObject o = new JsonObject();
            o.add("versions", versions);
            return Reply.json(o);
        });

        // true when the address is FREE (no account has it), as the app reads it.
        b.registerOpen("doesemailexist", call -> {
            String username = call.str("username");
            if (username == null || username.trim().isEmpty()) return Reply.error(400, "username missing");
            return Reply.bool(store.byEmail(username) == null);
        });

        b.registerOpen("signup", call -> {
            String email = call.str("email");
            String firstname = call.str("firstname");
            String password = call.str("password");
            if (email == null || email.trim().isEmpty() || firstname == null || password == null || password.isEmpty()) {
                return Reply.error(400, "email, firstname and password are needed");
            }
            String lastname = call.str("lastname");
            Account a = store.create(email, firstname, lastname, password);
            if (a == null) return Reply.error(409, "email already registered");
            sendEmailCode(b, a);
            JsonObject o = new JsonObject();
            o.addProperty("firstname", a.firstname);
            o.add("lastname", a.lastname == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(a.lastname));
            o.addProperty("token", store.newToken(a));
            o.addProperty("issignuppending", a.signupPending);
            o.addProperty("currentquestionnumber", Integer.toString(a.currentQuestionNumber));
            return Reply.json(o);
        });

        b.registerOpen("login", call -> {
            Account a = store.byEmail(call.str("username"));
            if (a == null || !store.checkPassword(a, call.str("password"))) return Reply.error(401, "invalid email/password");
            JsonObject o = new JsonObject();
            o.addProperty("firstname", a.firstname);
            o.add("lastname", a.lastname == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(a.lastname));
            o.addProperty("access_token", store.newToken(a));
            o.addProperty("accountage", Long.toString((System.currentTimeMillis() - a.createdAt) / 86400000L));
            o.add("matchable", a.matchable == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(a.matchable));
            return Reply.json(o);
        });

        b.register("logout", call -> {
            store.dropToken(call.token);
            return Reply.bool(true);
        });

        b.registerOpen("forgot", call -> {
            Account a = store.byEmail(call.str("username"));
            if (a == null) return Reply.error(404, "no account with this email");
            String id = store.newResetRequest(a);
            b.outbox().send(a.email, "Jodi365 password reset: open https://api.service.example/resetpassword?id=" + id);
            return Reply.bool(true);
        });

        b.registerOpen("resetpassword", call -> {
            String password = call.str("password");
            if (password == null || password.isEmpty()) return Reply.error(400, "password missing");
            Account a = store.takeResetRequest(call.str("id"));
            if (a == null) return Reply.error(404, "unknown or used reset id");
            store.setPassword(a, password);
            return Reply.bool(true);
        });
    }

    /** A fresh e-mail verification code, "sent" to the account's address. */
    static void sendEmailCode(JodiBackend b, Account a) {
        a.emailCode = b.store().newCode();
        b.outbox().send(a.email, "Jodi365 email verification code: " + a.emailCode);
    }
}
