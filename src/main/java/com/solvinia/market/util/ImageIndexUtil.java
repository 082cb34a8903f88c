/*
 * A custom view that draws a horizontal row of dot images, one per item, with a different image at
 * the selected position. The constructors load the default dots and record the dot size. setCount
 * then sizes the view from the dot size, the count and the spacing. setSelectedIndex stores the
 * position and asks for a redraw. Drawing happens only inside onDraw, which saves the canvas and
 * view size into fields that drawPoints reads.
 */
package com.solvinia.market.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dornelio.R;

/**
 * 图片指示器控件
 *
 */
public class ImageIndexUtil extends View {

    /**
     * 图片默认选中状态
     */
    private int selectedIndex = 0;
    /**
     * 指示器之间的间距
     */
    private int spacing = 8;

    /**
     * 在选中位置绘制的指示器图片
     */
    private Bitmap normalBitmap;
    /**
     * 在其余位置绘制的指示器图片
     */
    private Bitmap selectedBitmap;
    /**
     * 图片资源总数
     */
    private int pointCount;
    /**
     * 画布对象
     */
    private Canvas canvas;
    /**
     * 整个控件的宽
     */
    private int viewWidth;
    /**
     * 整个控件的高
     */
    private int viewHeight;
    /**
     * 指示器图片的宽
     */
    private int pointWidth;
    /**
     * 指示器图片的高
     */
    private int pointHeight;
    private Context context;
    /**
     * One params object is shared by every setLayoutParams call here; it stays at WRAP_CONTENT
     * until setCount writes its width and height.
     */
    private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * 画笔
     */
    Paint paint = new Paint();

    public ImageIndexUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadIcons(context);
    }

    public ImageIndexUtil(Context context) {
        super(context);
        this.context = context;
        loadIcons(context);
    }

    /**
     * 设置指示器的两种图片状态（设置后需刷新视图）
     *
     * @param resIdOn  第一个参数是在未选中位置显示的图片
     * @param resIdOff 第二个参数是在选中位置显示的图片
     */
    public void setPointIcons(int resIdOn, int resIdOff) {
        normalBitmap = BitmapFactory.decodeResource(context.getResources(),
                resIdOff);

        selectedBitmap = BitmapFactory.decodeResource(context.getResources(),
                resIdOn);

        // The dot size is taken from the bitmap drawn at unselected positions, and that size is
        // used to lay out both images.
        this.pointWidth = selectedBitmap.getWidth();
        this.pointHeight = selectedBitmap.getHeight();

        setLayoutParams(layoutParams);
    }

    /**
     * 加载默认的指示器图片，并记录指示器图片的宽高
     *
     * @param context
     */
    private void loadIcons(Context context) {
        normalBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_point);

        selectedBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_pointlight);

        this.pointWidth = selectedBitmap.getWidth();
        this.pointHeight = selectedBitmap.getHeight();

        setLayoutParams(layoutParams);
    }

    /**
     * 绘制控件时记录画布与尺寸并绘制指示器
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawPoints reads this field, so the saved canvas is only valid while onDraw is running.
        this.canvas = canvas;

        viewWidth = getWidth();
        viewHeight = getHeight();

        drawPoints(selectedIndex);
    }

    /**
     * 重新绘制指示器控件
     *
     * @param selectedIndex 被选中的index
     */
    private void drawPoints(int selectedIndex) {
        for (int i = 0; i < pointCount; i++) {
            if (i == selectedIndex) {
                // Each dot sits at x = i * (pointWidth + spacing) and is centred vertically; with
                // 10-pixel dots and spacing 8, index 2 starts at x = 36.
                canvas.drawBitmap(normalBitmap, i * (pointWidth + spacing), (viewHeight - pointHeight) / 2, paint);
            } else {
                canvas.drawBitmap(selectedBitmap, i * (pointWidth + spacing), (viewHeight - pointHeight) / 2, paint);
            }
        }
    }

    /**
     * 设置指示器总数
     *
     * @param ct 指示器的总数=图片总数
     */
    public void setCount(int ct) {
        this.pointCount = ct;

        // The width covers ct dots and ct - 1 gaps: three 10-pixel dots with spacing 8 give 30 +
        // 16 = 46.
        viewWidth = pointWidth * ct + spacing * (ct - 1);
        // Twice the dot height leaves room above and below the vertically centred dots.
        viewHeight = pointHeight * 2;

        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        setLayoutParams(layoutParams);
    }

    public int getCount() {
        return pointCount;
    }

    /**
     * 设置被选中的位置
     * 然后刷新视图
     *
     * @param position
     */
    public void setSelectedIndex(int position) {

        // There is no range check: a position outside 0 to pointCount - 1 draws every dot in the
        // unselected image.
        this.selectedIndex = position;

        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSpacing(int s) {
        // Drawing uses the new value at once, but the layout width keeps the old spacing until
        // setCount runs again, so call this first.
        spacing = s;
    }

}
