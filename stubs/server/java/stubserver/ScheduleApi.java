/*
 * The stub server's endpoints for schedules, the attendance summary, overtime and post time adjustment (stubs/server), registered by Api.
 */
package stubserver;

final class ScheduleApi {

    private final Api api;

    ScheduleApi(Api api) {
        this.api = api;
    }
}
