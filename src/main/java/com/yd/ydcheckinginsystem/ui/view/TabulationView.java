/*
 * Renders a monthly attendance table, people by days, with a fixed name column and header,
 * scrollable in both directions. setData hands the person list to a worker thread that runs
 * drawBitmap. drawBitmap prerenders a header bitmap plus name-column and body bitmaps in pages of
 * up to ten people, and records each name cell's bounds in itemLocs. A message to mHandler then
 * invalidates the view and notifies the draw listener on the handler's thread; onDraw mainly blits
 * the cached bitmaps shifted by offsetX and offsetY, which onScroll, onFling and computeScroll
 * change within clamped bounds. drawBitmap, onDraw and resetView are synchronized on the view, so
 * the bitmap lists are not read while being rebuilt or recycled.
 */
package com.yd.ydcheckinginsystem.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.beans.PersonInfo;
import com.yd.ydcheckinginsystem.beans.ScheduleItemList;
import com.yd.ydcheckinginsystem.beans.TimeItemList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 列表视图
 */
public class TabulationView extends View {

    /**
     * Separators are 1 px wide; many offsets below add literal 1s, or j or k once per separator,
     * so they match this value only while it stays 1.
     */
    private final int SPLIT_LINE_SIZE = 1;//分割线宽度（px）

    //项间距
    private final int ITEM_PADDING_LEFT;
    private final int NAME_PADDING_LEFT;
    /**
     * ITEM_PADDING_TOP is the vertical gap around shift icons in a half row; ITEM_PADDING_LEFT
     * also serves as the header's top and bottom padding.
     */
    private final int ITEM_PADDING_TOP;

    private final int USER_NAME_SIZE;//用户姓名字体大小
    private final int TITLE_TEXT_SIZE;//日期字体大小

    private final int SMALL_TEXT_SIZE;//查看明细文字
    private final int TEXT_LINE_SPACE;//文字间距

    /**
     * Icons are decoded once in init and reused for every render; drawBitmap and resetView recycle
     * only the per-data bitmaps, never these. Column width and row height are sized from
     * zaobanBmap alone.
     */
    private Bitmap nianxiuBmap;//年休 图标
    private Bitmap zaobanBmap;//白班 图标
    private Bitmap wanbanBmap;//晚班 图标
    private Bitmap chidaoBmap;//迟到 图标
    private Bitmap kgBmap;//旷工 图标

    //里面包含的偏移量
    private int offsetX = 0;//内容视图超出的宽度
    /**
     * Both offsets are 0 or negative: each lies between the negative overflow on its axis and 0,
     * as clamped in onScroll and computeScroll.
     */
    private int offsetY = 0;//内容视图超出的高度

    /**
     * Sum of all name-column page heights, set by drawBitmap; the vertical scroll bound is
     * measured against it, and 0 disables vertical scrolling.
     */
    private int leftHeight = 0;//左侧列表视图实际高度
    /**
     * Width of the name column without its 1 px right separator; onDraw places the body and header
     * at this plus 1.
     */
    private int uNameItemWidth;//左侧列表子项宽度的实际宽度

    /**
     * One canvas, retargeted with setBitmap for each bitmap drawBitmap builds; it is used only
     * from the rendering thread.
     */
    private Canvas bgCanvas;
    private Bitmap titleBmp;//标题栏
    /**
     * Each list holds one bitmap per page of up to ten people, in page order; onDraw stacks them
     * vertically, and they are recycled before each rebuild and in resetView.
     */
    private ArrayList<Bitmap> leftBmps;//左侧列表
    private ArrayList<Bitmap> contentBmps;//内容列表

    private Paint mPaint;

    private int bgGrayColor;//背景灰色值
    private int bgWhiteColor;//背景白色值
    private int textColorGray;//文字字体颜色 字体灰色值
    private int textColorBlue;//文字字体颜色 字体蓝色值
    private int splitLineColor;//分隔线颜色

    private OnDrawSuccessListener onDrawSuccessListener;

    private Scroller scroller;
    private GestureDetector gestureDetector;

    /**
     * Set once a fling has hit a bound on that axis, so computeScroll stops moving it; cleared at
     * the start of each fling.
     */
    private boolean isScrollX = false;
    private boolean isScrollY = false;

    /**
     * Scroller position at the previous computeScroll; the fling starts at 0,0, so differences
     * from these give per-frame steps added to the current offsets.
     */
    private int lastFlingX = 0;
    private int lastFlingY = 0;

    /**
     * One entry per person in list order, with bounds in unscrolled view coordinates below the
     * header, so an entry's index equals the person's index in the list passed to setData.
     */
    private ArrayList<ItemLoc> itemLocs;

    private OnLeftItemClickListener onLeftItemClickListener;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the view; drawBitmap posts here from its worker thread to invalidate and notify the listener
     * on that looper.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
            if (onDrawSuccessListener != null) {
                onDrawSuccessListener.onDrawSuccess();
            }
        }
    };

    /**
     * The size fields are final and must be set before init, which measures the name column with
     * USER_NAME_SIZE.
     */
    public TabulationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ITEM_PADDING_LEFT = DensityUtil.dip2px(5);
        NAME_PADDING_LEFT = DensityUtil.dip2px(10);
        ITEM_PADDING_TOP = DensityUtil.dip2px(5);

        USER_NAME_SIZE = getResources().getDimensionPixelSize(R.dimen.text_size_dpi_m);
        TITLE_TEXT_SIZE = getResources().getDimensionPixelSize(R.dimen.text_size_dpi_l);
        SMALL_TEXT_SIZE = getResources().getDimensionPixelSize(R.dimen.text_size_dpi_ll);
        TEXT_LINE_SPACE = DensityUtil.dip2px(3);

        init();
    }

    /**
     * Allocates the bitmap lists, decodes icons, sets up the shared paint and colors, and wires
     * the gesture callbacks for scrolling, flinging and taps.
     */
    private void init() {
        leftBmps = new ArrayList<>();
        contentBmps = new ArrayList<>();

        //初始化bmap
        zaobanBmap = BitmapFactory.decodeResource(getResources(), R.drawable.baiban);
        wanbanBmap = BitmapFactory.decodeResource(getResources(), R.drawable.wanban);
        kgBmap = BitmapFactory.decodeResource(getResources(), R.drawable.kuanggong);
        nianxiuBmap = BitmapFactory.decodeResource(getResources(), R.drawable.nianxiu);
        chidaoBmap = BitmapFactory.decodeResource(getResources(), R.drawable.chidao);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(USER_NAME_SIZE);
        mPaint.setStrokeWidth(1);

        // Room for four characters at name size plus padding on each side; names longer than four
        // characters are wrapped in drawBitmap to fit.
        uNameItemWidth = (int) (mPaint.measureText("姓名宽度") + NAME_PADDING_LEFT * 2);
        itemLocs = new ArrayList<>();
        bgCanvas = new Canvas();
        bgGrayColor = ContextCompat.getColor(getContext(), R.color.colorBackground);
        bgWhiteColor = ContextCompat.getColor(getContext(), R.color.bg_white);
        textColorGray = ContextCompat.getColor(getContext(), R.color.text_black_3);
        textColorBlue = ContextCompat.getColor(getContext(), R.color.text_blue_1);
        splitLineColor = ContextCompat.getColor(getContext(), R.color.bg_gray_1);

        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            // A single probe reused for every tap; its left/right and top/bottom are both set to
            // the tap point, so equals tests containment.
            private ItemLoc itemLoc = new ItemLoc(0, 0, 0, 0, null);

            // distanceX/Y are previous minus current position, so subtracting moves content with
            // the finger. Scrolling is handled only while the header is wider than the view;
            // otherwise both offsets reset to 0, vertical included.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (titleBmp != null && getWidth() < titleBmp.getWidth()) {
                    //在x轴上 右滑正 左滑负
                    offsetX -= distanceX;
                    // Most negative offsetX, putting the header's right edge at the view's right
                    // edge. Example: view 1080, name column 200, header 1393 gives 1080-200-1-1393
                    // = -514.
                    int disWidthX = getWidth() - uNameItemWidth - 1 - titleBmp.getWidth();
                    if (offsetX < disWidthX) {
                        offsetX = disWidthX;
                    } else if (offsetX > 0) {
                        offsetX = 0;
                    }

                    // Vertical scrolling applies only when leftHeight exceeds the height under the
                    // header; offsetY's lower bound is the negative difference.
                    if (leftHeight > 0 && getHeight() - titleBmp.getHeight() < leftHeight) {
                        //在y轴上 下滑正 上滑负
                        offsetY -= distanceY;
                        int disWidthY = getHeight() - titleBmp.getHeight() - leftHeight;
                        if (offsetY < disWidthY) {
                            offsetY = disWidthY;
                        } else if (offsetY > 0) {
                            offsetY = 0;
                        }
                    } else {
                        offsetY = 0;
                    }
                } else {
                    offsetX = 0;
                    offsetY = 0;
                }
                invalidate();
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            // Starts a fling from 0,0 only when horizontal scrolling is possible. It resets the
            // per-axis stop flags and the last position, so computeScroll applies the fling as
            // deltas to the current offsets.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (titleBmp != null && getWidth() < titleBmp.getWidth()) {
                    isScrollX = false;
                    isScrollY = false;
                    lastFlingX = 0;
                    lastFlingY = 0;
                    // Velocity is divided by 5 to shorten the fling; the bounds are unlimited
                    // because clamping is done per frame in computeScroll instead.
                    scroller.fling(0, 0, Math.round(velocityX / 5), Math.round(velocityY / 5), Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    invalidate();
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            // Reports the first name cell containing the tap, if any, to the click listener.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                itemLoc.setLoc(e.getX(), e.getY(), e.getX(), e.getY());
                // ArrayList.indexOf calls probe.equals(entry) for each entry, so ItemLoc.equals
                // acts as a hit test shifted by the current offsetY.
                int index = itemLocs.indexOf(itemLoc);
                if (index >= 0) {
                    if (index >= 0 && onLeftItemClickListener != null) {
                        onLeftItemClickListener.onItemClick(index, itemLocs.get(index).personInfo);
                    }
                }
                return super.onSingleTapUp(e);
            }
        });
    }

    /**
     * Each frame while the fling runs, adds the step since the last frame to each axis not yet
     * stopped. It clamps to the same bounds as onScroll and marks an axis stopped on reaching a
     * bound.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();
            // Example: scroller x goes 0, 40, 70, so offsetX grows by 40 and then by 30.
            int stepX = currX - lastFlingX;
            int stepY = currY - lastFlingY;
            lastFlingX = currX;
            lastFlingY = currY;
            if (!isScrollX) {
                //处理x轴
                offsetX += stepX;
                int disWidthX = getWidth() - uNameItemWidth - 1 - titleBmp.getWidth();
                //判断滑动事件是否超出范围
                if (offsetX < disWidthX) {
                    offsetX = disWidthX;
                    isScrollX = true;
                } else if (offsetX > 0) {
                    offsetX = 0;
                    isScrollX = true;
                }
            }
            if (!isScrollY) {
                //处理y轴
                if (leftHeight > 0 && getHeight() - titleBmp.getHeight() < leftHeight) {
                    offsetY += stepY;
                    int disWidthY = getHeight() - titleBmp.getHeight() - leftHeight;
                    if (offsetY < disWidthY) {
                        offsetY = disWidthY;
                        isScrollY = true;
                    } else if (offsetY > 0) {
                        offsetY = 0;
                        isScrollY = true;
                    }
                } else {
                    //如果自身高度大于最终高度则不滑动
                    offsetY = 0;
                    isScrollY = true;
                }
            }

            // Once both axes are stopped the remaining fling has no effect, so it is ended early.
            if (isScrollX && isScrollY) {
                scroller.abortAnimation();
            }
            invalidate();
        }
    }

    /**
     * Runs on the setData worker thread and rebuilds every cached bitmap for one month of data. It
     * first resets offsets, click regions and bitmaps so nothing from the previous data survives.
     * It then draws the header, the name-column pages and the body pages, and finally posts to
     * mHandler. Holding the view's monitor keeps onDraw and resetView out until all bitmaps are
     * rebuilt.
     */
    private synchronized void drawBitmap(List<PersonInfo> personInfos, long mC) {
        //1.手动将偏移量置为0
        offsetX = 0;
        offsetY = 0;
        //2.左侧高度置为0
        leftHeight = 0;
        itemLocs.clear();
        //3.释放所有的bmp
        for (int i = 0; i < leftBmps.size(); i++) {
            // Old page bitmaps are recycled before new ones are made; onDraw cannot run meanwhile
            // because it waits on the same monitor.
            leftBmps.get(i).recycle();
        }
        leftBmps.clear();
        for (int i = 0; i < contentBmps.size(); i++) {
            contentBmps.get(i).recycle();
        }
        contentBmps.clear();

        // With null or empty data no new bitmaps are made: the lists stay empty and titleBmp keeps
        // its previous bitmap, so onDraw shows just the header, or nothing if there was none.
        if (personInfos != null && personInfos.size() > 0) {
            //4. 获取日期
            Calendar calendar = Calendar.getInstance();
            // Days in the month of mC: move one month on, set day 1, then step back one day.
            // Example: for any time in a 30-day month this lands on its 30th, giving dayCount 30.
            calendar.setTimeInMillis(mC);
            calendar.add(Calendar.MONTH, 1);//设置为下个月
            calendar.set(Calendar.DATE, 1);//将日期设置为1号
            calendar.add(Calendar.DATE, -1);//上个月最后一天即当月的天数
            int dayCount = calendar.get(Calendar.DATE);

            //5. 计算需要的宽高
            int leftItemWidth = zaobanBmap.getWidth() + ITEM_PADDING_LEFT * 2;            //左侧列表项宽度
            // Every column is one icon width plus padding. Each person row is split into an upper
            // and a lower half, each tall enough for two stacked icons with padding above, between
            // and below.
            int rightItemHeight = zaobanBmap.getHeight() * 2 + ITEM_PADDING_TOP * 3;    //右侧列表项高度（当单天班次有 一天，两天，三至四天）
            //总宽度
            int w = leftItemWidth * (dayCount + 4) + (dayCount + 3);
            //标题栏高度
            int h = TITLE_TEXT_SIZE * 3 + TEXT_LINE_SPACE * 2 + ITEM_PADDING_LEFT * 2 + SPLIT_LINE_SIZE;

            //6.绘制titleBmp
            if (titleBmp != null) {
                titleBmp.recycle();
            }
            // Width holds four summary columns plus dayCount day columns, with one 1 px separator
            // between neighbours: leftItemWidth 40 and 30 days give 40*34+33 = 1393. Height is
            // three text lines, two gaps, padding above and below, plus the bottom separator.
            titleBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bgCanvas.setBitmap(titleBmp);
            bgCanvas.drawColor(bgWhiteColor);

            mPaint.setTextSize(TITLE_TEXT_SIZE);
            mPaint.setColor(textColorGray);

            //右侧 实、出、勤、天数(数字)、号
            int tempL = (int) mPaint.measureText("实");
            // tempL, one character's width, centres each single-character label in its column;
            // column n starts at n*leftItemWidth + n because of the separators before it.
            bgCanvas.drawText("实", leftItemWidth / 2 - tempL / 2, ITEM_PADDING_LEFT + TITLE_TEXT_SIZE, mPaint);
            bgCanvas.drawText("出", leftItemWidth / 2 - tempL / 2, ITEM_PADDING_LEFT + TITLE_TEXT_SIZE * 2 + TEXT_LINE_SPACE, mPaint);
            bgCanvas.drawText("勤", leftItemWidth / 2 - tempL / 2, ITEM_PADDING_LEFT + TITLE_TEXT_SIZE * 3 + TEXT_LINE_SPACE * 2, mPaint);

            bgCanvas.drawText("年", leftItemWidth / 2 - tempL / 2 + leftItemWidth + 1, ITEM_PADDING_LEFT + TITLE_TEXT_SIZE * 2 + TEXT_LINE_SPACE, mPaint);
            bgCanvas.drawText("休", leftItemWidth / 2 - tempL / 2 + leftItemWidth + 1, ITEM_PADDING_LEFT + TITLE_TEXT_SIZE * 3 + TEXT_LINE_SPACE * 2, mPaint);

            bgCanvas.drawText("加", leftItemWidth / 2 - tempL / 2 + leftItemWidth * 2 + 2, ITEM_PADDING_LEFT + TITLE_TEXT_SIZE * 2 + TEXT_LINE_SPACE, mPaint);
            bgCanvas.drawText("班", leftItemWidth / 2 - tempL / 2 + leftItemWidth * 2 + 2, ITEM_PADDING_LEFT + TITLE_TEXT_SIZE * 3 + TEXT_LINE_SPACE * 2, mPaint);

            bgCanvas.drawText("出", leftItemWidth / 2 - tempL / 2 + leftItemWidth * 3 + 3, ITEM_PADDING_LEFT + TITLE_TEXT_SIZE * 2 + TEXT_LINE_SPACE, mPaint);
            bgCanvas.drawText("差", leftItemWidth / 2 - tempL / 2 + leftItemWidth * 3 + 3, ITEM_PADDING_LEFT + TITLE_TEXT_SIZE * 3 + TEXT_LINE_SPACE * 2, mPaint);

            //日期
            for (int i = 1; i <= dayCount; i++) {
                String day = String.valueOf(i);
                int dayL = (int) mPaint.measureText(day);
                // Day i sits in column 3+i, after the four summary columns, with its number on the
                // second text line and the unit character on the third.
                bgCanvas.drawText(day, leftItemWidth / 2 - dayL / 2 + leftItemWidth * (3 + i) + 3 + i, ITEM_PADDING_LEFT + TITLE_TEXT_SIZE * 2 + TEXT_LINE_SPACE, mPaint);

                bgCanvas.drawText("号", leftItemWidth / 2 - tempL / 2 + leftItemWidth * (3 + i) + 3 + i, ITEM_PADDING_LEFT + TITLE_TEXT_SIZE * 3 + TEXT_LINE_SPACE * 2, mPaint);
            }

            //绘制分隔线
            mPaint.setColor(splitLineColor);
            // Full-width line along the header's last pixel row, which the header height reserved.
            bgCanvas.drawLine(0, titleBmp.getHeight() - SPLIT_LINE_SIZE, titleBmp.getWidth(), titleBmp.getHeight() - SPLIT_LINE_SIZE, mPaint);

            //8.绘制列表左侧部分
            int itemHeight = rightItemHeight * 2 + SPLIT_LINE_SIZE;//每项的高度（上下两行及中间的分隔线）
            // Each person takes two halves plus the separator between them (itemHeight). Page
            // count rounds up at ten people per page: 25 people give 3 pages, 20 give 2.
            int e = personInfos.size() % 10 == 0 ? personInfos.size() / 10 : (personInfos.size() / 10 + 1);

            //左侧绘制
            for (int i = 1; i <= e; i++) {
                int pageIndex = i - 1;
                // People on this page: ten, or the remainder on the last partial page. With 25
                // people, page 3 has 30 > 25, so 25 % 10 = 5; with 20, page 2 is full, so the
                // count is never 0.
                int c = i * 10 > personInfos.size() ? personInfos.size() % 10 : 10;
                h = itemHeight * c;
                // Page height adds one separator pixel per person below its item; the extra pixel
                // in width is the column's right separator.
                Bitmap bmp = Bitmap.createBitmap(uNameItemWidth + SPLIT_LINE_SIZE, h + c * SPLIT_LINE_SIZE, Bitmap.Config.ARGB_8888);
                bgCanvas.setBitmap(bmp);
                bgCanvas.drawColor(bgWhiteColor);
                //绘制分隔线
                mPaint.setColor(splitLineColor);
                bgCanvas.drawLine(bmp.getWidth() - SPLIT_LINE_SIZE, 0, bmp.getWidth() - SPLIT_LINE_SIZE, bmp.getHeight(), mPaint);

                // Baselines that centre a block of name line, gap and TITLE_TEXT_SIZE line in the
                // item; firstY2 adds a second name line for wrapped names.
                int firstY = itemHeight / 2 + (USER_NAME_SIZE + TEXT_LINE_SPACE + TITLE_TEXT_SIZE) / 2;
                int firstY2 = itemHeight / 2 + (USER_NAME_SIZE * 2 + TEXT_LINE_SPACE + TITLE_TEXT_SIZE) / 2;
                mPaint.setTextSize(SMALL_TEXT_SIZE);

                // Measured after switching to SMALL_TEXT_SIZE, since the link uses the small size;
                // the loop resets the name size per person because each pass ends at the small
                // size.
                int tsX = (int) (uNameItemWidth / 2 - mPaint.measureText("查看明细") / 2);
                for (int j = 0; j < c; j++) {
                    mPaint.setTextSize(USER_NAME_SIZE);
                    mPaint.setColor(textColorGray);
                    // Names over four characters take two lines, both starting where a
                    // four-character sample would be centred.
                    if (personInfos.get(pageIndex * 10 + j).getTrueName() != null && personInfos.get(pageIndex * 10 + j).getTrueName().length() > 4) {
                        int tempY = j * itemHeight + firstY2 + j * SPLIT_LINE_SIZE;
                        int tempX = (int) (uNameItemWidth / 2 - mPaint.measureText("超长姓名") / 2);

                        bgCanvas.drawText(personInfos.get(pageIndex * 10 + j).getTrueName().substring(0, 4),
                                tempX,
                                tempY - USER_NAME_SIZE - TITLE_TEXT_SIZE - TEXT_LINE_SPACE, mPaint);
                        // The second line holds the characters after the fourth, or, for names
                        // over eight characters, only characters 5 to 7 plus an ellipsis. A
                        // 10-character name shows 4 then 3 plus an ellipsis; a 6-character name
                        // shows 4 then 2.
                        bgCanvas.drawText(personInfos.get(pageIndex * 10 + j).getTrueName().length() > 8 ? (personInfos.get(pageIndex * 10 + j).getTrueName().substring(4, 7) + "…") : (personInfos.get(pageIndex * 10 + j).getTrueName().substring(4)),
                                tempX,
                                tempY - TITLE_TEXT_SIZE - TEXT_LINE_SPACE, mPaint);

                        mPaint.setTextSize(SMALL_TEXT_SIZE);
                        mPaint.setColor(textColorBlue);
                        bgCanvas.drawText("查看明细", tsX, tempY, mPaint);
                    } else {
                        // A null name draws as empty text, centred by its measured width.
                        String trueName = personInfos.get(pageIndex * 10 + j).getTrueName() == null ? "" : personInfos.get(pageIndex * 10 + j).getTrueName();
                        bgCanvas.drawText(trueName,
                                (int) (uNameItemWidth / 2 - mPaint.measureText(trueName) / 2),
                                j * itemHeight + firstY - TITLE_TEXT_SIZE - TEXT_LINE_SPACE + j * SPLIT_LINE_SIZE, mPaint);

                        mPaint.setTextSize(SMALL_TEXT_SIZE);
                        mPaint.setColor(textColorBlue);
                        bgCanvas.drawText("查看明细", tsX, j * itemHeight + firstY + j * SPLIT_LINE_SIZE, mPaint);
                    }

                    mPaint.setColor(splitLineColor);
                    // Item separator on the last pixel row of slot j, which spans itemHeight+1
                    // rows, hence the added j.
                    bgCanvas.drawLine(0, itemHeight * (j + 1) + j, bmp.getWidth(), itemHeight * (j + 1) + j, mPaint);

                    // Bounds in unscrolled view coordinates. With global index g = pageIndex*10 +
                    // j, top is g*(itemHeight+1) + header height and bottom is
                    // (g+1)*(itemHeight+1) + header height. Example: itemHeight 120, header 100, g
                    // 2 gives 342 to 463.
                    itemLocs.add(new ItemLoc(0, pageIndex * 10 * itemHeight + (pageIndex * 10 * 1) + j * itemHeight + j + titleBmp.getHeight(),
                            bmp.getWidth(), (pageIndex * 10 + j + 1) * itemHeight + (pageIndex * 10 + j + 1) + titleBmp.getHeight(), personInfos.get(pageIndex * 10 + j)));
                }

                // leftHeight ends as the sum of page heights, matching the body pages row for row.
                leftHeight += bmp.getHeight();
                leftBmps.add(bmp);
            }

            //绘制列表右侧部分
            for (int i = 1; i <= e; i++) {
                // Body pages mirror the name pages, with the same people and heights, but span the
                // full header width.
                int pageIndex = i - 1;
                int c = i * 10 > personInfos.size() ? personInfos.size() % 10 : 10;
                h = itemHeight * c;

                Bitmap bmp = Bitmap.createBitmap(w, h + c * SPLIT_LINE_SIZE, Bitmap.Config.ARGB_8888);
                bgCanvas.setBitmap(bmp);
                bgCanvas.drawColor(bgWhiteColor);
                //绘制分隔线
                mPaint.setColor(splitLineColor);
                //实出勤，年休，加班，出差的 分割线
                bgCanvas.drawLine(leftItemWidth, 0, leftItemWidth, bmp.getHeight(), mPaint);
                // Summary column n ends at n*leftItemWidth + (n-1); these lines close columns 2 to
                // 4, and the line above closes column 1.
                bgCanvas.drawLine(leftItemWidth * 2 + 1, 0, leftItemWidth * 2 + 1, bmp.getHeight(), mPaint);
                bgCanvas.drawLine(leftItemWidth * 3 + 2, 0, leftItemWidth * 3 + 2, bmp.getHeight(), mPaint);
                bgCanvas.drawLine(leftItemWidth * 4 + 3, 0, leftItemWidth * 4 + 3, bmp.getHeight(), mPaint);

                List<Bitmap> temp = new ArrayList<>();
                List<Bitmap> temp2 = new ArrayList<>();
                // Day separators run the whole page height, so they are drawn only while handling
                // the first person of each page.
                boolean isFirst = true;
                for (int j = 0; j < c; j++) {
                    /*
                     * 绘制实出勤，年休，加班，出差
                     *
                     **/
                    int itemY = j * itemHeight;
                    // Baseline roughly centred in the two-half item. No text size is set in this
                    // loop, so these values use the size left on mPaint by the name pass,
                    // SMALL_TEXT_SIZE.
                    int y = itemY + itemHeight / 2 + USER_NAME_SIZE / 2;

                    mPaint.setColor(textColorGray);
                    // Each value is centred in its summary column by subtracting half its width
                    // from the column's centre, then shifted by the column start (n*leftItemWidth
                    // + n).
                    int countX = (int) (leftItemWidth / 2 - mPaint.measureText(personInfos.get(pageIndex * 10 + j).getCount()) / 2);
                    bgCanvas.drawText(personInfos.get(pageIndex * 10 + j).getCount(),
                            countX,
                            y, mPaint);

                    countX = (int) (leftItemWidth / 2 - mPaint.measureText(personInfos.get(pageIndex * 10 + j).getAnnualLeave()) / 2);
                    bgCanvas.drawText(personInfos.get(pageIndex * 10 + j).getAnnualLeave(),
                            countX + leftItemWidth + 1,
                            y, mPaint);

                    countX = (int) (leftItemWidth / 2 - mPaint.measureText(personInfos.get(pageIndex * 10 + j).getOvertime()) / 2);
                    bgCanvas.drawText(personInfos.get(pageIndex * 10 + j).getOvertime(),
                            countX + leftItemWidth * 2 + 2,
                            y, mPaint);

                    countX = (int) (leftItemWidth / 2 - mPaint.measureText(personInfos.get(pageIndex * 10 + j).getBusinessTravel()) / 2);
                    bgCanvas.drawText(personInfos.get(pageIndex * 10 + j).getBusinessTravel(),
                            countX + leftItemWidth * 3 + 3,
                            y, mPaint);
                    mPaint.setColor(splitLineColor);
                    //上下两行之间的分隔线
                    int lineY = itemY + rightItemHeight + j;
                    // lineY is the separator between the halves; itemY omits earlier separator
                    // pixels, hence + j. The line starts past the summary columns, so they stay
                    // undivided.
                    bgCanvas.drawLine(leftItemWidth * 4 + 4,
                            lineY,
                            bmp.getWidth(),
                            lineY, mPaint);

                    for (int k = 1; k <= dayCount; k++) {
                        //每天的竖分隔线贯穿整张图，只在第一行时绘制
                        if (isFirst) {
                            // Day column k's right separator sits at (k+4)*leftItemWidth + (k+3).
                            bgCanvas.drawLine((k + 4) * leftItemWidth + (k + 3), 0, (k + 4) * leftItemWidth + (k + 3), bmp.getHeight(), mPaint);
                        }
                        // The person's schedule for day k is looked up by the day number as a
                        // plain string, "1" to dayCount.
                        TimeItemList model = personInfos.get(pageIndex * 10 + j).getItemListMap().get(String.valueOf(k));
                        if (model != null) {
                            /*
                             绘制标识
                             1. 类型为"2"的记录绘制在下行，其余绘制在上行
                             2. 状态为"1"时绘制 晚班/白班 标识，
                             否则按状态绘制 旷工("3")、年休("4")、迟到(其他) 标识
                             3. 每行最多绘制两个图标，上下排列
                             */
                            temp.clear();
                            temp2.clear();

                            // Sorts this day's schedule items: type "2" goes to the lower half
                            // (temp2), anything else to the upper half (temp). Status "1" picks
                            // the shift icon for that half; other statuses go through getIcon.
                            for (int a = 0; a < model.getScheduleItemList().size(); a++) {
                                if ("2".equals(model.getScheduleItemList().get(a).getType())) {
                                    if ("1".equals(model.getScheduleItemList().get(a).getStatus())) {
                                        temp2.add(wanbanBmap);
                                    } else {
                                        temp2.add(getIcon(model.getScheduleItemList().get(a).getStatus()));
                                    }
                                } else {
                                    if ("1".equals(model.getScheduleItemList().get(a).getStatus())) {
                                        temp.add(zaobanBmap);
                                    } else {
                                        temp.add(getIcon(model.getScheduleItemList().get(a).getStatus()));
                                    }
                                }
                            }

                            // Only the first two icons per half are drawn: two are stacked with
                            // ITEM_PADDING_TOP above and between them, and one is centred
                            // vertically in the half.
                            if (temp2.size() > 0) {
                                if (temp2.size() > 1) {
                                    int offX = leftItemWidth / 2 - temp2.get(0).getWidth() / 2;
                                    int offY = ITEM_PADDING_TOP;
                                    // Lower-half icons are placed from lineY + 1, just below the
                                    // middle separator; x starts from (k+3)*leftItemWidth + (k+2)
                                    // plus half the column width less half the icon's.
                                    bgCanvas.drawBitmap(temp2.get(0), (k + 3) * leftItemWidth + (k + 2) + offX, lineY + 1 + offY, null);

                                    offX = leftItemWidth / 2 - temp2.get(1).getWidth() / 2;
                                    offY = (ITEM_PADDING_TOP * 2 + temp2.get(0).getHeight());
                                    bgCanvas.drawBitmap(temp2.get(1), (k + 3) * leftItemWidth + (k + 2) + offX, lineY + 1 + offY, null);
                                } else {
                                    int offX = leftItemWidth / 2 - temp2.get(0).getWidth() / 2;
                                    int offY = rightItemHeight / 2 - temp2.get(0).getHeight() / 2;
                                    bgCanvas.drawBitmap(temp2.get(0), (k + 3) * leftItemWidth + (k + 2) + offX, lineY + 1 + offY, null);
                                }
                            }

                            if (temp.size() > 0) {
                                if (temp.size() > 1) {
                                    int offX = leftItemWidth / 2 - temp.get(0).getWidth() / 2;
                                    int offY = ITEM_PADDING_TOP;
                                    // Upper-half icons are placed from lineY - rightItemHeight,
                                    // the top of this person's item.
                                    bgCanvas.drawBitmap(temp.get(0), (k + 3) * leftItemWidth + (k + 2) + offX, lineY - rightItemHeight + offY, null);

                                    offX = leftItemWidth / 2 - temp.get(1).getWidth() / 2;
                                    offY = (ITEM_PADDING_TOP * 2 + temp.get(0).getHeight());
                                    bgCanvas.drawBitmap(temp.get(1), (k + 3) * leftItemWidth + (k + 2) + offX, lineY - rightItemHeight + offY, null);
                                } else {
                                    int offX = leftItemWidth / 2 - temp.get(0).getWidth() / 2;
                                    int offY = rightItemHeight / 2 - temp.get(0).getHeight() / 2;
                                    bgCanvas.drawBitmap(temp.get(0), (k + 3) * leftItemWidth + (k + 2) + offX, lineY - rightItemHeight + offY, null);
                                }
                            }
                        }
                    }

                    // Bottom separator of item j, on the same row as in the name page, so the two
                    // stay aligned.
                    bgCanvas.drawLine(0, itemHeight * (j + 1) + j, bmp.getWidth(), itemHeight * (j + 1) + j, mPaint);
                    isFirst = false;
                }

                contentBmps.add(bmp);
            }
        }

        // Posted after every rebuild, empty data included, so the view is invalidated and the
        // listener told.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Draw order sets the overlap: body first, then the name column over the body's left edge,
     * then the header over the top, then a white block over the top-left corner. Without name
     * pages only the header is drawn. Synchronized so it never reads bitmaps that drawBitmap is
     * recycling.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titleBmp != null) {
            if (leftBmps.size() > 0) {
                //绘制右侧内容部分
                int height = 0;
                if (contentBmps.size() > 0) {
                    for (int i = 0; i < contentBmps.size(); i++) {
                        // The body follows both offsets; the +1 skips the name column's right
                        // separator.
                        canvas.drawBitmap(contentBmps.get(i), uNameItemWidth + 1 + offsetX, height + titleBmp.getHeight() + offsetY, null);
                        height += contentBmps.get(i).getHeight();
                    }
                }

                //绘制左侧列表部分
                height = 0;
                for (int i = 0; i < leftBmps.size(); i++) {
                    // The name column ignores offsetX, staying put horizontally while scrolling
                    // vertically with the body.
                    canvas.drawBitmap(leftBmps.get(i), 0, height + titleBmp.getHeight() + offsetY, null);
                    height += leftBmps.get(i).getHeight();
                }
            }
            //绘制标题栏
            canvas.drawBitmap(titleBmp, uNameItemWidth + 1 + offsetX, 0, null);

            // Covers the corner above the name column, hiding body or header pixels that scrolled
            // under it.
            mPaint.setColor(bgWhiteColor);
            canvas.drawRect(0, 0, uNameItemWidth + 1, titleBmp.getHeight(), mPaint);

            //绘制分隔线
            mPaint.setColor(splitLineColor);
            canvas.drawLine(0, titleBmp.getHeight() - SPLIT_LINE_SIZE, uNameItemWidth + SPLIT_LINE_SIZE, titleBmp.getHeight() - SPLIT_LINE_SIZE, mPaint);
        }
    }

    /**
     * Returns true for every event so the view keeps receiving the rest of each gesture after
     * ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Maps a status other than "1" to its icon: "3" gives kgBmap, "4" gives nianxiuBmap, and
     * anything else gives chidaoBmap. A null status throws NullPointerException, as a string
     * switch does.
     */
    private Bitmap getIcon(String type) {
        switch (type) {
            case "3":
                return kgBmap;
            case "4":
                return nianxiuBmap;
            default:
                return chidaoBmap;
        }
    }

    /**
     * Drops all rendered data, titleBmp included, resets scrolling, then redraws the now empty
     * view. Synchronized with drawBitmap and onDraw.
     */
    public synchronized void resetView() {
        // Stopping the fling first means computeScroll no longer moves offsets or reads titleBmp
        // after it is cleared.
        scroller.forceFinished(true);
        if (titleBmp != null) {
            titleBmp.recycle();
            titleBmp = null;
        }

        for (int i = 0; i < leftBmps.size(); i++) {
            leftBmps.get(i).recycle();
        }
        leftBmps.clear();
        for (int i = 0; i < contentBmps.size(); i++) {
            contentBmps.get(i).recycle();
        }
        contentBmps.clear();
        itemLocs.clear();

        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    /**
     * Each call starts a new thread. Overlapping calls run drawBitmap one at a time on the view's
     * monitor, in whatever order they acquire it, and each posts its own completion message.
     */
    public void setData(List<PersonInfo> personInfos, long mC) {
        new Thread(new DrawBmpThread(personInfos, mC)).start();
    }

    public void setOnDrawSuccessListener(OnDrawSuccessListener onDrawSuccessListener) {
        this.onDrawSuccessListener = onDrawSuccessListener;
    }

    public void setOnLeftItemClickListener(OnLeftItemClickListener onLeftItemClickListener) {
        this.onLeftItemClickListener = onLeftItemClickListener;
    }

    /**
     * Carries the list and the month time to drawBitmap on a background thread; it keeps
     * references only.
     */
    private class DrawBmpThread implements Runnable {

        private List<PersonInfo> personInfos;
        private  long mC;

        public DrawBmpThread(List<PersonInfo> personInfos, long mC) {
            this.personInfos = personInfos;
            this.mC = mC;
        }

        @Override
        public void run() {
            drawBitmap(personInfos, mC);
        }
    }

    /**
     * Rectangle in float coordinates tied to a person; stored entries use unscrolled coordinates,
     * while the tap probe holds a single point.
     */
    private class ItemLoc {
        public float l, t, r, b;

        public PersonInfo personInfo;

        public ItemLoc(float l, float t, float r, float b, PersonInfo personInfo) {
            this.l = l;
            this.t = t;
            this.r = r;
            this.b = b;
            this.personInfo = personInfo;
        }

        public void setLoc(float l, float t, float r, float b) {
            this.l = l;
            this.t = t;
            this.r = r;
            this.b = b;
        }

        /**
         * Containment test, not value equality: true when this object's edges lie strictly inside
         * o's, with o's top and bottom shifted by the outer view's current offsetY. It is called
         * as probe.equals(entry) from indexOf.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ItemLoc itemLoc = (ItemLoc) o;

            // Example: entry 342 to 463 with offsetY -50 becomes 292 to 413; a tap at y 300 with x
            // strictly between 0 and the column width matches, and a tap at x 0 does not.
            return l > itemLoc.l && t > itemLoc.t + offsetY && r < itemLoc.r && b < itemLoc.b + offsetY;
        }

        /**
         * Combines the four coordinates with the usual 31 multiplier, a zero of either sign adding
         * 0; the tap lookup uses only equals.
         */
        @Override
        public int hashCode() {
            int result = (l != +0.0f ? Float.floatToIntBits(l) : 0);
            result = 31 * result + (t != +0.0f ? Float.floatToIntBits(t) : 0);
            result = 31 * result + (r != +0.0f ? Float.floatToIntBits(r) : 0);
            result = 31 * result + (b != +0.0f ? Float.floatToIntBits(b) : 0);
            return result;
        }
    }

    /**
     * Called on mHandler's thread after every drawBitmap run, once the view is invalidated.
     */
    public interface OnDrawSuccessListener {
        void onDrawSuccess();
    }

    /**
     * item is the person's index in the list passed to setData, and personInfo is that person.
     */
    public interface OnLeftItemClickListener {
        void onItemClick(int item, PersonInfo personInfo);
    }

}
