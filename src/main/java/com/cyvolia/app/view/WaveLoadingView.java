/*
 * Draws a ring, water inside it whose top is a sine wave, and the value as "N%" at the centre.
 * Every size comes from the view's shorter side on each draw, so the gauge scales with its bounds.
 */
package com.cyvolia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge filled with water up to the progress value (0 to 100), with the value written in
 * its centre.
 */
public class WaveLoadingView extends View {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final Path wavePath = new Path();
    private int progressValue;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFF46D2FD);
        wavePaint.setColor(0xFF46D2FD);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressValue(int progressValue) {
        // Values outside 0 to 100 are pinned, so 150 shows as full and -5 as empty; invalidate
        // must be called on the main thread.
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - size / 40f;
        borderPaint.setStrokeWidth(size / 40f);
        canvas.drawCircle(cx, cy, radius, borderPaint);

        // The water line rises from the bottom of the circle; its top is one sine period wide.
        float level = cy + radius - 2 * radius * progressValue / 100f;
        float amplitude = size / 30f;
        wavePath.reset();
        // The closed path fills everything under the wave; the last lineTo also covers the pixels
        // that the 4 px steps skip.
        wavePath.moveTo(cx - radius, cy + radius);
        for (float x = cx - radius; x <= cx + radius; x += 4) {
            wavePath.lineTo(x, level + amplitude * (float) Math.sin((x - cx + radius) / radius * Math.PI));
        }
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.close();
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restore keep the circular clip from cutting the text drawn next.
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        textPaint.setTextSize(size / 5f);
        // ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the glyphs sit centred on cy.
        canvas.drawText(progressValue + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
