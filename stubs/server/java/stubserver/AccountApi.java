/*
 * The stub server's endpoints for the account: login branches, password and phone, update, push, background uploads, app notice (stubs/server), registered by Api.
 */
package stubserver;

final class AccountApi {

    private final Api api;

    AccountApi(Api api) {
        this.api = api;
    }
}
