package com.cyvolia.app.ads;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.google.android.gms.ads.AdSize;
import com.cyvolia.app.settings.RemoteConfig;

import java.util.ArrayList;

public abstract class AdCallback {
    protected abstract void onAdLoaded(String adName, Object ad);
    protected abstract void onAllFailed();
    public void onAdClosed(String adName) {

    }

    public void onAdClicked(String adName, String placement) {
        if ((adName.startsWith("fb_inter_")) || adName.startsWith("fb_native_")) {
            if ("ASSISTANT".equalsIgnoreCase(placement)) {
                return;
            }
            long backInterval = RemoteConfig.getInstance().getAdBackInterval(placement);
            if (backInterval > 0) {
                TouchBlocker.blockTouchesFor(backInterval, placement);
            }
        }
    }

    public AdSize getAdSize() {
        return null;
    }

    /**
     * avoid unexpected ad clicks
     */
    public void blockClicks(final String adName, final String placement) {
        if (adName.startsWith("fb_native_")) {
            FrameLayout container = getContainer();
            if (container != null) {
                final View blankView = new View(container.getContext());
                blankView.setBackgroundResource(R.color.color_transparent);
                blankView.setClickable(true);
                container.addView(blankView, new LinearLayout.LayoutParams(container.getWidth(), container.getHeight()));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        blankView.setVisibility(View.GONE);
                        container.removeView(blankView);
                    }
                }, RemoteConfig.getInstance().getAdCoverInterval(placement));

            }
        } else if (adName.startsWith("fb_inter_")) {
            TouchBlocker.blockTouches(RemoteConfig.getInstance().getAdCoverInterval(placement));
        }
    }

    public FrameLayout getContainer() {
        return null;
    }
    public ArrayList<String> getAdIds() {
       return null;
    }
}
