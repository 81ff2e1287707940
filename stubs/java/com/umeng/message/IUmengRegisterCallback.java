// Stand-in for Umeng push (com.umeng.message), not served by Maven Central: the outcome of
// registering for push.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
