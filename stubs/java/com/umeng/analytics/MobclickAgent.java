// Stand-in for Umeng analytics (com.umeng.analytics), not served by Maven Central (a remote
// service): nothing is sent; the signed-in profile and the resumed page count are kept.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static String profileId;
    private static int resumed;

    public enum EScenarioType {
        E_UM_NORMAL,
        E_UM_GAME,
        E_DUM_NORMAL,
        E_DUM_GAME
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onProfileSignIn(String id) {
        profileId = id;
    }

    public static void onProfileSignOff() {
        profileId = null;
    }

    /** The id signed in with onProfileSignIn, or null. */
    public static String getProfileId() {
        return profileId;
    }

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        resumed = Math.max(0, resumed - 1);
    }
}
