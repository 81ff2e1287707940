/*
 * The stub server's endpoints for check-in: checks, remarks, self check, appeals, attendance views, personal info (stubs/server), registered by Api.
 */
package stubserver;

final class CheckInApi {

    private final Api api;

    CheckInApi(Api api) {
        this.api = api;
    }
}
