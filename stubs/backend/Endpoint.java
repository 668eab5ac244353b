// Replacement of the app's backend (a stand-in), for local runs and tests: one endpoint's handler.
package backend;

/** Handles one call to /api/<name>; JodiBackend runs every handler under the store's lock. */
public interface Endpoint {
    Reply handle(Call call);
}
