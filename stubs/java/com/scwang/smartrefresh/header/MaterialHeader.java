// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by Maven Central:
// the material-style header; a plain View that keeps its colours.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * This is a plain View that draws nothing, unlike the library's MaterialHeader, which draws a
 * circular progress spinner in the scheme colours.
 */
public class MaterialHeader extends View implements RefreshHeader {
    private int[] colors = new int[0];

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialHeader setColorSchemeResources(int... colorIds) {
        int[] resolved = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            resolved[i] = getContext().getColor(colorIds[i]);
        }
        colors = resolved;
        return this;
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        this.colors = colors.clone();
        return this;
    }

    public int[] getColorSchemeColors() {
        return colors.clone();
    }

    @Override
    public View getView() {
        return this;
    }
}
