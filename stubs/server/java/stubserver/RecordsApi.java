/*
 * The stub server's endpoints for training records, fine qualities, the epidemic report and visitors (stubs/server), registered by Api.
 */
package stubserver;

final class RecordsApi {

    private final Api api;

    RecordsApi(Api api) {
        this.api = api;
    }
}
