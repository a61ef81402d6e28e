/*
 * Drives one launch end to end on the main looper. Host device values are installed first, then
 * the service the Application requested is built and started, then the launcher activity. After
 * six idle seconds, the activity it started next is built and idled two more seconds before being
 * printed and rendered. Each screen is found through the intent that the previous step recorded,
 * so the order matters: reading getNextStartedActivity before the idle would leave the intent null
 * and fail at the next build.
 */
package com.cyvolia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: {@code mvn -q test -Dtest=StartApp}. Robolectric creates the manifest's
 * Application, which asks for MainService; the service and the launcher activity start; after the
 * splash timer the screen it opens is shown. The command prints each screen with its visible texts
 * and writes the last one to target/start-screen.png. Not part of the test suite (no Test suffix).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installed before any activity is built, so screens that read disk, memory or battery see
        // the host's values.
        HostDevice.install(app);
        // Only the first service the Application asked to start is run. When none was requested,
        // the launch continues without a service.
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            // startCommand passes flags 0 and start id 1.
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 1);
            System.out.println("Service started: " + service.getComponent().getClassName());
        }

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, postCreate, resume and visible, so the first screen is laid
        // out before its texts are printed.
        Activity shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        print(shown);
        // Six seconds of simulated main-looper time let the splash timer fire. A longer timer
        // would leave no started activity and a null intent below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        intent = shadowOf(shown).getNextStartedActivity();
        shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Two more seconds let work posted by the second screen run before its texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print(shown);

        View root = shown.getWindow().getDecorView();
        // The decor view's size comes from the configured 360x640 dp at xhdpi, giving a
        // 720x1280-pixel bitmap. A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come from GraphicsMode NATIVE, declared on the class.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value 100 has no effect on lossless PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void print(Activity activity) {
        System.out.println("Shown: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Hidden views and views clipped fully off screen are skipped together with their whole
        // subtree, so only texts a user could see are printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped. Buttons and other TextView subclasses are printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited depth-first in child order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
