/*
 * Checks that FrameLayoutMaxHeight caps its measured height at 0.6 of the default display height,
 * even when the parent passes an UNSPECIFIED height. It uses a child whose minimum height far
 * exceeds any screen.
 */
package com.cyvolia.app.view;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FrameLayoutMaxHeightTest {

    /**
     * A scrolling parent measures with an unspecified height; the cap of 0.6 of the screen holds
     * there too.
     */
    @Test
    public void anUnspecifiedHeightIsCapped() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayoutMaxHeight layout = new FrameLayoutMaxHeight(context);
        View tall = new View(context);
        // 100000 px is taller than any display, so without the cap the layout would measure at
        // least that.
        tall.setMinimumHeight(100000);
        layout.addView(tall);

        layout.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int screen = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        // The expected value truncates like a float-to-int cast: a 1000 px display gives 600.
        assertEquals((int) (0.6f * screen), layout.getMeasuredHeight());
    }
}
