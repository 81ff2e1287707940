/*
 * The stub server's endpoints for the work system: work content, patrols, job and other reports, personal tasks, work photos (stubs/server), registered by Api.
 */
package stubserver;

final class WorkApi {

    private final Api api;

    WorkApi(Api api) {
        this.api = api;
    }
}
