/*
 * A root container that always takes the rootTl id and, unless its ToolbarLayout attribute turns
 * it off, inflates toolbar_layout into itself.
 */
package com.yd.ydcheckinginsystem.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yd.ydcheckinginsystem.R;

public class ToolbarLayout extends LinearLayout {

    private boolean isToolbar;

    public ToolbarLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public ToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ToolbarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Runs after the super constructor, so every instance ends up with this fixed id, whatever
        // id the XML gave it.
        setId(R.id.rootTl);

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ToolbarLayout, defStyle, 0);
        // Index 0 is the first attribute of the ToolbarLayout styleable. It defaults to true, so
        // instances built in code with null attrs still get the toolbar.
        isToolbar = a.getBoolean(0, true);
        // The TypedArray is recycled right after its one read.
        a.recycle();

        if (isToolbar) {
            inflate(getContext(), R.layout.toolbar_layout, this);
        }
    }

}
