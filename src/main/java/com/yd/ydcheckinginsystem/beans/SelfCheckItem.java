package com.yd.ydcheckinginsystem.beans;

/**
 * One item of the pre-check-in self check. content comes from the server through Gson; checked
 * is the tick the user sets on the screen.
 */
public class SelfCheckItem {
    private String content;
    private boolean checked;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
