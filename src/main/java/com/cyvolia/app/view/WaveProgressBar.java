/*
 * Draws a faint disc and, once progress is above 0, a white wave-topped fill clipped to that disc.
 * setProgress clamps and uses postInvalidate, so it may be called from any thread.
 */
package com.cyvolia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 波浪进度条: a disc that fills from the bottom with a wave, up to progress (0 to 100) percent.
 */
public class WaveProgressBar extends View {
    private Paint backPaint;
    private Paint wavePaint;
    private Path wavePath = new Path();
    private Path clipPath = new Path();
    private float progress;

    public WaveProgressBar(Context context) {
        this(context, null);
    }

    public WaveProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setColor(0x33ffffff);
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The disc uses the shorter side, but level and amplitude are measured over the full
        // height, not over the disc's diameter.
        float radius = Math.min(w, h) / 2;
        canvas.drawCircle(w / 2, h / 2, radius, backPaint);
        if (progress <= 0) {
            return;
        }
        // The wave's phase follows the progress, so it moves as it rises.
        float level = h - h * progress / 100;
        float amplitude = h / 20;
        // The wave's period is the width, and shift grows by one full width every 50 points, so at
        // 0, 50 and 100 the wave has the same phase.
        float shift = w * progress / 50;
        wavePath.reset();
        wavePath.moveTo(0, h);
        for (float x = 0; x <= w; x += 4) {
            wavePath.lineTo(x, level + amplitude * (float) Math.sin((x + shift) * 2 * Math.PI / w));
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        clipPath.reset();
        clipPath.addCircle(w / 2, h / 2, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
    }
}
