/*
 * The start command (stubs/host): runs the app under Robolectric from its launcher, with the stub
 * server, and prints each screen it reaches. With -Dlogin=PHONE:PASSWORD it then types them into
 * the login screen and taps its button, as a user would. See README.
 */
package stubhost;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.server();
        AppHost.grantPermissions();
        String login = System.getProperty("login", "");
        if (!login.contains(":")) {
            System.out.println("screen: " + AppHost.screen(AppHost.launch()));
            return;
        }
        Activity screen = AppHost.logIn(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
        System.out.println("screen: " + AppHost.screen(screen));
    }
}
