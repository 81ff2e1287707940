/*
 * A fragment whose only job is to inflate the fragment_pic layout into the given container. It has
 * no state, arguments or view logic of its own.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.yd.ydcheckinginsystem.R;

public class PicFragment extends Fragment {
    public PicFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pic, container, false);
    }
}
