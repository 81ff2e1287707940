/*
 * The stub server's endpoints for messages, notices and their comments, complaints (stubs/server), registered by Api.
 */
package stubserver;

final class MessageApi {

    private final Api api;

    MessageApi(Api api) {
        this.api = api;
    }
}
