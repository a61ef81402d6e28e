/*
 * A RelativeLayout that limits its drawing to a circle around a center given by setCenter.
 * fillCircle sets the covering radius at once. animateExpand and animateShrink step the radius
 * every 20 ms and call the callback's onComplete when they finish. The animating flag turns a
 * second call into a no-op while one animation runs. Radius and center must be set before any
 * call, because computeMaxRadius needs the laid-out size.
 */
package com.cyvolia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyvolia.app.notification_clean.callback.CleanCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Clips its children to a circle around the set center. Animations change the radius from a Timer
 * thread, and the circle's path under the path's lock.
 */
public class BackgroundView extends RelativeLayout {

    private float centerX;

    private float centerY;

    private float currentRadius;

    private float maxRadius;

    private Path circlePath;

    private Paint paint;

    private boolean expanding;

    private boolean animating;

    private PaintFlagsDrawFilter drawFilter;

    private Timer timer;

    private TimerTask timerTask;

    public BackgroundView(Context context) {
        super(context);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePath = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
        expanding = false;
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        animating = false;
    }

    // Radius needed for a circle around the center to cover the whole view
    private void computeMaxRadius() {

        int halfW = getWidth() / 2;
        int halfH = getHeight() / 2;

        // Each term is the distance to the farther edge on that axis. For a 400x200 view centered
        // at (100,50): x = 100+200 = 300, y = 50+100 = 150, and the radius is about 335.4, which
        // reaches corner (400,200).
        float x = Math.abs(centerX - halfW) + halfW;
        float y = Math.abs(centerY - halfH) + halfH;

        maxRadius = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    /**
     * Needs the view to be laid out, otherwise the width and height are 0 and the covering radius
     * only reaches the origin.
     */
    public void fillCircle() {
        computeMaxRadius();
        currentRadius = maxRadius;
        circlePath.reset();
        circlePath.addCircle(centerX, centerY, currentRadius, Path.Direction.CW);
        invalidate();
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public void animateExpand(final CleanCallback callback) {
        if (animating) {
            return;
        }

        animating = true;

        computeMaxRadius();

        // One twenty-fifth of the covering radius, so growing from 0 takes 25 ticks (about 500
        // ms). Growing from a larger radius takes fewer.
        final float step = maxRadius / 25.0f;

        // Finishing sets both fields to null, so the next animation builds a fresh Timer, since a
        // cancelled Timer cannot be scheduled again.
        if (timer == null || timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    currentRadius += step;

                    // The last tick can overshoot maxRadius. The path is still rebuilt with that
                    // radius, and onComplete runs on the timer thread before that final path
                    // update.
                    if (currentRadius >= maxRadius) {
                        animating = false;
                        timer.cancel();
                        timer = null;
                        timerTask = null;
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    // The path is changed under its own lock, which onDraw holds while clipping.
                    synchronized (circlePath) {
                        circlePath.reset();
                        circlePath.addCircle(centerX, centerY, currentRadius, Path.Direction.CW);
                    }

                    // postInvalidate is used because this runs on the timer thread, not the UI
                    // thread.
                    postInvalidate();
                }
            };

            timer.schedule(timerTask, 0, 20);
        }

        expanding = true;


    }

    public void animateShrink(final CleanCallback callback) {
        if (animating) {
            return;
        }

        animating = true;

        computeMaxRadius();

        // The step comes from the current radius, so a shrink takes 25 ticks from any size. At
        // radius 0 the first tick ends it.
        final float step = currentRadius / 25.0f;

        if (timer == null || timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    currentRadius -= step;

                    if (currentRadius <= 0) {
                        animating = false;
                        timer.cancel();
                        timer = null;
                        timerTask = null;
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    synchronized (circlePath) {
                        circlePath.reset();
                        circlePath.addCircle(centerX, centerY, currentRadius, Path.Direction.CCW);
                    }

                    postInvalidate();
                }
            };

            timer.schedule(timerTask, 0, 20);
        }

        expanding = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas.
        canvas.setDrawFilter(drawFilter);
        synchronized (circlePath) {
            // The intersected clip stays on the canvas while super.onDraw runs.
            canvas.clipPath(circlePath, Region.Op.INTERSECT);
        }
        super.onDraw(canvas);
    }
}
