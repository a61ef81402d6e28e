/*
 * Shows a battery status screen with three estimated times and a panel that turns the BSR feature
 * on or off, after first checking that some feature switch is on at all. onCreate counts the
 * opening, builds the views through initViews, then posts one main-thread task that fills in the
 * times and only afterwards calls bindListeners. The on/off panel, the flag stored under ERTY_ON
 * and FeatureSwitches are kept in step by one click handler. Closing always goes through handOff
 * with a reason.
 */
package io.fabric.sdk.android.services.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.image.loader.ImageLoader;
import io.fabric.sdk.android.services.ui.core.StringStore;
import io.fabric.sdk.android.services.events.BatteryTimes;
import io.fabric.sdk.android.services.c.FeatureSwitches;
import io.fabric.sdk.android.services.c.Feature;
import io.fabric.sdk.android.services.c.HandOffReason;
import io.fabric.sdk.android.services.network.FeatureActivity;
import io.fabric.sdk.android.services.network.PrefKeys;
import io.fabric.sdk.android.services.persistence.Prefs;

public class Erty extends FeatureActivity implements View.OnClickListener {

    /**
     * Opens the on/off panel gsdcfxcc when tapped; it is set in initViews and only given its
     * listener in bindListeners.
     */
    private RelativeLayout panelButton;
    private TextView firstTimeView;
    private TextView secondTimeView;
    private TextView thirdTimeView;
    private View scalingView;

    /**
     * Looks up the views and fills the labels and images from StringStore keys. It also decides
     * whether the close button starts hidden, using the BSR close-view settings.
     */
    private void initViews() {
        panelButton = (RelativeLayout) findViewById(R.id.vxzcz);
        firstTimeView = (TextView) findViewById(R.id.xczx);
        secondTimeView = (TextView) findViewById(R.id.bsfag);
        thirdTimeView = (TextView) findViewById(R.id.gsdvd);


        findViewById(R.id.xzcaf).setOnClickListener(this);

        ((TextView) findViewById(R.id.uvhjah)).setText(StringStore.getInstance().get("awith"));
        ((TextView) findViewById(R.id.iohhj)).setText(StringStore.getInstance().get("swith"));
        ((TextView) findViewById(R.id.tv_m_br_wi)).setText(StringStore.getInstance().get("dwith"));
        ((TextView) findViewById(R.id.tv_m_br_vi)).setText(StringStore.getInstance().get("fwith"));
        ((TextView) findViewById(R.id.ffff)).setText(StringStore.getInstance().get("qwith"));

        ImageLoader.with(this).load(StringStore.getInstance().get("datch")).into((ImageView) findViewById(R.id.iv_bbbb_1));
        ImageLoader.with(this).load(StringStore.getInstance().get("gatch")).into((ImageView) findViewById(R.id.iv_bbbb_2));
        ImageLoader.with(this).load(StringStore.getInstance().get("fatch")).into((ImageView) findViewById(R.id.iv_bbbb_3));

        findViewById(R.id.rrr_bac).setBackground(getResources().getDrawable(R.drawable.dra8));

        findViewById(R.id.rrr_1).setBackground(getResources().getDrawable(R.drawable.cishes));

        findViewById(R.id.rrr_xxx).setBackground(getResources().getDrawable(R.drawable.dishes));
        findViewById(R.id.gsdcfxcc).setBackground(getResources().getDrawable(R.drawable.dra1));

        // Both settings come from the same closeView(Feature.BSR) lookup: hiddenMs is how long the
        // button stays hidden and hiddenPercent is how likely hiding is.
        int delay = FeatureSwitches.getInstance().closeView(Feature.BSR).hiddenMs;
        int probability = FeatureSwitches.getInstance().closeView(Feature.BSR).hiddenPercent;
        // For a random share of openings the close button stays hidden until the delay has passed
        double rnd = Math.random() * 100;
        // rnd lies in [0, 100), so a hiddenPercent of 30 hides the button on about 30% of
        // openings, 0 never hides it and 100 always does.
        if (rnd < probability) {
            findViewById(R.id.xzcaf).setVisibility(View.GONE);
            MainThread.postDelayed(delay, new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.xzcaf).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Needs initViews to have run first, because panelButton is dereferenced straight away;
     * onCreate only calls this from the posted task.
     */
    private void bindListeners() {
        panelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.gsdcfxcc).setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.gsdcfxcc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing flag counts as on, so the first tap on a fresh install turns the
                // feature off.
                if (Prefs.getBoolean(Erty.this, PrefKeys.ERTY_ON, true)) {
                    Prefs.put(Erty.this, PrefKeys.ERTY_ON, false);
                    ((TextView) findViewById(R.id.ffff)).setText(StringStore.getInstance().get("wwith"));
                    FeatureSwitches.getInstance().setOn(feature, false);
                    // The off time is only written when turning off; turning back on leaves the
                    // last value in place.
                    Prefs.put(Erty.this, PrefKeys.ERTY_OFF_TIME, System.currentTimeMillis());
                } else {
                    FeatureSwitches.getInstance().setOn(feature, true);
                    ((TextView) findViewById(R.id.ffff)).setText(StringStore.getInstance().get("qwith"));
                    Prefs.put(Erty.this, PrefKeys.ERTY_ON, true);
                }
                // Either branch closes the panel, so each tap on it flips the state once.
                findViewById(R.id.gsdcfxcc).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.sadds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the animated view acts as a dismiss-outside for the open panel and
                // changes no setting.
                if (findViewById(R.id.gsdcfxcc).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.gsdcfxcc).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the close button is routed here; the isFinishing check keeps a second tap during
        // shutdown from handing off again.
        if (view.getId() == R.id.xzcaf) {
            if (!isFinishing()) handOff(this, HandOffReason.M_CLOSE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // feature must be set before anything else, since the panel handler later passes it to
        // setOn.
        feature = Feature.BSR;
        // When every switch is off, the activity hands off before any layout is set, so none of
        // the view fields are ever assigned.
        if (!FeatureSwitches.getInstance().anyOn()) {
            handOff(this, HandOffReason.MZBAHD);
            return;
        }
        setContentView(R.layout.rb);


        // Reads the stored count with a default of 0 and writes it back plus one, so the first
        // opening stores 1.
        int launches = Prefs.getInt(Erty.this, PrefKeys.ERTY_OPEN_COUNT, 0);

        Prefs.put(Erty.this, PrefKeys.ERTY_OPEN_COUNT, launches + 1);
        initViews();
        scalingView = findViewById(R.id.sadds);
        scalingView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.an5));

        // Posting defers the battery reads and listener binding until after onCreate returns, so
        // the layout is already in place.
        MainThread.post(new Runnable() {
            @Override
            @SuppressLint("SetTextI18n")
            public void run() {
                BatteryTimes batteryTimes = new BatteryTimes();
                HoursMinutes leftAtAverageDrain = batteryTimes.leftAtAverageDrain();
                HoursMinutes toFullCharge = batteryTimes.toFullCharge();
                HoursMinutes leftAtPresentDrain = batteryTimes.leftAtPresentDrain();

                if (leftAtAverageDrain != null) {
                    // Values are joined without padding, so 3 hours 5 minutes shows as "3h 5m"; a
                    // null estimate shows " - ".
                    firstTimeView.setText(leftAtAverageDrain.hours + "h " + leftAtAverageDrain.minutes + "m");
                } else {
                    firstTimeView.setText(" - ");
                }

                if (leftAtPresentDrain != null) {
                    secondTimeView.setText(leftAtPresentDrain.hours + "h " + leftAtPresentDrain.minutes + "m");
                } else {
                    secondTimeView.setText(" - ");
                }

                if (toFullCharge != null) {
                    thirdTimeView.setText(toFullCharge.hours + "h " + toFullCharge.minutes + "m");
                } else {
                    thirdTimeView.setText(" - ");
                }

                // Listeners are attached only after all three times are shown, so the panel cannot
                // be opened before then.
                bindListeners();
            }
        });


    }
}
