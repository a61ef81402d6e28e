/*
 * Checks that JunkProgressBar draws its fill as a rounded rectangle whose width is the progress
 * share of the view's width, on a 400 by 60 layout.
 */
package com.cyvolia.app.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JunkProgressBarTest {

    /**
     * The junk screen animates the scan to 50 as half way and sets 100 at its end.
     */
    @Test
    public void fiftyFillsHalfTheBar() {
        JunkProgressBar bar = new JunkProgressBar(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 400, 60);
        final RectF drawn = new RectF();
        // The canvas records the last rect passed to drawRoundRect, so the width read is that of
        // the last rounded rectangle the bar draws.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                drawn.set(rect);
            }
        };

        bar.setProgress(50);
        bar.draw(canvas);
        // 50 on a 400 px bar gives 200 px and 100 gives the full 400, with no tolerance.
        assertEquals(200, drawn.width(), 0);
        bar.setProgress(100);
        bar.draw(canvas);
        assertEquals(400, drawn.width(), 0);
    }
}
