/*
 * A RelativeLayout that shows pulsing circles. Three PulseCircleView children each grow from scale
 * 1 to 2 and fade from opaque to clear over 2.5 s, repeating, with starts 500 ms apart. A
 * CenterCircleView drawn above them shows a filled circle with a white inner circle. Colors and
 * sizes come from styled attributes, and both child types paint with the outer view's shared
 * paints and weaveColor on every draw. start() runs the animator set and detaching cancels it.
 */
package com.cyvolia.app.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ExcessiveView extends RelativeLayout {

    private float baseRadius;

    private float ringWidth;

    private Paint strokePaint;

    private Paint fillPaint;

    private int weaveColor;

    private boolean started;

    private AnimatorSet animatorSet;

    public ExcessiveView(Context context) {
        this(context, null);
    }

    public ExcessiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExcessiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Indices 0, 1 and 2 below are positions in this styleable array and are read as ring
        // width, color and base radius. They must follow that array's order.
        final int[] attrsArray = com.common.res.R.styleable.ExcessiveView;
        TypedArray array = context.obtainStyledAttributes(attrs, attrsArray, defStyle, 0);

        // Defaults are the green color resource, 6 dp for the base radius and 32 dp for the ring
        // width.
        weaveColor = array.getColor(1, this.getResources().getColor(R.color.green));
        baseRadius = array.getDimension(2, DisplayUtils.dpToPxRounded(6.0F));
        ringWidth = array.getDimension(0, DisplayUtils.dpToPxRounded(32.0F));
        array.recycle();

        // In the layout editor this stops after the attributes, so no paints, animators or
        // children are created.
        if (this.isInEditMode()) {
            return;
        }

        // Outside the editor, building this view from code passes null attrs through the chained
        // constructors and throws here.
        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        started = false;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(this.getResources().getColor(R.color.white));

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        List<Animator> animatorList = new ArrayList<>();
        // The pulse children are added before the center child, so the center circle is drawn on
        // top of them.
        for (int i = 0; i < 3; i++) {
            PulseCircleView pulseCircleView = new PulseCircleView(context);
            this.addView(pulseCircleView);

            ObjectAnimator animatorX = ObjectAnimator.ofFloat(pulseCircleView, "ScaleX", new float[]{1.0F, 2.0F});
            animatorX.setRepeatCount(ObjectAnimator.INFINITE);
            animatorX.setRepeatMode(ObjectAnimator.RESTART);
            // Start delays of 0, 500 and 1000 ms stagger the three pulses. Each animator keeps its
            // own delay inside the set.
            animatorX.setStartDelay(i * 500);
            animatorX.setDuration(2500L);

            ObjectAnimator animatorY = ObjectAnimator.ofFloat(pulseCircleView, "ScaleY", new float[]{1.0F, 2.0F});
            animatorY.setRepeatCount(ObjectAnimator.INFINITE);
            animatorY.setRepeatMode(ObjectAnimator.RESTART);
            animatorY.setStartDelay(i * 500);
            animatorY.setDuration(2500L);

            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(pulseCircleView, "Alpha", new float[]{1.0F, 0.0F});
            animatorAlpha.setRepeatCount(ObjectAnimator.INFINITE);
            animatorAlpha.setRepeatMode(ObjectAnimator.RESTART);
            animatorAlpha.setStartDelay(i * 500);
            animatorAlpha.setDuration(2500L);
            animatorList.add(animatorAlpha);
            animatorList.add(animatorY);
            animatorList.add(animatorX);
        }

        CenterCircleView centerCircleView = new CenterCircleView(context);
        this.addView(centerCircleView);

        // All nine animators start together, each after its own delay.
        animatorSet.playTogether(animatorList);
    }

    public void start() {
        // started is never cleared, so start runs the set at most once per instance.
        if (!started) {
            started = true;

            animatorSet.start();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * The animators repeat forever, so they end when the view leaves its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * The children paint fillPaint in the weave color on every draw, so the color is set there.
     */
    public void setColor(int color) {
        weaveColor = color;
        invalidate();
    }

    /**
     * Unlike setColor, this does not invalidate, so the new color shows only on the next draw.
     */
    public void setWeaveColor(int weaveColor) {
        this.weaveColor = weaveColor;
    }

    class PulseCircleView extends View {

        public PulseCircleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int width = this.getWidth();
            int height = this.getHeight();
            // A quarter of the width, so the circle spans half the child at scale 1 and all of it
            // at scale 2. A 200 px child draws radius 50.
            float outSmallCircleRadius = width / 4;
            fillPaint.setColor(weaveColor);
            canvas.drawCircle(width / 2, height / 2, outSmallCircleRadius, fillPaint);
        }
    }

    class CenterCircleView extends View {

        public CenterCircleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int width = this.getWidth();
            int height = this.getHeight();
            // The colored circle sits baseRadius inside the edge, and the white circle is
            // ringWidth smaller, leaving a colored band ringWidth thick. With width 200,
            // baseRadius 12 and ringWidth 64, the radii are 88 and 24.
            float outSmallCircleRadius = width / 2 - baseRadius;
            fillPaint.setColor(weaveColor);
            canvas.drawCircle(width / 2, height / 2, outSmallCircleRadius, fillPaint);
            canvas.drawCircle(width / 2, height / 2, outSmallCircleRadius - ringWidth, strokePaint);
        }
    }
}
