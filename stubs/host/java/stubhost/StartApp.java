/*
 * The start command (stubs/host): runs the app under Robolectric from its launcher, with the stub
 * server, and prints each screen it reaches. With -Dlogin=PHONE:PASSWORD it then types them into
 * the login screen and taps its button, as a user would. See README.
 */
package stubhost;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.server();
        AppHost.grantPermissions();
        Activity screen = AppHost.launch();
        System.out.println("screen: " + AppHost.screen(screen));
        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            ((EditText) screen.findViewById(id(screen, "userNameEt"))).setText(login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(id(screen, "userPwdEt"))).setText(login.substring(login.indexOf(':') + 1));
            screen.findViewById(id(screen, "loginBtn")).performClick();
            screen = AppHost.follow(screen);
            System.out.println("screen: " + AppHost.screen(screen));
        }
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
