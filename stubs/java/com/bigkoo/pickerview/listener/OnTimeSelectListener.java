// Stand-in for Android-PickerView (com.bigkoo.pickerview / com.contrarywind), not served by Maven Central:
// the listener a time picker hands the chosen date to.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
