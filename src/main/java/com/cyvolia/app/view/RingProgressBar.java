/*
 * Draws a circular progress indicator: a filled disc, a full ring around it, and an arc from the
 * top whose length shows progress out of maxProgress, which is 100. The constructor reads colours
 * and sizes from the theme and then builds one paint for each part. setProgress stores and clamps
 * the value and requests a redraw; onDraw rebuilds the geometry from the current view size every
 * time.
 */
package com.cyvolia.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fast_cache_junk_cleaner.booster_master.R;

/**
 * 环形进度条
 */
public class RingProgressBar extends View {// 画笔对象
    private Paint textPaint;
    private Paint ringPaint;// 画笔对象
    private Paint centerPaint;
    private Paint progressPaint;

    private float radius;// 半径
    private float strokeWidth;
    private int centerColor;
    private int centerX;
    private int centerY;
    private int textColor;// 进度条颜色
    private float textHeight;
    private int ringColor;// 圆环颜色
    private int maxProgress = 100;// 最大进度
    private int progress = 0;// 当前进度
    private float arcRadius;

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before the paints are built, because the paints take their
        // colours, stroke width and text size from these fields.
        initAttributes(context, attrs);
        initPaints();
    }

    /**
     * 画笔方法
     */
    private void initPaints() {
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);// 抗锯齿
        centerPaint.setColor(centerColor);
        centerPaint.setStyle(Paint.Style.FILL);


        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);// 抗锯齿
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);// 空心,设置为STROKE即为空心
        ringPaint.setStrokeWidth(strokeWidth);// 设置画笔的粗细


        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);// 抗锯齿
        progressPaint.setColor(textColor);
        progressPaint.setStyle(Paint.Style.STROKE);// 空心,设置为STROKE即为空心
        progressPaint.setStrokeWidth(strokeWidth);// 设置画笔的粗细

        textPaint = new Paint();
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        // Text size is half the ring radius; textHeight is the line height from the font metrics,
        // rounded up.
        textPaint.setTextSize(radius / 2);
        // 文字的长宽
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * 获取属性，并保存为属性值
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);
        // Values are read by raw styleable index: 0 is the centre colour, 1 the radius (default 80
        // px), 2 the ring colour, 3 the text and progress colour, and 4 the stroke width (default
        // 6 px).
        radius = typedArray.getDimension(1, 80);
        strokeWidth = typedArray.getDimension(4, 6);
        centerColor = typedArray.getColor(0, Color.WHITE);
        textColor = typedArray.getColor(3, Color.WHITE);
        ringColor = typedArray.getColor(2, Color.WHITE);
        // Pushing the arc out by half the stroke makes the stroke's inner edge meet the filled
        // disc: with the defaults, 80 + 3 = 83, so the ring covers radii 80 to 86.
        arcRadius = radius + strokeWidth / 2;
    }


    public int getProgress() {
        return this.progress;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // 获取圆心的x坐标 getWidth() 获取当前控件的宽度
        centerX = this.getWidth() / 2;
        centerY = this.getHeight() / 2;
        // 画内充圆
        canvas.drawCircle(centerX, centerY, radius, centerPaint);

        /**
         * 画圆弧 ，画圆环的进度
         */
        RectF oval = new RectF();
        oval.left = (centerX - arcRadius); // 左上角x
        oval.top = (centerY - arcRadius); // 左上角y
        oval.right = arcRadius * 2 + (centerX - arcRadius); // 右下角x
        oval.bottom = arcRadius * 2 + (centerY - arcRadius);// 右下角y


        canvas.drawArc(oval, 0, 360, false, ringPaint); // 绘制圆



        // Zero or negative progress draws no arc. Otherwise the arc starts at -90 degrees (twelve
        // o'clock) and sweeps clockwise by progress / maxProgress of a full turn; progress 25
        // gives 90 degrees, ending at three o'clock.
        if (progress > 0) {

            RectF oval1 = new RectF();
            oval1.left = (centerX - arcRadius); // 左上角x
            oval1.top = (centerY - arcRadius); // 左上角y
            oval1.right = arcRadius * 2 + (centerX - arcRadius); // 右下角x
            oval1.bottom = arcRadius * 2 + (centerY - arcRadius);// 右下角y

            // 第四个参数是否显示半径
            canvas.drawArc(oval1, -90, (progress / (float) maxProgress) * 360, false, progressPaint); // 绘制圆弧
        }
    }

    /**
     * 设置进度，调用postInvalidate()能在非UI线程刷新
     */

    public void setProgress(int progress) {
        // Values above 100 are clamped to 100; negative values are stored as given and draw no
        // arc.
        this.progress = progress;
        if (this.progress > 100) {
            this.progress = 100;
        }
        postInvalidate();
    }




}
