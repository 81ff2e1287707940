// Stand-in for zxing-lite 1.x (com.king.zxing), not served by Maven Central (camera scanning):
// the scan screen. There is no camera: once the screen is resumed, the text of the host-side
// system property stub.scan (if set) is taken as the scanned code; onResultCallback may take it,
// else the screen finishes with RESULT_OK and the text in the extra "SCAN_RESULT".
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class CaptureActivity extends Activity {
    /** The host-side system property giving the scanned text. */
    public static final String PROPERTY = "stub.scan";
    public static final String KEY_RESULT = "SCAN_RESULT";
    private final CaptureHelper captureHelper = new CaptureHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /** The layout of the scan screen; 0 for none. */
    public int getLayoutId() {
        return 0;
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(this::scan);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void scan() {
        if (scanned || isFinishing()) {
            return;
        }
        String text = System.getProperty(PROPERTY);
        if (text == null || text.isEmpty()) {
            return;
        }
        scanned = true;
        if (!onResultCallback(text)) {
            Intent data = new Intent();
            data.putExtra(KEY_RESULT, text);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /** True when the subclass has handled the scanned text itself. */
    public boolean onResultCallback(String result) {
        return false;
    }
}
