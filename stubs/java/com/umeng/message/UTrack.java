// Stand-in for Umeng push (com.umeng.message), not served by Maven Central: alias binding callbacks.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
