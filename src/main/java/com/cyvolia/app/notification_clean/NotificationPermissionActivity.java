/*
 * Shows an animated introduction to notification access, then sends the user either to the
 * cleaning screen or to a permission guide. onCreate builds the views and starts a circular
 * reveal. When the reveal finishes, a chain of messages on ActivityHandler slides the stacked
 * notification icons up one at a time, reveals one slot per step and ends with a pulse. The
 * counter animatedCount and the list notificationViews are shared by these messages, so they must
 * run in the order the handler sends them. onResume leaves this screen whenever the notification
 * listener is already enabled; otherwise the clean button opens CleanNotificationActivity or shows
 * an overlay dialog while a background thread polls for the grant.
 */
package com.cyvolia.app.notification_clean;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.MyApplication;
import com.cyvolia.app.base.BaseActivity;
import com.cyvolia.app.listener.AnimatorEndListener;
import com.cyvolia.app.notification_clean.whitelist.DefaultWhitelist;
import com.cyvolia.app.notification_clean.callback.CleanCallback;
import com.cyvolia.app.notification_clean.dialog.PermissionDialog;
import com.cyvolia.app.notification_clean.manager.NotificationCleaner;
import com.cyvolia.app.utils.AutoUtil;
import com.cyvolia.app.utils.DisplayUtils;
import com.cyvolia.app.utils.PermissionUtils;
import com.cyvolia.app.view.BackgroundView;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class NotificationPermissionActivity extends BaseActivity {

    private BackgroundView backgroundView;

    /**
     * Icons still to slide, in stacking order; after each step the head is hidden and removed,
     * until one view is left.
     */
    private List<View> notificationViews;
    /**
     * Four slot views, one revealed per slide step; the slot at index animatedCount - 1 is shown
     * after the count has been increased.
     */
    private List<View> slotViews;

    private ObjectAnimator titleAnimator;
    private View titleLayout;
    private View notificationIcon1, notificationIcon2, notificationIcon3, notificationIcon4, notificationIcon5;
    private TextView titleText1, sizeText;
    private View slot1, slot2, slot3, slot4;

    private ImageView closeButton, backLayout;
    private ActivityHandler handler;
    private NotificationCleaner notificationChecker;
    /**
     * Polling thread from startPermissionWatcher; it is kept so that a second tap does not start
     * another thread while this one is alive.
     */
    private Thread watchThread;

    private int fromType;
    /**
     * Makes the height change of backLayout in initViews happen only once.
     */
    private boolean layoutAdjusted;
    /**
     * True when the notification listener was enabled at the last onResume; onClick then goes
     * straight to cleaning.
     */
    private boolean isCleanPending;

    /**
     * Number of slide steps done so far; it drives both the translation offsets and the count
     * shown in sizeText, and ends at 4 after the fourth icon.
     */
    private int animatedCount;
    /**
     * Vertical gap in pixels between the first two icons, measured when the title animation
     * starts; each slide moves the views up by this amount.
     */
    private float translateStep;

    private MMKV settingsStore;

    /**
     * Runs the slide sequence on the main thread. The weak reference stops a pending delayed
     * message from holding the activity, and messages are ignored once the activity is gone or
     * finishing.
     */
    static class ActivityHandler extends Handler {

        WeakReference<NotificationPermissionActivity> activityRef;

        ActivityHandler(NotificationPermissionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                NotificationPermissionActivity activity = activityRef.get();
                switch (msg.what) {
                    // Move the remaining notification views up one step
                    case 0:
                        activity.animateSlideOut(activity.notificationViews);
                        break;

                    // Hide the top view and continue with the rest
                    case 1:
                        if (activity.notificationViews.size() > 0) {
                            activity.notificationViews.get(0).setVisibility(View.INVISIBLE);
                        }
                        // While more than one view is left, the head is dropped and another slide
                        // starts; the last view stays in the list and message 3 ends the sequence
                        // with the pulse. Traced from the four icons, the slides move 4, 3, 2 and
                        // then 1 views before the pulse.
                        if (activity.notificationViews.size() > 1) {
                            activity.notificationViews.remove(0);
                            activity.handler.sendEmptyMessage(0);
                        } else {
                            activity.handler.sendEmptyMessage(3);
                        }
                        break;

                    // Sent 250 ms after each slide, so the slot appears while the icons are still
                    // moving.
                    case 2:
                        activity.showNextSlot();
                        break;

                    case 3:
                        activity.playPulseAnimation();
                        break;
                }
            }
        }
    }

    /**
     * On Lollipop and up, lets content draw under the status bar and colours the bar with the
     * notification background end colour; earlier versions keep the default bar.
     */
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(this.getResources().getColor(R.color.notification_background_end));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        // fromType 1 skips the expanding reveal in startReveal; any other value, including the
        // default 0, plays it.
        fromType = getIntent().getIntExtra("fromType", 0);
        setContentView(R.layout.activity_notifiaction_permission);
        // Created before initViews and startReveal because the reveal callbacks post to it.
        handler = new ActivityHandler(this);
        initViews();
        startReveal();

        MMKV.defaultMMKV().encode("first_into_notifications", false);

        Intent intent = new Intent("com.cyvolia.app.ACTION_LIST_NOTIFICATION");
        sendBroadcast(intent);

        notificationChecker = NotificationCleaner.getInstance(MyApplication.getContext());
        settingsStore = MMKV.defaultMMKV();
        // Seeds the whitelist with the default packages only when no list has been stored yet, so
        // a list the user has already edited is kept.
        if (!settingsStore.contains("notification_white_key")) {
            saveWhiteKeys(DefaultWhitelist.getDefaultPackages());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so coming back with access granted opens cleaning with
        // refresh=1 and closes this screen.
        isCleanPending = notificationChecker.isListenerEnabled();
        if (isCleanPending) {
            Intent intent = new Intent(this, CleanNotificationActivity.class);
            intent.putExtra("refresh", 1);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Restores full window opacity each time the activity becomes visible.
        params.alpha = 1.0f;
        window.setAttributes(params);
    }

    /**
     * Grows the first icon to 1.2x, lifts titleText1 by 100 px and slides titleLayout up into
     * place, all after a 5000 ms delay set by after(5000). The set's 500 ms duration is applied to
     * each child. When the title slide ends, the slide chain starts 500 ms later, and
     * playPulseAnimation finally scales the icon back to 1.
     */
    private void playEntranceAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(notificationIcon1, "scaleX", 1, 1.2f);
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(notificationIcon1, "scaleY", 1, 1.2f);
        scaleY.setDuration(500);
        titleAnimator = ObjectAnimator.ofFloat(titleText1, "translationY", 0, -100);

        ObjectAnimator translateY = ObjectAnimator.ofFloat(titleLayout, "translationY", 100, 0);

        translateY.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                titleLayout.setVisibility(View.VISIBLE);

                // Read here, after layout, so the getY values are final; for example, icons at
                // y=200 and y=320 give a step of 120 px.
                float icon1Position = notificationIcon1.getY();
                float icon2Position = notificationIcon2.getY();
                translateStep = icon2Position - icon1Position;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handler.sendEmptyMessageDelayed(0, 500);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.play(scaleX).with(scaleY).with(titleAnimator).with(translateY).after(5000);
        animatorSet.start();
    }

    /**
     * Moves every view in the list up by one more translateStep from where the previous step left
     * it; with animatedCount 2 and a step of 120, each view moves from -240 to -360. Only the head
     * view also shrinks horizontally. The list is never empty here, because message 1 sends 0 only
     * while at least two views remain before it removes one. The 250 ms slot reveal and 700 ms
     * head removal are timed around the 400 ms movement.
     */
    private void animateSlideOut(List<View> views) {
        List<Animator> animators = new ArrayList<>();
        List<Animator> slideOutAnimators = new ArrayList<>();
        List<Animator> widthScaleAnimators = new ArrayList<>();

        for (View view : views) {
            ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "translationY", -animatedCount * translateStep, -(animatedCount + 1) * translateStep);
            ObjectAnimator slideOut = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.5f);
            ObjectAnimator widthScale = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.7f);
            widthScale.setDuration(400);
            slideOut.setDuration(400);
            translateY.setDuration(400);
            animators.add(translateY);
            slideOutAnimators.add(slideOut);
            widthScaleAnimators.add(widthScale);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Built from the head so that its scale animators run together with the translation of
        // every view.
        AnimatorSet.Builder builder = animatorSet.play(animators.get(0)).with(slideOutAnimators.get(0)).with(widthScaleAnimators.get(0));
        for (int i = 0; i < animators.size(); i++) {
            if (i != 0) {
                builder.with(animators.get(i));
            }
        }
        animatorSet.start();
        // Increased before message 2 runs, so showNextSlot sees the new count.
        animatedCount++;
        handler.sendEmptyMessageDelayed(2, 250);
        handler.sendEmptyMessageDelayed(1, 700);
    }

    /**
     * Takes the reveal centre from the px and py extras, or from the close button's centre moved
     * down by 24 dp when both are zero. Runs in post so that the button has been laid out and its
     * position and size are known.
     */
    private void startReveal() {
        final float px = getIntent().getFloatExtra("px", 0f);
        final float py = getIntent().getFloatExtra("py", 0f);

        backgroundView.post(new Runnable() {
            @Override
            public void run() {
                if (px + py == 0f) {
                    // Middle set to the button
                    backgroundView.setCenter(closeButton.getX() + closeButton.getWidth() / 2,
                            closeButton.getY() + closeButton.getHeight() / 2 + DisplayUtils.dpToPxRounded(24));
                } else {
                    backgroundView.setCenter(px, py);
                }
                // For other entry types, the circle expands and the icons start once it completes,
                // posted to the main thread through the handler; fromType 1 fills the circle at
                // once.
                if (fromType != 1) {
                    backgroundView.animateExpand(new CleanCallback() {
                        @Override
                        public void onComplete() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    playEntranceAnimation();
                                }
                            });
                        }
                    });
                } else {
                    backgroundView.fillCircle();
                    playEntranceAnimation();
                }
            }
        });
    }

    /**
     * Updates the count text, then reveals slot animatedCount - 1 by scaling and fading it in over
     * 400 ms; after the first slide the count is 1 and slot1 appears. The size check skips the
     * reveal once the count passes the four slots.
     */
    private void showNextSlot() {
        sizeText.setText(Html.fromHtml(getResources().getString(R.string.notification_size, String.valueOf(animatedCount))));
        if (slotViews.size() > animatedCount - 1) {
            View view  = slotViews.get(animatedCount - 1);
            view.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view,"scaleX",0,1);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view,"scaleY",0,1);
            ObjectAnimator objectAnimatorZ = ObjectAnimator.ofFloat(view,"alpha",0,1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(400);
            animatorSet.play(objectAnimatorX).with(objectAnimatorY).with(objectAnimatorZ);
            animatorSet.start();
        }
    }

    /**
     * Returns the first icon from 1.2x to its normal size; the set's 500 ms duration is applied to
     * both animators.
     */
    private void playPulseAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(notificationIcon1, "scaleX", 1.2f, 1);
        scaleX.setDuration(800);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(notificationIcon1, "scaleY", 1.2f, 1);
        scaleY.setDuration(800);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * Registers this activity for clean and close clicks and builds the two ordered lists that the
     * slide chain uses; notificationIcon1 is left out because it stays in place and only scales.
     */
    private void initViews() {
        notificationIcon1 = findViewById(R.id.notification1);
        notificationIcon2 = findViewById(R.id.notification2);
        notificationIcon3 = findViewById(R.id.notification3);
        notificationIcon4 = findViewById(R.id.notification4);
        notificationIcon5 = findViewById(R.id.notification5);
        titleText1 = findViewById(R.id.tv_title1);
        sizeText = findViewById(R.id.tv_title);
        titleLayout = findViewById(R.id.layout_title);
        slot1 = findViewById(R.id.view_1);
        slot2 = findViewById(R.id.view_2);
        slot3 = findViewById(R.id.view_3);
        slot4 = findViewById(R.id.view_4);
        backgroundView = findViewById(R.id.backgroundView);

        findViewById(R.id.btn_clean).setOnClickListener(this);

        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        notificationViews = new ArrayList<>();
        notificationViews.add(notificationIcon2);
        notificationViews.add(notificationIcon3);
        notificationViews.add(notificationIcon4);
        notificationViews.add(notificationIcon5);

        slotViews = new ArrayList<>();
        slotViews.add(slot1);
        slotViews.add(slot2);
        slotViews.add(slot3);
        slotViews.add(slot4);

        // Shows the starting count, 0, before any slide.
        sizeText.setText(Html.fromHtml(getResources().getString(R.string.notification_size, String.valueOf(animatedCount))));

        backLayout = findViewById(R.id.back_layout);
        // Adjust layouts
        backLayout.post(new Runnable() {
            @Override
            public void run() {
                // Sets the height to 1.375 times the measured width; for example, 800 px wide
                // gives 1100 px.
                if (!layoutAdjusted) {
                    int targetHeight = (int) (backLayout.getWidth() * 1.375f);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backLayout.getLayoutParams();
                    layoutParams.height = targetHeight;
                    backLayout.setLayoutParams(layoutParams);
                    layoutAdjusted = true;
                }
            }
        });
    }


    /**
     * Joins the packages into one comma-separated string, removes the trailing comma and stores it
     * under notification_white_key; {a, b} becomes "a,b" or "b,a", because HashSet order is not
     * fixed.
     */
    private void saveWhiteKeys(HashSet<String> whiteList) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = whiteList.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next());
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        settingsStore.encode("notification_white_key", sb.toString());
    }

    /**
     * Only one polling thread runs at a time. It checks every 50 ms while the activity is alive
     * and the static waitingForPermission flag stays set. The flag is cleared on grant, so AutoUtil is
     * relaunched only once.
     */
    private void startPermissionWatcher() {
        // AutoUtil is opened with open type 3 on every call, while the watcher thread below starts
        // only if none is alive.
        Intent i = new Intent(NotificationPermissionActivity.this, AutoUtil.class);
        i.putExtra(AutoUtil.EXTRA_OPEN_TYPE, 3);
        startActivityForResult(i, 0);
        if (watchThread == null || !watchThread.isAlive()) {
            AutoUtil.waitingForPermission = true;
            // Poll until notification access is granted, then bring the screen back
            watchThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread and reads the static flag; if the activity finishes
                    // first, the loop stops without relaunching anything.
                    while (!isFinishing() && AutoUtil.waitingForPermission) {
                        if (notificationChecker.isListenerEnabled()) {
                            AutoUtil.waitingForPermission = false;
                            Intent i = new Intent(NotificationPermissionActivity.this, AutoUtil.class);
                            i.putExtra(AutoUtil.EXTRA_OPEN_TYPE, 3);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                            startActivity(i);
                        }
                        SystemClock.sleep(50);
                    }

                }
            });
            watchThread.start();
        }
    }

    /**
     * Starts the watcher, then picks a window type for a dialog built on the application context,
     * with later checks overriding earlier ones. On API 26 and up the result is
     * TYPE_APPLICATION_OVERLAY. On 23 to 25 it is TYPE_SYSTEM_ERROR when overlays are allowed and
     * TYPE_TOAST otherwise. Below 23 it is TYPE_SYSTEM_ERROR.
     */
    private void showOverlayDialog() {
        startPermissionWatcher();
        int windowType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            windowType = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(MyApplication.getContext())) {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        PermissionDialog dialog = new PermissionDialog(getApplicationContext());
        dialog.getWindow().setType(windowType);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Plays the shrinking reveal first and only then performs the default back action, posted
        // to the main thread through the handler; the close button takes the same path.
        backgroundView.animateShrink(new CleanCallback() {
            @Override
            public void onComplete() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationPermissionActivity.super.onBackPressed();
                    }
                });
            }
        });
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Ignores the requested animations and always passes 0, 0, so every transition made
        // through this method is instant.
        super.overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clean:
                // Goes straight to cleaning when access was already on at the last resume or when
                // overlays cannot be drawn; otherwise shows the overlay guide and starts polling.
                if (isCleanPending || !PermissionUtils.canDrawOverlays(MyApplication.getContext())) {
                    Intent i = new Intent(NotificationPermissionActivity.this, CleanNotificationActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    showOverlayDialog();
                }
                break;
            case R.id.btn_close:
                onBackPressed();
                break;
        }
    }
}
