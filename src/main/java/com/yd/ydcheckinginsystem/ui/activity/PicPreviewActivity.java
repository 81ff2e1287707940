/*
 * Shows a swipeable full-screen gallery of images loaded from a list of URLs, opened at a chosen
 * position, with a "current/total" counter above it. The URL list, starting index and an optional
 * failure image arrive as intent extras, usually written by the two startPicPreview helpers. The
 * pager adapter builds one zoomable PhotoView per page and loads its image asynchronously through
 * xUtils with the shared options. Once an image loads, its callback rescales narrow images so they
 * fill the view's width.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.view.PhotoViewPager;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import uk.co.senab.photoview.PhotoView;

@ContentView(R.layout.activity_pic_preview)
public class PicPreviewActivity extends BaseActivity {
    public static final String PIC_URL_LIST = "PIC_URL_LIST";

    @ViewInject(R.id.picsVp)
    private PhotoViewPager picsVp;
    @ViewInject(R.id.indexTv)
    private TextView indexTv;
    private ImageOptions options;
    private ArrayList<String> picUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps up to two pages on each side of the current one alive, so nearby images are not
        // reloaded on every swipe.
        picsVp.setOffscreenPageLimit(2);
        picsVp.setPageMargin(0);
        // Expects the extras written by startPicPreview; the list must be non-null because its
        // size is read for the counter and the adapter.
        picUrls = getIntent().getExtras().getStringArrayList(PIC_URL_LIST);
        int index = getIntent().getExtras().getInt("index", 0);
        // -1 marks "no custom failure image", so the ternary below falls back to R.drawable.jzsb.
        int defPicResId = getIntent().getExtras().getInt("defPicResId", -1);
        options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setFailureDrawableId(defPicResId == -1 ? R.drawable.jzsb : defPicResId)
                .setLoadingDrawableId(R.drawable.jzz)
                .setUseMemCache(false)
                .setAutoRotate(true)
                .build();
        // The counter is 1-based; index 0 of 3 URLs shows "1/3". It is set here because the
        // listener is added after setCurrentItem and does not see the initial page.
        indexTv.setText((index + 1) + "/" + picUrls.size());
        picsVp.setAdapter(new PicsPagerAdapter());
        picsVp.setCurrentItem(index);
        picsVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                indexTv.setText((i + 1) + "/" + picUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Each page's key object is its inflated root view, which is why isViewFromObject compares
     * identity and destroyItem can remove the object directly.
     */
    private class PicsPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return picUrls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(PicPreviewActivity.this, R.layout.viewpager_pics_preview_layout, null);
            PhotoView picPv = view.findViewById(R.id.picPv);
            picPv.setBackgroundResource(R.color.bg_black);
            // Loads the image asynchronously; the callback gets this page's own PhotoView so it
            // rescales the right view when loading finishes.
            x.image().bind(picPv, picUrls.get(position), options, new ImageLoadCallback(picPv));
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class ImageLoadCallback extends SimpleCommonCallback<Drawable> {
        private PhotoView picPv;

        public ImageLoadCallback(PhotoView picPv) {
            this.picPv = picPv;
        }

        @Override
        public void onSuccess(Drawable drawable) {
            super.onSuccess(drawable);
            // The display rect is the drawn image bounds after CENTER_INSIDE fitting; only images
            // narrower than the view are rescaled.
            RectF displayRect = picPv.getDisplayRect();
            if (displayRect.width() < picPv.getWidth()) {
                // With a 1080px-wide view and a 540px-wide image, scale is 2: maximum and medium
                // zoom double and minimum becomes 2, so the user cannot zoom out below full width.
                float scale = picPv.getWidth() / displayRect.width();
                picPv.setMaximumScale(picPv.getMaximumScale() * scale);
                picPv.setMediumScale(picPv.getMediumScale() * scale);
                picPv.setMinimumScale(scale);
                // Applies the new scale without animation, focused at the horizontal centre and
                // top edge, so the widened image starts at its top.
                picPv.setScale(scale, picPv.getWidth() / 2.0F, 0, false);
            }
        }
    }

    /**
     * Uses the default failure image; index should lie within picUrls.
     */
    public static void startPicPreview(BaseActivity activity, ArrayList<String> picUrls, int index) {
        Intent intent = new Intent(activity, PicPreviewActivity.class);
        intent.putStringArrayListExtra(PIC_URL_LIST, picUrls);
        intent.putExtra("index", index);
        activity.animStartActivity(intent);
    }

    public static void startPicPreview(BaseActivity activity, ArrayList<String> picUrls, int index, int defPicResId) {
        Intent intent = new Intent(activity, PicPreviewActivity.class);
        intent.putStringArrayListExtra(PIC_URL_LIST, picUrls);
        intent.putExtra("index", index);
        intent.putExtra("defPicResId", defPicResId);
        activity.animStartActivity(intent);
    }
}
