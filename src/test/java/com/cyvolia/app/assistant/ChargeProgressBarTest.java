/*
 * Checks the fill colour ChargeProgressBar chooses from its progress by drawing into a Canvas
 * subclass that records the Paint colour passed to drawRect(RectF, Paint). The threshold is
 * inclusive at 20: 21 draws green, while 20 and 5 draw red.
 */
package com.cyvolia.app.assistant;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChargeProgressBarTest {

    private static int fillColour(ChargeProgressBar bar, float progress) {
        bar.setProgress(progress);
        // A one-element array lets the anonymous Canvas write the result. If onDraw never calls
        // this drawRect overload, 0 is returned and the comparison fails.
        final int[] colour = new int[1];
        bar.onDraw(new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                colour[0] = paint.getColor();
            }
        });
        return colour[0];
    }

    @Test
    public void barIsGreenAbove20AndRedAt20OrBelow() {
        ChargeProgressBar bar = new ChargeProgressBar(RuntimeEnvironment.getApplication(), null);
        // Gives the bar a 300x20 size before anything is drawn.
        bar.layout(0, 0, 300, 20);
        assertEquals(Color.rgb(96, 207, 185), fillColour(bar, 21));
        assertEquals(Color.rgb(230, 30, 35), fillColour(bar, 20));
        assertEquals(Color.rgb(230, 30, 35), fillColour(bar, 5));
    }
}
