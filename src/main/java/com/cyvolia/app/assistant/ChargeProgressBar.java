/*
 * Draws a horizontal battery bar whose filled width is progress over maxProgress of the view
 * width, teal above 20 and red at or below. While running, a Handler invalidates the view about
 * every 12 ms, and each onDraw slides a 32dp translucent white band across the filled part,
 * jumping back to the start at the fill edge. stop only clears the flag, so the redraw loop ends
 * at its next message.
 */
package com.cyvolia.app.assistant;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.utils.DisplayUtils;

public class ChargeProgressBar extends View {

    private float maxProgress = 100;
    private float progress = 50;
    private int lowBatteryColor = Color.rgb(230, 30, 35), batteryColor = Color.rgb(96, 207, 185);
    private boolean running = false;
    /**
     * Shimmer advance per frame in pixels; scaled down below 50 percent.
     */
    private float animStep = 4; // 4px
    private float shimmerOffset = 0;


    public ChargeProgressBar(Context context, AttributeSet attr) {
        super(context, attr);

        TypedArray attributes = getContext().obtainStyledAttributes(attr, R.styleable.CircleProgressBar);
        attributes.recycle();

        shimmerOffset = -DisplayUtils.dpToPxRounded(32);

        bgPaint = new Paint();
        fillPaint = new Paint();
        shimmerPaint = new Paint();
    }

    private Paint bgPaint, fillPaint, shimmerPaint;


    public void start() {
        running = true;
        // Each start puts the band just left of the bar and posts the first redraw message.
        shimmerOffset = -DisplayUtils.dpToPxRounded(16);
        refreshHandler.sendEmptyMessage(0);
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                //刷新
                invalidate();

                if (running) {
                    // Re-posts itself only while running, about 80 frames per second; after stop
                    // the next message ends the chain.
                    sendEmptyMessageDelayed(0, 12);
                }
            }
        }

        ;
    };

    public float getMaxProgress() {
        return maxProgress;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public boolean isHardwareAccelerated() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float w = getWidth();
        float h = getHeight();

        RectF rect = new RectF(0, 0, w, h);
        bgPaint.setColor(getResources().getColor(android.R.color.transparent));
        canvas.drawRoundRect(rect, DisplayUtils.dpToPxRounded(8), DisplayUtils.dpToPxRounded(8), bgPaint);

        // Progress 20 is still red; 21 is teal.
        if (progress > 20) {
            fillPaint.setColor(batteryColor);
        } else {
            fillPaint.setColor(lowBatteryColor);
        }

        rect = new RectF(0, 0, w * progress / maxProgress, h);
        canvas.drawRect(rect, fillPaint);

        if (running) {
            float offset = shimmerOffset;
            // Once the band's left edge reaches the end of the fill, it jumps back to -32dp, fully
            // left of the bar.
            if (shimmerOffset >= w * progress / maxProgress)
                offset = -DisplayUtils.dpToPxRounded(32);
            else if (progress < 50) {
                // Below half the band moves slower: at progress 30 it advances 4*(1-0.2) = 3.2px
                // per frame.
                offset += animStep * (1 - (50 - progress) * 0.01);  //低电量速度更慢
            } else
                offset += animStep;
            shimmerOffset = offset;

            float start = offset, end = offset + DisplayUtils.dpToPxRounded(32);
            //控制区域
            if (end >= w * progress / maxProgress)
                end = w * progress / maxProgress;

            int color1 = Color.argb(0, 255, 255, 255);
            // The band fades from transparent to 40 percent white (alpha 102 of 255), left to
            // right.
            int color2 = Color.argb(102, 255, 255, 255);
            Shader s = new LinearGradient(shimmerOffset, h, end, h, color1, color2, Shader.TileMode.CLAMP);
            shimmerPaint.setShader(s);

            rect = new RectF(start, 0, end, h);
            canvas.drawRect(rect, shimmerPaint);
        }
    }

    public void setBatteryColor(int color) {
        batteryColor = color;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(float progress) {
        // Values above maxProgress are ignored and keep the previous value; with max 100,
        // setProgress(120) changes nothing.
        if (progress <= maxProgress) {
            this.progress = progress;
            invalidate();
        }
    }
}
