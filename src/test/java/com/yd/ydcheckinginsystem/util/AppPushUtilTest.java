package com.yd.ydcheckinginsystem.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.PushAgent;
import com.yd.ydcheckinginsystem.beans.MessageInfo;
import com.yd.ydcheckinginsystem.ui.activity.MessageCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import stubhost.AppHost;

/** A pushed custom message shows a notification that opens the message center, or reaches the open message center. */
@RunWith(RobolectricTestRunner.class)
public class AppPushUtilTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    /** A custom message as the backend pushes it: the unread count and the newest push log. */
    static String message(String number, String pushType) {
        return "{\"Count\": 1, \"PushLogList\": [{\"Number\": \"" + number + "\", \"PushType\": \"" + pushType + "\","
                + " \"PointName\": \"示例大厦\", \"PostName\": \"大门岗\", \"PostClassName\": \"白班\", \"TrueName\": \"张保安\","
                + " \"Time\": " + System.currentTimeMillis() / 1000 + ", \"WorkTime\": \"08:00-20:00\"}]}";
    }

    /** The message notifications shown (the location service's own notification left out). */
    static List<Notification> messageNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().stream()
                .filter(n -> context.getPackageName().equals(n.getChannelId())).collect(Collectors.toList());
    }

    @Test
    public void pushShowsANotificationThatOpensTheMessageCenter() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");

        assertTrue(PushAgent.deliverCustomMessage(message("PL1101", "1")));
        AppHost.settle();

        assertEquals(1, messageNotifications(main).size());
        Notification notification = messageNotifications(main).get(0);
        assertEquals("上班考勤提醒", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        notification.contentIntent.send();
        Activity center = AppHost.follow(main);
        assertEquals(MessageCenterActivity.class, center.getClass());
        MessageInfo shown = center.getIntent().getParcelableExtra(AppPushUtil.NEW_MESSAGE_OBJECT_KEY);
        assertEquals("PL1101", shown.getNumber());

        // With the message center open, the next message reaches it instead of the notification bar.
        assertTrue(PushAgent.deliverCustomMessage(message("PL1102", "3")));
        AppHost.settle();
        assertEquals(0, messageNotifications(main).size());
        assertTrue(ShadowToast.showedToast("收到新的通知！"));
    }
}
