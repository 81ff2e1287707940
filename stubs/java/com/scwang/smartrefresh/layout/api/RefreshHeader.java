// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by Maven Central:
// a header shown while refreshing (here kept, not drawn).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
