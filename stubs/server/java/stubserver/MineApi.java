/*
 * The stub server's endpoints for the 我的 tab: salary and income, certificates, achievements (stubs/server), registered by Api.
 */
package stubserver;

final class MineApi {

    private final Api api;

    MineApi(Api api) {
        this.api = api;
    }
}
