/*
 * The stub server's endpoints for leave: applying, approval, leave-off and post-leave records (stubs/server), registered by Api.
 */
package stubserver;

final class LeaveApi {

    private final Api api;

    LeaveApi(Api api) {
        this.api = api;
    }
}
