/*
 * A FrameLayout that caps its height at a fraction of the screen height, or at an explicit maximum
 * if that is smaller. The constructors read the two attributes and then call applyMaxHeight, which
 * folds them into maxHeight once. onMeasure rewrites each height spec so it never exceeds that
 * cap. The ratio defaults to 0.6.
 */
package com.cyvolia.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FrameLayoutMaxHeight extends FrameLayout {

    private float maxHeightRatio = 0.6f;
    private float maxHeight = 0;

    public FrameLayoutMaxHeight(Context context) {
        super(context);

        applyMaxHeight();
    }

    public FrameLayoutMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        applyMaxHeight();
    }

    public FrameLayoutMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);

        applyMaxHeight();
    }

    /**
     * Height in pixels at construction time. The cap is not recomputed if the display size changes
     * later.
     */
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }

    private void applyMaxHeight() {
        // With a 2000 px screen and a 0.6 ratio: an unset or zero maximum gives 1200, a maximum of
        // 900 gives 900, and 1500 is cut to 1200.
        maxHeight = maxHeight <= 0 ? maxHeightRatio * getScreenHeight(getContext()) : Math.min(maxHeight, maxHeightRatio * getScreenHeight(getContext()));
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, com.common.res.R.styleable.FrameLayoutMaxHeight);

        final int attributesCount = attributes.getIndexCount();
        for (int i = 0; i < attributesCount; ++i) {
            // getIndex lists only the attributes actually set. Index 1 is the ratio and index 0
            // the maximum height, by their order in the styleable.
            int attr = attributes.getIndex(i);

            if (attr == 1) {
                maxHeightRatio = attributes.getFloat(attr, 0.6f);
            } else if (attr == 0) {
                maxHeight = attributes.getDimension(attr, 0);
            }
        }

        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);


        // A size above the cap is clamped and the mode is kept. An unspecified height becomes at
        // most the cap.
        if (heightMode == MeasureSpec.EXACTLY && !(heightSize <= maxHeight))
            heightSize = (int) maxHeight;

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = (int) maxHeight;
            heightMode = MeasureSpec.AT_MOST;
        }

        // A parent offering at most 1500 px against a 1200 px cap passes AT_MOST 1200. The width
        // spec goes through unchanged.
        if (heightMode == MeasureSpec.AT_MOST && !(heightSize <= maxHeight))
            heightSize = (int) maxHeight;

        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }

}
