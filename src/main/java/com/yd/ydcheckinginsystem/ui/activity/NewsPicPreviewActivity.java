/*
 * Shows a swipeable full-screen gallery of image files, starting at a chosen picture. A caller
 * opens it through startPicPreview, which packs the path list and start index into the Intent.
 * onCreate reads them back, builds the shared xUtils image options, attaches the pager adapter and
 * keeps an "n/total" indicator in step with the selected page. The adapter inflates one page per
 * path, shows a loading placeholder and asks xUtils to load the file. FileLoadCallback then hides
 * the placeholder, hands the file to a SubsamplingScaleImageView and picks its scale mode from the
 * image's decoded width and height.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.ui.view.PhotoViewPager;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_pic_preview)
public class NewsPicPreviewActivity extends BaseActivity {
    /**
     * Extra key for the path list; the start position travels separately under the literal key
     * "index".
     */
    public static final String PIC_URL_LIST = "PIC_URL_LIST";

    @ViewInject(R.id.picsVp)
    private PhotoViewPager picsVp;
    @ViewInject(R.id.indexTv)
    private TextView indexTv;

    private ArrayList<String> picUrls;
    private org.xutils.image.ImageOptions options;// 显示图片的配置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps two pages alive on each side of the current one, so neighbouring images are
        // already loading before the user swipes.
        picsVp.setOffscreenPageLimit(2);
        picsVp.setPageMargin(0);
        // Expects the extras written by startPicPreview; the index falls back to 0 when it is
        // absent.
        picUrls = getIntent().getExtras().getStringArrayList(PIC_URL_LIST);
        int index = getIntent().getExtras().getInt("index", 0);
        //显示图片的配置
        options = new org.xutils.image.ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setFailureDrawableId(R.drawable.jzsb)
                .setLoadingDrawableId(R.drawable.jzz)
                .setSize(50000, 100000)
                .setUseMemCache(false)
                .build();
        // The indicator is 1-based: index 0 of a 5-item list shows "1/5". It is set here by hand
        // because the page listener is only attached further down.
        indexTv.setText((index + 1) + "/" + picUrls.size());
        picsVp.setAdapter(new PicsPagerAdapter());
        // Must follow setAdapter so the pager has pages to jump to.
        picsVp.setCurrentItem(index);
        picsVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                indexTv.setText((position + 1) + "/" + picUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 打开图片预览界面
     *
     * @param context
     * @param picUrls ArrayList<String>
     * @param index   要显示的图片在 picUrls 中的索引
     */
    public static void startPicPreview(BaseActivity context, ArrayList<String> picUrls, int index) {
        Intent i = new Intent(context, NewsPicPreviewActivity.class);
        i.putStringArrayListExtra(PIC_URL_LIST, picUrls);
        i.putExtra("index", index);
        context.animStartActivity(i);
    }

    /**
     * One page per path. The inflated root view doubles as the page key, which is why
     * isViewFromObject compares by identity and destroyItem removes the key itself.
     */
    private class PicsPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return picUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; the page is attached to the pager only at the addView
            // call below.
            View v = View.inflate(NewsPicPreviewActivity.this, R.layout.viewpager_pics_preview_layout1, null);
            ImageView loadIv = (ImageView) v.findViewById(R.id.loadIv);
            // The placeholder stays visible until the callback hides it on success or swaps in the
            // failure drawable on error.
            loadIv.setImageResource(R.drawable.jzz);
            loadIv.setVisibility(View.VISIBLE);
            SubsamplingScaleImageView picPv = (SubsamplingScaleImageView) v.findViewById(R.id.picPv);
            picPv.setBackgroundResource(R.color.bg_black);
            // Each page gets its own callback bound to that page's views, so a late result lands
            // on the page that requested it.
            x.image().loadFile(picUrls.get(position), options, new FileLoadCallback(picPv, loadIv));
            container.addView(v);
            return v;
        }
    }

    /**
     * Receives one file load. The result field carries the cached file from onCache into
     * onSuccess, which keeps it if its own argument is null.
     */
    private class FileLoadCallback implements Callback.CacheCallback<File> {
        private File result;
        private SubsamplingScaleImageView picPv;
        private ImageView loadIv;

        public FileLoadCallback(SubsamplingScaleImageView picPv, ImageView loadIv) {
            this.picPv = picPv;
            this.loadIv = loadIv;
        }

        @Override
        public boolean onCache(File result) {
            this.result = result;
            return false;//true: 信任缓存数据, 不再在网络上获取.
        }

        @Override
        public void onSuccess(File result) {
            loadIv.setVisibility(View.GONE);
            if (result != null) {
                this.result = result;
            }
            // The view decodes the file from its absolute path itself, so large images are shown
            // in tiles rather than as one bitmap.
            picPv.setImage(ImageSource.uri(this.result.getAbsolutePath()));

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.result.toString(), options);
            int bitmapWidth = options.outWidth;
            int bitmapHeight = options.outHeight;
            // A non-positive width means the bounds could not be read, so the plain fit-inside
            // mode is used.
            if (bitmapWidth > 0) {
                // Landscape or square images are fitted whole inside the view.
                if (bitmapWidth >= bitmapHeight) {
                    picPv.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
                } else if (bitmapHeight >= picPv.getHeight() || bitmapHeight * 1.0f / bitmapWidth >= picPv.getHeight() * 1.0f / picPv.getWidth()) {
                    // Tall images that are taller than the view, or whose height/width ratio is at
                    // least the view's, are anchored at the top. For example, 1000x4000 in a
                    // 1080x1920 view gives 4.0 ≥ 1.78.
                    picPv.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_START);
                    if (bitmapWidth < picPv.getWidth()) {
                        // Scale that makes the image width fill the view. A 720-wide image in a
                        // 1080-wide view gives 1.5, so zoom runs from 1.5 to 3.0, starting at the
                        // top-left corner (0,0).
                        float scaleRadio = picPv.getWidth() * 1.0f / bitmapWidth;
                        picPv.setMaxScale(scaleRadio * 2);
                        picPv.setMinScale(scaleRadio);
                        picPv.setScaleAndCenter(scaleRadio, new PointF(0, 0));
                    }
                } else {
                    // Tall images that fit the view and are less elongated than it are shown whole
                    // and centred.
                    picPv.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
                }
            } else {
                picPv.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // The failure drawable replaces the loading placeholder; the zoom view is left without
            // an image.
            loadIv.setImageResource(R.drawable.jzsb);
            LogUtil.e("加载图片失败！", ex);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
