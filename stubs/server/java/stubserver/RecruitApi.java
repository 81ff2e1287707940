/*
 * The stub server's endpoints for recruiting and sharing, and the 学习 tab (stubs/server), registered by Api.
 */
package stubserver;

final class RecruitApi {

    private final Api api;

    RecruitApi(Api api) {
        this.api = api;
    }
}
