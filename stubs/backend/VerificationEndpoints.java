// Replacement of the app's backend (a stand-in), for local runs and tests: saving and verifying the
// phone number (codes "sent" by SMS = the outbox) and the e-mail address (reference/api.md §1 E).
package backend;

import com.google.gson.JsonObject;

final class VerificationEndpoints {
    private VerificationEndpoints() {
    }

    static void register(final JodiBackend b) {
        final Store store = b.store();

        b.register("savenumber", call -> {
            String cc = call.digits("countrycode");
            String number = call.digits("phonenumber");
            if (cc == null || number == null) return Reply.error(400, "countrycode and phonenumber are needed");
            if (store.phoneOwner(cc, number, call.account) != null) return Reply.error(409, "number already registered");
            Account a = call.account;
            if (!cc.equals(a.countrycode) || !number.equals(a.phonenumber)) {
                a.countrycode = cc;
                a.phonenumber = number;
                a.phoneVerified = false;
            }
            return Reply.bool(true);
        });

        b.register("sendphoneverification", call -> {
            String cc = call.digits("countrycode");
            String number = call.digits("phonenumber");
            if (cc == null || number == null) return Reply.error(400, "countrycode and phonenumber are needed");
            if (store.phoneOwner(cc, number, call.account) != null) return Reply.error(409, "number already registered");
            Account a = call.account;
            a.phoneCode = store.newCode();
            a.phoneCodeCountrycode = cc;
            a.phoneCodeNumber = number;
            b.outbox().send(Account.phoneAddress(cc, number), "Your Jodi365 verification code is " + a.phoneCode);
            return Reply.bool(true);
        });

        // Verifies the number the last code went to, which becomes the account's number.
        b.register("verifyphone", call -> {
            Account a = call.account;
            String otp = call.str("otpvalue");
            if (a.phoneCode == null || otp == null || !a.phoneCode.equals(otp.trim())) return Reply.error(409, "wrong code");
            if (store.phoneOwner(a.phoneCodeCountrycode, a.phoneCodeNumber, a) != null) return Reply.error(409, "number already registered");
            a.countrycode = a.phoneCodeCountrycode;
            a.phonenumber = a.phoneCodeNumber;
            a.phoneVerified = true;
            a.phoneCode = null;
            return Reply.bool(true);
        });

        b.register("getstatus", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("isphoneverified", call.account.phoneVerified);
            o.addProperty("isemailverified", call.account.emailVerified);
            return Reply.json(o);
        });

        b.register("resendEmailverificationlink", call -> {
            AuthEndpoints.sendEmailCode(b, call.account);
            return Reply.bool(true);
        });

        b.register("verifyemailotp", call -> {
            Account a = call.account;
            String otp = call.str("otp");
            if (a.emailCode == null || otp == null || !a.emailCode.equals(otp.trim())) return Reply.error(409, "wrong code");
            a.emailVerified = true;
            a.emailCode = null;
            return Reply.bool(true);
        });

        // true when the number is FREE (no other account has it); an empty number is sent as 0.
        b.register("doesphoneexist", call -> {
            String cc = call.digits("countrycode");
            String number = call.digits("phonenumber");
            if (cc == null || number == null) return Reply.error(400, "countrycode and phonenumber are needed");
            return Reply.bool(store.phoneOwner(cc, number, call.account) == null);
        });

        b.register("isphoneverified", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("isphoneverified", call.account.phoneVerified);
            return Reply.json(o);
        });
    }
}
