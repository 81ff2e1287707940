package com.yd.ydcheckinginsystem.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;

/**
 * Rows of a drop-down PopupWindow list, one text per row. The row position is the index into the
 * caller's array, so callers read their choice back by position.
 */
public class PopLvAdapter extends BaseAdapter {
    private String[] texts;
    private LayoutInflater inflater;

    public PopLvAdapter(Context context, String[] texts) {
        this.texts = texts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return texts == null ? 0 : texts.length;
    }

    @Override
    public Object getItem(int position) {
        return texts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_pop_lv, parent, false);
        }
        ((TextView) convertView).setText(texts[position]);
        return convertView;
    }
}
