/*
 * Custom view that draws a rim ring, a progress or spinning arc, a filled inner circle and
 * centered multi-line text. Sizes and colors are read from styled attributes in the constructor.
 * Bounds and paints are built in onAttachedToWindow, so width, color and text-size setters only
 * reach the paints on a later attach. Handler message 0 drives both modes: while spinning it keeps
 * re-posting itself and moves the arc's start, while setProgress and setProgressAngle turn
 * spinning off and post a single redraw with a fixed sweep. stopSpinning and detaching from the
 * window remove any queued message.
 */
package com.solvinia.android.ui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.solvinia.android.res.AppResources;

public class ProgressWheel extends View {

    // Sizes
    private int barWidth = 20;
    /**
     * Stroke width of the rim paint, in pixels after parseAttributes.
     */
    private int rimWidth = 20;
    private int radius = 100;
    /**
     * Recomputed in initBounds on every attach, so a value set through setInnerRadius lasts only
     * until the next attach.
     */
    private int innerRadius = 80;
    /**
     * Sweep in degrees of the arc drawn while spinning; 60 draws a 60-degree segment.
     */
    private int barLength = 60;
    /**
     * Applied to textPaint in initPaints; onDraw also uses it as the vertical step between text
     * lines.
     */
    private int textSize = 20;
    // Padding
    private int topPadding = 5;
    private int bottomPadding = 5;
    private int leftPadding = 5;
    private int rightPadding = 5;

    //Colors (with defaults) 	三色设定：进度，中心圆，圆环
    private int progressColor = 0xFE6500;
    private int circleColor = 0xFE6500;
    private int rimColor = 0xFE6500;
    private int textColor = 0xFE6500;

    // Paints
    private Paint progressPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint textPaint = new Paint();

    // Rectangles
    private RectF outerRect = new RectF();
    private RectF arcRect = new RectF();

    // Animation
    private int spinSpeed = 2;
    /**
     * Milliseconds between spin frames; a negative value from attributes is clamped to 0, and 0
     * re-posts at once.
     */
    private int animationDelay = 0;

    /**
     * Each message redraws. While spinning it advances spinSpeed degrees and reposts itself after
     * animationDelay ms, looping until stopSpinning or a detach from the window removes message 0.
     */
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            invalidate();
            if (spinning) {
                // With a step of 2 the angle climbs to 360, then becomes 362, which is over 360,
                // so it resets to 0.
                currentAngle += spinSpeed;
                if (currentAngle > 360)
                    currentAngle = 0;
                animationHandler.sendEmptyMessageDelayed(0, animationDelay);
            }
        }
    };

    /**
     * While spinning this is the arc's start offset; otherwise it is the arc's sweep in degrees.
     */
    int currentAngle = 0;
    boolean spinning = false;
    private String text = "";
    /**
     * Holds text split on newlines, one drawn row per entry; an empty text gives a single empty
     * line.
     */
    private String[] textLines = new String[0];

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray must be recycled after parsing, which is why it is released right after
        // parseAttributes.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableResources.ProgressWheel);
        parseAttributes(a);
        a.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initBounds uses the layout params' width and height directly as pixel bounds, so those
        // params must hold exact sizes.
        initBounds();
        initPaints();
        invalidate();
        // Restarts a loop requested before attach, such as startSpinning from
        // LoadingDialogFactory. Removing first ensures only one message chain runs.
        if (spinning) {
            animationHandler.removeMessages(0);
            animationHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the handler does not keep invalidating a view that has left the
        // window.
        animationHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    private void initPaints() {
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);

        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
    }

    /*Set the bounds and radii used to draw the progress wheel*/
    private void initBounds() {
        topPadding = getPaddingTop();
        bottomPadding = getPaddingBottom();
        leftPadding = getPaddingLeft();
        rightPadding = getPaddingRight();

        //fill
        outerRect = new RectF(leftPadding, topPadding, this.getLayoutParams().width
                - rightPadding, this.getLayoutParams().height - bottomPadding);
        //padding in radio
        arcRect = new RectF(leftPadding + barWidth, topPadding + barWidth, this.getLayoutParams().width
                - rightPadding - barWidth, this.getLayoutParams().height - bottomPadding - barWidth);
        // Example: width 200, right padding 5, bar width 20 gives radius (200 - 5 - 20) / 2 = 87
        // and innerRadius 87 - 20 + 1 = 68.
        radius = (this.getLayoutParams().width - rightPadding - barWidth) / 2;
        innerRadius = radius - barWidth + 1;
    }

    private void parseAttributes(TypedArray a) {
        // getDimension converts dp or sp values to pixels; the cast truncates any fraction.
        barWidth = (int) a.getDimension(AppResources.StyleableResources.ProgressWheel_barWidth, barWidth);
        rimWidth = (int) a.getDimension(AppResources.StyleableResources.ProgressWheel_rimWidth, rimWidth);
        spinSpeed = (int) a.getDimension(AppResources.StyleableResources.ProgressWheel_spinSpeed, spinSpeed);
        animationDelay = a.getInteger(AppResources.StyleableResources.ProgressWheel_animationDelay, animationDelay);
        if (animationDelay < 0) {
            animationDelay = 0;
        }
        progressColor = a.getColor(AppResources.StyleableResources.ProgressWheel_progressColor, progressColor);
        barLength = (int) a.getDimension(AppResources.StyleableResources.ProgressWheel_barLength, barLength);
        textSize = (int) a.getDimension(AppResources.StyleableResources.ProgressWheel_textSize, textSize);
        textColor = a.getColor(AppResources.StyleableResources.ProgressWheel_textColor, textColor);

        // Without this attribute the text stays empty and no line is visible.
        if (a.hasValue(AppResources.StyleableResources.ProgressWheel_text)) {
            setText(a.getString(AppResources.StyleableResources.ProgressWheel_text));
        }
        // backgroud circle
        rimColor = a.getColor(AppResources.StyleableResources.ProgressWheel_rimColor, rimColor);
        circleColor = a.getColor(AppResources.StyleableResources.ProgressWheel_circleColor, circleColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the rim
        canvas.drawArc(arcRect, 360, 360, false, rimPaint);
        // Draw the bar
        if (spinning) {
            // Drawing angles start at 3 o'clock, so subtracting 90 begins at the top. With
            // currentAngle 30 the arc starts at -60 and sweeps barLength degrees.
            canvas.drawArc(arcRect, currentAngle - 90, barLength, false, progressPaint);
        } else {
            // Fills clockwise from the top; after setProgress(25) the sweep is 90 degrees.
            canvas.drawArc(arcRect, -90, currentAngle, false, progressPaint);
        }
        // Draw the inner circle
        canvas.drawCircle(arcRect.width() / 2 + rimWidth + leftPadding,
                arcRect.height() / 2 + rimWidth + topPadding,
                innerRadius, circlePaint);
        // Draw the text (attempts to center it horizontally and vertically)
        int offset = 0;
        for (String line : textLines) {
            float width = textPaint.measureText(line);
            // Baselines are spread around the view center. With two lines and textSize 20, the
            // first is at center - 10 and the second at center + 10.
            canvas.drawText(line, getWidth() / 2 - width / 2, getHeight() / 2 + (textSize * offset) - (((textLines.length - 1) * (textSize / 2))), textPaint);
            offset++;
        }
    }

    /**
     * Leaves the spinning flag as it is; only the angle and the text are reset.
     */
    public void reset() {
        currentAngle = 0;
        setText("0%");
        invalidate();
    }

    /**
     * Does not invalidate, so the last frame stays visible until something else redraws the view.
     */
    public void stopSpinning() {
        spinning = false;
        currentAngle = 0;
        animationHandler.removeMessages(0);
    }

    public void startSpinning() {
        spinning = true;
        animationHandler.sendEmptyMessage(0);
    }

    /**
     * Set the progress to a specific value
     */
    public void setProgress(int i) {
        spinning = false;
        // Integer arithmetic: 50 gives 180 and 33 gives 118. Values are not clamped, so 150 gives
        // a 540-degree sweep.
        currentAngle = i * 360 / 100;
        setText(i + "%");
        // Because spinning is now false, the handler only invalidates once and does not loop.
        animationHandler.sendEmptyMessage(0);
    }

    public void setProgressAngle(int i) {
        spinning = false;
        currentAngle = i;
        animationHandler.sendEmptyMessage(0);
    }

    public void setText(String text) {
        this.text = text;
        textLines = this.text.split("\n");
    }

    public int getInnerRadius() {
        return innerRadius;
    }

    public void setInnerRadius(int r) {
        innerRadius = r;
    }

    public int getBarLength() {
        return barLength;
    }

    public void setBarLength(int length) {
        this.barLength = length;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int width) {
        this.barWidth = width;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int size) {
        this.textSize = size;
    }

    /**
     * Returns the field set by setTopPadding instead of the View's own padding; initBounds reads
     * these overridden getters.
     */
    @Override
    public int getPaddingTop() {
        return topPadding;
    }

    public void setTopPadding(int padding) {
        this.topPadding = padding;
    }

    @Override
    public int getPaddingBottom() {
        return bottomPadding;
    }

    public void setBottomPadding(int padding) {
        this.bottomPadding = padding;
    }

    @Override
    public int getPaddingLeft() {
        return leftPadding;
    }

    public void setLeftPadding(int padding) {
        this.leftPadding = padding;
    }

    @Override
    public int getPaddingRight() {
        return rightPadding;
    }

    public void setRightPadding(int padding) {
        this.rightPadding = padding;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getRimColor() {
        return rimColor;
    }

    public void setRimColor(int color) {
        rimColor = color;
    }

    public Shader getShader() {
        return rimPaint.getShader();
    }

    public void setShader(Shader shader) {
        // Only the rim paint gets the shader; initPaints does not clear it, so it stays across
        // attaches.
        this.rimPaint.setShader(shader);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getSpinSpeed() {
        return spinSpeed;
    }

    /**
     * The value is added to currentAngle on each handler message, so it is degrees per frame.
     */
    public void setSpinSpeed(int degreesPerSecond) {
        this.spinSpeed = degreesPerSecond;
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
    }

    public int getAnimationDelay() {
           return animationDelay;
       }
    public void setAnimationDelay(int delay) {
           animationDelay = delay;
       }
}
