// Stand-in for Umeng push (com.umeng.message), not served by Maven Central: one pushed message.
package com.umeng.message.entity;

public class UMessage {
    public String msg_id;
    public String display_type = "custom";
    public String title;
    public String text;
    /** The body of a custom message. */
    public String custom;

    public UMessage() {
    }

    public UMessage(String custom) {
        this.custom = custom;
    }
}
