/*
 * A transparent dialog that shows a hint title chosen by style and animates a hand image, checking
 * the switch when the animation ends. onCreate sets the layout, finds the views and starts the
 * animation. onStart registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS and the overridden
 * dismiss unregisters it, so the receiver field is non-null only between a show and its dismiss.
 * Tapping the root layout also dismisses.
 */
package com.cyvolia.app.notification_clean.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.listener.AnimatorEndListener;
import com.cyvolia.app.utils.DisplayUtils;

public class PermissionDialog extends AlertDialog {
    private int style;
    private ImageView handImage;
    private Switch showSwitch;
    private ScreenCloseReceiver receiver;
    private Context context;

    public PermissionDialog(Context context) {
        // Style 0 picks the notification-permission title.
        this(context, 0);
    }

    public PermissionDialog(Context context, int style) {
        // The theme is always R.style.Transparent; style only chooses the title text in initViews.
        super(context, R.style.Transparent);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        this.context = context;
        this.style = style;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered on each show, and dismiss() unregisters it. The
        // close-system-dialogs broadcast closes this dialog together with the system ones.
        if (receiver == null && context != null) {
            receiver = new ScreenCloseReceiver();
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    private void startAnimation(){
        // Moves the hand up by half of 40dp in pixels, then the two scale animators shrink it to
        // 0.7 and back.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(handImage, "translationY", 0f, -DisplayUtils.dpToPx(40f) / 2).setDuration(500);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(handImage, "scaleX", 1f, 0.7f, 1f).setDuration(800);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(handImage, "scaleY", 1f, 0.7f, 1f).setDuration(800);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both before() calls refer to the translation, so the two scale animations start together
        // once it ends.
        animatorSet.play(translationAnimator).before(scaleXAnimator).before(scaleYAnimator);
        // The set's duration overrides each child's, so the translation also runs 800 ms instead
        // of 500.
        animatorSet.setDuration(800);
        animatorSet.start();
        // Added after start(), which still works because the end event comes later.
        animatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showSwitch.setChecked(true);
            }
        });
    }

    private void initViews() {
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        handImage = findViewById(R.id.iv_hand);
        showSwitch = findViewById(R.id.sw_show);
        TextView permissionHint = findViewById(R.id.tv_title);
        // Any other style leaves the title text from the layout.
        switch (style) {
            case 0:
                permissionHint.setText(R.string.notification_perrmission_window_title);
                break;
            case 1:
                permissionHint.setText(R.string.battery_saver_accessibility_title);
                break;
        }
    }

    private class ScreenCloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss path, including the receiver's own, unregisters the receiver of this show
        // before closing.
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field lets the next onStart register again and keeps a second dismiss
            // from unregistering twice.
            receiver = null;
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews looks up its children.
        setContentView(R.layout.dialog_notification_permission);

        initViews();
        // Runs from onCreate, so the animation plays when the dialog is created rather than on
        // every show.
        startAnimation();
    }
}
