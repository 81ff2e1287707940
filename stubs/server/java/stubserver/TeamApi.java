/*
 * The stub server's endpoints for the team: personnel transfer, team situation, main post change, the manage tab (stubs/server), registered by Api.
 */
package stubserver;

final class TeamApi {

    private final Api api;

    TeamApi(Api api) {
        this.api = api;
    }
}
