/*
 * A text view that draws its text through a sliding linear gradient, giving a shimmer. onLayout
 * builds the gradient once from the measured width. startShimmer animates gradientOffset from 0 to
 * twice the width over 2 s. onDraw shifts the gradient's local matrix by that offset and sets it
 * as the text paint's shader. Because the paint is the view's own text paint, the shader replaces
 * the plain text color. onDraw relies on onLayout having created the gradient first.
 */
package com.cyvolia.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DiyText extends AppCompatTextView {

    private Paint paint;
    private LinearGradient gradient;
    private Matrix shaderMatrix;
    private int gradientOffset;


    public DiyText(Context context) {
        super(context);
        initPaint();
    }

    public DiyText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DiyText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = getPaint();
    }

    public void startShimmer(final OnAnimationEndListener listener) {
        // Call this after measurement. At width 0 the animation runs from 0 to 0 and nothing
        // moves.
        ValueAnimator va = ValueAnimator.ofInt(0, getMeasuredWidth() * 2);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                gradientOffset = (Integer) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        va.setRepeatMode(ValueAnimator.RESTART);
        va.setRepeatCount(0);
        va.setDuration(2000L);
        va.start();
        // Adding the listener after start still catches the end, which arrives about 2 s later on
        // the animation thread's next frames.
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shaderMatrix == null) {
            shaderMatrix = new Matrix();
        }


        shaderMatrix.setTranslate(gradientOffset, 0);
        gradient.setLocalMatrix(shaderMatrix);

        paint.setShader(gradient);


        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (gradient == null) {
            // The gradient spans x from minus the width to 0, so at offset 0 the band sits left of
            // the text, and an offset of twice the width carries it past the right edge. The stops
            // stay dark until 20%, fade to transparent white at 30%, then switch straight back to
            // dark.
            gradient = new LinearGradient(-getMeasuredWidth(), 0, 0, 200,
                    new int[]{Color.parseColor("#FF2A2A2A"), Color.parseColor("#00ffffff"), Color.parseColor("#FF2A2A2A")},
                    new float[]{0.2f, 0.3f, 0.3f}, Shader.TileMode.CLAMP);
        }
    }

    public interface OnAnimationEndListener {
        void onFinish();
    }
}
