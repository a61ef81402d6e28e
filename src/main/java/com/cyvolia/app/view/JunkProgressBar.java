/*
 * A view that draws one filled rounded rectangle in the junk_pb_color resource, spanning a
 * percentage of its own width. setProgress sizes the rectangle from the current width and height
 * and requests a redraw. onDraw draws it with 20 px corners.
 */
package com.cyvolia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fast_cache_junk_cleaner.booster_master.R;

public class JunkProgressBar extends View {

    private RectF progressRect;

    private Paint paint;

    public JunkProgressBar(Context context) {
        this(context, null);
    }

    public JunkProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.junk_pb_color));
        paint.setAntiAlias(true);

        progressRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The rectangle keeps the size set by the last setProgress call. A later resize does not
        // rescale it until setProgress is called again.
        canvas.drawRoundRect(progressRect, 20, 20, paint);
    }

    public void setProgress(int progress) {
        int w = getWidth();
        int h = getHeight();

        // A progress of 100 fills the full width. For example, 25 on a 400 px view draws 100 px.
        // Before layout the width is 0, so nothing is drawn.
        progressRect.set(0, 0, w * (progress / 100.0f), h);
        invalidate();
    }
}
