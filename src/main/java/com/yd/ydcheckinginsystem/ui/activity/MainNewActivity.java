/*
 * Hosts a single fragment chosen by the "pageType" extra: 1 shows the overtime application list
 * with the caller's "pointInfos" list forwarded as its arguments, any other value or no extras
 * shows the point personnel transfer fragment. The result is set to RESULT_OK as soon as the
 * activity is created.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.overtime.OvertimeApplyListFragment;
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.regionalmanager.PointPerTransferFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_main_new)
public class MainNewActivity extends BaseActivity {
    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up front, so the caller receives RESULT_OK however this screen is closed, unless a
        // later call replaces it.
        setResult(RESULT_OK);
        if (getIntent() != null && getIntent().getExtras() != null)
            pageType = getIntent().getExtras().getInt("pageType", 0);

        // pageType defaults to 0 when there are no extras, which selects the transfer fragment.
        if (pageType != 1) {
            PointPerTransferFragment fragment = new PointPerTransferFragment();
            startFragment(fragment);
        } else {
            // pageType can only be 1 when extras exist, so getExtras() is non-null here; the list
            // is copied into a new Bundle for the fragment.
            ArrayList<? extends Parcelable> pointInfos = getIntent().getExtras().getParcelableArrayList("pointInfos");
            OvertimeApplyListFragment fragment = new OvertimeApplyListFragment();

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("pointInfos", pointInfos);
            fragment.setArguments(bundle);

            startFragment(fragment);
        }
    }

    /**
     * Fixes the container to fragmentFl so callers only pass the fragment.
     */
    public void startFragment(Fragment fragment) {
        super.startFragment(fragment, R.id.fragmentFl);
    }
}
