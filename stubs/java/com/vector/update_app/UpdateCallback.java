// Stand-in for update_app (com.vector.update_app), not served by Maven Central:
// the app's side of an update check: parses the server's answer and is told before and after.
package com.vector.update_app;

public class UpdateCallback {
    /** The server's answer as an UpdateAppBean. */
    protected UpdateAppBean parseJson(String json) {
        return new UpdateAppBean();
    }

    /** A newer version: by default the manager asks the user and downloads it. */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialog(updateApp);
    }

    protected void noNewApp(String error) {
    }

    public void onBefore() {
    }

    public void onAfter() {
    }
}
