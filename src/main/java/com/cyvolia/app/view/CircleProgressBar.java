/*
 * Adds nothing to RingProgressBar; only the inflation constructor, taking a context and
 * attributes, is declared.
 */
package com.cyvolia.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The RAM ring of the boost tab: a RingProgressBar under the name the dashboard uses.
 */
public class CircleProgressBar extends RingProgressBar {

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
