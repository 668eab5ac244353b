// Replacement of the app's backend (a stand-in), for local runs and tests: the own profile
// (reference/api.md §1 A, §5.1).
package backend;

final class ProfileEndpoints {
    private ProfileEndpoints() {
    }

    static void register(final JodiBackend b) {
        b.register("getownprofile", call -> Reply.json(call.account.ownProfile()));
    }
}
