// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), not served by Maven Central:
// the texts of a loading header or footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
