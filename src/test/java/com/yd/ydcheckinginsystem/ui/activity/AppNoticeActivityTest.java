/*
 * Drives AppNoticeActivity with a questionnaire id and plays the WebView's part over plain HTTP
 * against the test server. Back is refused with a toast until the form is complete. An incomplete
 * submission is rejected and leaves the questionnaire loaded. A complete one lets back close the
 * screen and stores both answers.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.yd.ydcheckinginsystem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubhost.AppHost;
import stubserver.Store;

/** AppNoticeActivity (nothing opens it), started by its intent: the questionnaire page it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppNoticeActivityTest {

    @Before
    public void startHost() throws Exception {
        AppHost.restartServer();
        AppHost.grantPermissions();
    }

    /** The page at url (posting the form fields when given), as the WebView would fetch it. */
    static String fetch(String url, String form) throws Exception {
        // A non-null form makes this a URL-encoded POST, and a null form a plain GET; the body is
        // always decoded as UTF-8.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Returns group 1 of the first match, and fails the test with both pattern and page in the
     * message when nothing matches.
     */
    static String find(String pattern, String html) {
        Matcher matcher = Pattern.compile(pattern).matcher(html);
        assertTrue(pattern + " in " + html, matcher.find());
        return matcher.group(1);
    }

    /**
     * Plays the WebView: submits the shown page's form with these answers, follows the page's
     * redirect and tells the screen's WebViewClient that the page it leads to has finished.
     */
    static void submit(WebView webView, String answers) throws Exception {
        String page = fetch(shadowOf(webView).getLastLoadedUrl(), null);
        // The form's action is a path on the server's host; &amp; entities are undone as a browser
        // would before posting.
        String action = "https://attendance.example" + find("action=\"([^\"]+)\"", page).replace("&amp;", "&");
        // The server's reply names the next page in a url=... attribute, and only that URL is
        // reported to onPageFinished.
        String next = find("url=([^\"]+)\"", fetch(action, answers));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, next);
    }

    @Test
    public void questionnaireMustBeCompletedBeforeTheScreenCloses() throws Exception {
        Activity main = AppHost.logIn("13800000001", "guard123");
        // The ReseID extra shows up as rese_id in the loaded URL, next to the logged-in user's
        // number.
        Intent intent = new Intent(main, AppNoticeActivity.class).putExtra("flag", 1).putExtra("ReseID", "R1101");
        Activity notice = AppHost.follow(AppHost.start(intent));
        WebView webView = notice.findViewById(R.id.webView);
        String url = "https://attendance.example/API/Rese.aspx?user_no=U1001&rese_id=R1101";
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(fetch(url, null).contains("您对当前的排班是否满意？"));

        // Back before the form is complete must not close the screen.
        notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("请完成内容填写！", ShadowToast.getTextOfLatestToast());

        // Only Q1 is answered, so the screen shows a failure toast and reloads the questionnaire
        // URL.
        submit(webView, "Q1=%E6%BB%A1%E6%84%8F");
        assertEquals("提交失败，请重新提交！", ShadowToast.getTextOfLatestToast());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // Both answers are given URL-encoded; the store is expected to hold them decoded as Q1 and
        // Q2.
        submit(webView, "Q1=%E6%BB%A1%E6%84%8F&Q2=%E6%84%BF%E6%84%8F");
        notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(notice.isFinishing());
        JsonObject answer = AppHost.server().store.first("rese_answers", a -> "U1001".equals(Store.str(a, "userNO")));
        assertEquals("R1101", Store.str(answer, "ReseID"));
        assertEquals("满意", Store.str(answer, "Q1"));
        assertEquals("愿意", Store.str(answer, "Q2"));
    }
}
