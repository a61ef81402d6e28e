/*
 * Runs a full-screen animated screen for the ASB feature: an image slides in and shakes, the five
 * card images fly across in turn on each cycle run, and a progress label counts up for six seconds
 * before the image slides out and a second image spins. onCreate checks FeatureSwitches first. It
 * then wires the views, starts the card cycle with its countdown, starts the slide-in, and records
 * open times and an open count in Prefs. The running flag, cardIndex and shakeAnimator are shared
 * by the repeating cycleTask, the countdown's end sequence and onDestroy; both stopping paths
 * clear running and call MainThread.stopRepeating. A toggle view stores the feature's on or off
 * state, and the close view hands off through handOff.
 */
package io.fabric.sdk.android.services.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import io.fabric.sdk.android.services.c.Feature;
import io.fabric.sdk.android.services.c.FeatureSwitches;
import io.fabric.sdk.android.services.c.HandOffReason;
import io.fabric.sdk.android.services.network.FeatureActivity;
import io.fabric.sdk.android.services.network.PrefKeys;
import io.fabric.sdk.android.services.persistence.ErrorLog;
import io.fabric.sdk.android.services.persistence.Prefs;
import io.fabric.sdk.android.services.settings.Dimens;
import io.fabric.sdk.android.services.ui.core.StringStore;

public class Iopa extends FeatureActivity implements View.OnClickListener {
    // other views
    private RelativeLayout containerLayout;
    /**
     * Tapping this layout reveals the dddd toggle view; tapping bbbb hides it again.
     */
    private RelativeLayout overlayLayout;
    // image views
    private ImageView rotatingImage;
    /**
     * Slides in, shakes, is nudged and slides out; it is hidden when the exit sequence ends and
     * rotatingImage takes its place.
     */
    private ImageView movingImage;
    private ImageView cardTwo;
    private ImageView cardThree;
    private ImageView cardFour;
    private ImageView cardFive;
    private ImageView cardOne;
    // text view
    private TextView progressText;
    /**
     * Holds cardOne to cardFive in that order, so a card's position is also the stage index
     * CardAnimator switches on.
     */
    private ArrayList<View> cards;
    /**
     * Counts every cycleTask run and is never reset; the count modulo the card count picks the
     * next card.
     */
    private AtomicInteger cardIndex = new AtomicInteger(0);
    /**
     * Set true when the cycle starts and false when the exit sequence or onDestroy stops it; each
     * queued card run checks it first.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * These constants equal the card positions 0 to 4 and serve as the case labels in
     * CardAnimator.configureAnimation.
     */
    private final int stageZero = 0;
    private final int stageOne = 1;
    private final int stageTwo = 2;
    private final int stageThree = 3;
    private final int stageFour = 4;
    /**
     * Screen width less Dimens.dpToPx(this, 32), set in startShake; slideImage and CardAnimator
     * derive their positions from it.
     */
    private int contentWidth;
    /**
     * Dimens.dpToPx(this, 204), also set in startShake before the first slide.
     */
    private int imageSize;
    /**
     * Kept so slideImage and onDestroy can cancel the endlessly repeating shake.
     */
    private AnimatorSet shakeAnimator;
    /**
     * Shared by the countdown's tick and finish callbacks: each tick adds one, and finish resets
     * it to 0.
     */
    private int progressPercent = 0;

    // 起点在视图左侧之外，终点为位移加上视图宽度
    private int[] computeSlideOffsets(View view, int startY, int endX) {
        // CardAnimator always passes startY as 0, so the second value is endX plus the view width
        // and becomes the card's end Y, giving a diagonal path. With a measured width of 100 and
        // endX of 830 this returns -100 and 930.
        return new int[]{-view.getMeasuredWidth(), endX + startY + view.getMeasuredWidth()};
    }

    /**
     * Returns the started set so callers can chain the next step with a listener; slideIn true is
     * the entry from below, false the exit toward the top edge.
     */
    private AnimatorSet slideImage(boolean slideIn) {
        // Cancelling first stops the infinite shake from moving the image while this slide runs.
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        movingImage.setVisibility(View.VISIBLE);
        // Measures the image with no size limit so it has a measured size before it is animated.
        movingImage.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        AnimatorSet imageSlideAnimator = new AnimatorSet();
        int slideEndX, slideEndY;
        int slideStartX, slideStartY;
        if (slideIn) {
            // The slide in starts half an image left of its end point and one image size
            // below. With a contentWidth of 1000, an imageSize of 204 and a value v from
            // Dimens.dpToPx(this, 32), it runs from X = 398 - v, Y = 204 to X = 500 - v, Y = 102 - v.
            slideStartX = contentWidth / 2 - Dimens.dpToPx(this, 32) - imageSize / 2;
            slideStartY = imageSize;
            slideEndX = contentWidth / 2 - Dimens.dpToPx(this, 32);
            slideEndY = imageSize / 2 - Dimens.dpToPx(this, 32);
            imageSlideAnimator.setDuration(500);
        } else {
            // The exit begins wherever the nudge left the image. With a contentWidth of 1000 and
            // an imageSize of 204 it ends at X = 602 - v and Y = -v, where v is
            // Dimens.dpToPx(this, 32).
            slideStartX = (int) movingImage.getX();
            slideStartY = (int) movingImage.getY();
            slideEndX = contentWidth / 2 + imageSize / 2 - Dimens.dpToPx(this, 32);
            slideEndY = 0 - Dimens.dpToPx(this, 32);
            imageSlideAnimator.setDuration(300);
        }
        // Both animators set the "X" and "Y" positions rather than translations, so the start and
        // end values are positions in the parent.
        Animator xAnimator = ObjectAnimator.ofFloat(movingImage, "X", slideStartX, slideEndX);
        Animator yAnimator = ObjectAnimator.ofFloat(movingImage, "Y", slideStartY, slideEndY);
        imageSlideAnimator.play(xAnimator).with(yAnimator);
        imageSlideAnimator.start();
        return imageSlideAnimator;
    }

    /**
     * Must run after setupViews, since it reads the card views, the overlay and the toggle views
     * assigned there.
     */
    private void startCardCycle() {
        // 每隔一秒启动定时器，用来启动一个卡片现象的动画效果
        cards = new ArrayList<>();// 存在5个卡片的数据对象
        cards.add(cardOne);
        cards.add(cardTwo);
        cards.add(cardThree);
        cards.add(cardFour);
        cards.add(cardFive);
        running.set(true);
        // Starts the repeating cycleTask and then the six-second countdown whose end sequence
        // stops it.
        MainThread.repeat(0, 1000, cycleTask);
        startCountdown();   // 倒数
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.dddd).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.dddd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag defaults to true. Each tap flips it, updates the label and
                // passes the new state to setOn(feature, …). Only switching off records the time
                // under IOPA_OFF_TIME.
                if (Prefs.getBoolean(Iopa.this, PrefKeys.IOPA_ON, true)) {
                    Prefs.put(Iopa.this, PrefKeys.IOPA_ON, false);
                    ((TextView) findViewById(R.id.ffff)).setText(StringStore.getInstance().get("wwith"));
                    FeatureSwitches.getInstance().setOn(feature, false);
                    Prefs.put(Iopa.this, PrefKeys.IOPA_OFF_TIME, System.currentTimeMillis());
                } else {
                    ((TextView) findViewById(R.id.ffff)).setText(StringStore.getInstance().get("qwith"));
                    FeatureSwitches.getInstance().setOn(feature, true);
                    Prefs.put(Iopa.this, PrefKeys.IOPA_ON, true);
                }
                findViewById(R.id.dddd).setVisibility(View.GONE);
            }
        });
        // Tapping bbbb only closes an open toggle view and does nothing otherwise.
        findViewById(R.id.bbbb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findViewById(R.id.dddd).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.dddd).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // feature is set before the check because both the handoff below and the toggle handlers read
        // it.
        feature = Feature.ASB;
        // When this check fails, the screen hands off through handOff(...) and returns before any view
        // or timer is set up.
        if (!FeatureSwitches.getInstance().anyOn()) {
            handOff(this, HandOffReason.MZBAHD);
            return;
        }
        // The layout must be set before setupViews looks up its views. startShake sets
        // contentWidth and imageSize, which slideImage and CardAnimator read.
        setContentView(R.layout.ba);
        setupViews();
        startCardCycle();
        startShake();
        // The open time is stored under two keys.
        Prefs.put(this, PrefKeys.IOPA_OPEN_TIME, System.currentTimeMillis());
        Prefs.put(this, PrefKeys.IOPA_OPEN_TIME_2, System.currentTimeMillis());
        // The open count starts from 0 when nothing is stored, so the first open stores 1.
        int count = Prefs.getInt(this, PrefKeys.IOPA_OPEN_COUNT, 0);
        Prefs.put(this, PrefKeys.IOPA_OPEN_COUNT, count + 1);
    }

    /**
     * Sets the labels and backgrounds and loads the images named by two StringStore entries
     * through ImageLoader. It also assigns the card and label fields and may hide the close view
     * for a while.
     */
    private void setupViews() {
        ((TextView) findViewById(R.id.qqqq)).setText(StringStore.getInstance().get("match"));
        ((TextView) findViewById(R.id.ffff)).setText(StringStore.getInstance().get("qwith"));
        overlayLayout = (RelativeLayout) findViewById(R.id.cccc);
        findViewById(R.id.wwww).setOnClickListener(this);
        movingImage = (ImageView) findViewById(R.id.oooo);
        rotatingImage = (ImageView) findViewById(R.id.pppp);
        findViewById(R.id.bbbb).setBackground(getResources().getDrawable(R.drawable.dra7));
        findViewById(R.id.mmm_1).setBackground(getResources().getDrawable(R.drawable.vishes));
        findViewById(R.id.wwww).setBackground(getResources().getDrawable(R.drawable.jishes));
        findViewById(R.id.dddd).setBackground(getResources().getDrawable(R.drawable.dra1));
        findViewById(R.id.rrrr).setBackground(getResources().getDrawable(R.drawable.tishes));
        findViewById(R.id.tttt).setBackground(getResources().getDrawable(R.drawable.uishes));
        findViewById(R.id.yyyy).setBackground(getResources().getDrawable(R.drawable.uishes));
        findViewById(R.id.uuuu).setBackground(getResources().getDrawable(R.drawable.yishes));
        findViewById(R.id.iiii).setBackground(getResources().getDrawable(R.drawable.iishes));
        ((TextView) findViewById(R.id.ssss)).setTextColor(getResources().getColor(R.color.color_FF4970F2));
        ImageLoader.with(this).load(StringStore.getInstance().get("natch")).into(rotatingImage);
        ImageLoader.with(this).load(StringStore.getInstance().get("vatch")).into(movingImage);
        containerLayout = (RelativeLayout) findViewById(R.id.eeee);
        cardTwo = (ImageView) findViewById(R.id.rrrr);
        cardThree = (ImageView) findViewById(R.id.tttt);
        cardFour = (ImageView) findViewById(R.id.yyyy);
        cardFive = (ImageView) findViewById(R.id.uuuu);
        cardOne = (ImageView) findViewById(R.id.iiii);
        progressText = (TextView) findViewById(R.id.ssss);
        // closeView(feature) is read twice, once for the delay and once for the chance of hiding.
        int showTime = FeatureSwitches.getInstance().closeView(feature).hiddenMs;
        int showTimePer = FeatureSwitches.getInstance().closeView(feature).hiddenPercent;
        // rnd lies in [0, 100), so the close view is hidden with a chance of hiddenPercent
        // percent. A value of 30 hides it on about 30 of 100 opens, 0 never hides it, and 100 or
        // more always does.
        double rnd = Math.random() * 100;
        if (rnd < showTimePer) {
            findViewById(R.id.wwww).setVisibility(View.GONE);
            // The hidden close view comes back after showTime, in the units MainThread.postDelayed takes.
            MainThread.postDelayed(showTime, new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.wwww).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Drives the progress label for six seconds and schedules the exit sequence for the same
     * moment.
     */
    private void startCountdown() {
        // The timer ticks every 60 ms for 6 s, so progressPercent counts ticks and reaches about
        // 100. The text then reads as a percentage.
        new CountDownTimer(6 * 1000, 60) {
            @SuppressLint({"StringFormatMatches", "SetTextI18n"})
            @Override
            public void onFinish() {
                progressPercent = 0;
                Random random = new Random();
                // random.nextInt(20) yields 0 to 19, so the figure formatted into the rwith string
                // is 10 to 29, for example 10 + 7 = 17, and a percent sign is appended.
                progressText.setText(String.format(StringStore.getInstance().get("rwith"), 10 + random.nextInt(20)) + "%");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick posts the increment through MainThread.post rather than changing the
                // label directly.
                MainThread.post(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        progressPercent += 1;
                        progressText.setText(StringStore.getInstance().get("ewith") + " " + progressPercent + "%");
                    }
                });
            }
        }.start();
        // Runs at the same six-second mark as the countdown's end and starts the exit: a nudge,
        // the slide out, then the spin.
        MainThread.postDelayed(6 * 1000, new Runnable() {
            @Override
            public void run() {
                final AnimatorSet nudgeAnimator = new AnimatorSet();
                // The nudge uses the image's current X and Y as its starting translation values
                // and shifts them 50 px left and 50 px down over 600 ms.
                ObjectAnimator xAnimator = ObjectAnimator.ofFloat(movingImage, "translationX", movingImage.getX(), movingImage.getX() - 50);
                ObjectAnimator yAnimator = ObjectAnimator.ofFloat(movingImage, "translationY", movingImage.getY(), movingImage.getY() + 50);
                nudgeAnimator.setDuration(600);
                nudgeAnimator.play(xAnimator).with(yAnimator);
                nudgeAnimator.start();
                nudgeAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The slide out begins only once the nudge ends; slideImage(false) also
                        // cancels the shake.
                        Animator imageBackAnimator = slideImage(false);
                        imageBackAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                movingImage.setVisibility(View.GONE);
                                rotatingImage.setVisibility(View.VISIBLE);
                                // A one-second turn of rotatingImage about its Y axis; after the
                                // turn starts, the card cycle is stopped.
                                ObjectAnimator spinAnimator = ObjectAnimator.ofFloat(rotatingImage, View.ROTATION_Y, 0f, 360f);
                                spinAnimator.setDuration(1000);
                                spinAnimator.start();
                                // Clearing the flag and calling MainThread.stopRepeating(cycleTask)
                                // together end the card cycle. The flag also stops any run already queued.
                                running.set(false);
                                MainThread.stopRepeating(cycleTask);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        });
    }

    /**
     * contentWidth and imageSize are set here before slideImage(true) reads them; the shake starts
     * only when the slide in ends.
     */
    private void startShake() {
        // For example, on a 1080 px wide screen where Dimens.dpToPx(this, 32) returns 96,
        // contentWidth is 984.
        contentWidth = getResources().getDisplayMetrics().widthPixels - Dimens.dpToPx(this, 32);
        imageSize = Dimens.dpToPx(this, 204);
        Animator startAnimator = slideImage(true);
        startAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // 滑入动画播放完成之后开始抖动
                float currentX = movingImage.getX();
                // The shake keyframes are built around the image's position after the slide in.
                float currentY = movingImage.getY();
                shakeAnimator = new AnimatorSet();
                shakeAnimator.setDuration(300);
                // The set's 300 ms duration applies to each child, so one pass through the five
                // keyframes (10 px one way, 10 px the other, ending 5 px off) takes 300 ms.
                ObjectAnimator xShakeAnimator = ObjectAnimator.ofFloat(movingImage, "translationX", currentX, currentX - 10, currentX, currentX + 10, currentX + 5);
                // With INFINITE repeats the shake stops only when slideImage or onDestroy cancels
                // it.
                xShakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                ObjectAnimator yShakeAnimator = ObjectAnimator.ofFloat(movingImage, "translationY", currentY, currentY - 10, currentY, currentY + 10, currentY + 5);
                yShakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                shakeAnimator.play(xShakeAnimator).with(yShakeAnimator);
                shakeAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
    /**
     * Each run posts the card step through MainThread.post, so the running check and the view
     * changes happen inside that posted runnable.
     */
    Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    // Drops a run that was already queued when the cycle was stopped.
                    if (!running.get()) {
                        return;
                    }
                    // The index goes 0, 1, 2, 3, 4, 0 and so on: the seventh run reads 6, and 6 %
                    // 5 = 1, so cardTwo plays stageOne.
                    int index = cardIndex.getAndAdd(1) % cards.size();
                    final View view = cards.get(index);
                    // Shown before the animation starts; the end callback hides the card again,
                    // ready for its next turn five runs later.
                    view.setVisibility(View.VISIBLE);
                    try {
                        final CardAnimator cardAnimator = new CardAnimator(view, index);
                        cardAnimator.animatorSet.start();
                        cardAnimator.animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                cardAnimator.view.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                cardAnimator.view.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    } catch (Exception e) {
                        // A failure while building or starting one card is logged through
                        // ErrorLog, and the cycle carries on with the next run.
                        ErrorLog.log(e);
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // A close before the exit sequence ends the card cycle and the endless shake here.
        running.set(false);
        MainThread.stopRepeating(cycleTask);
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The isFinishing check keeps a tap on the close view from handing off again while the
        // screen is already finishing.
        if (v.getId() == R.id.wwww && !isFinishing()) {
            handOff(this, HandOffReason.M_CLOSE);
        }
    }

    /**
     * Builds, for one card and its stage index, an animator set that moves the card by translation
     * from the upper right across and down to the left.
     */
    private class CardAnimator {
        private AnimatorSet animatorSet;
        /**
         * Default that each stage case overwrites with a value from 900 to 1500 ms.
         */
        private long duration = 1000L;
        private View view;
        private int index;
        private int startY, startX;
        private int endX, endY;

        private CardAnimator(View view, int index) {
            this.view = view;
            this.index = index;
            configureAnimation();
        }

        /**
         * Only the stage cases assign endX, endY and startX; an index outside 0 to 4 leaves them
         * at 0 with the default duration.
         */
        private void configureAnimation() {
            switch (index) {
                case stageZero:
                    startY = 0;
                    // Dividing before multiplying truncates first: a contentWidth of 1000 gives
                    // 166 * 5 = 830, where 1000 * 5 / 6 would give 833.
                    endX = contentWidth / 6 * 5;
                    int[] offsets = computeSlideOffsets(view, startY, endX);
                    startX = offsets[0];
                    endY = offsets[1];
                    duration = 1000L;
                    break;
                case stageOne:
                    // The other stages multiply first. With a contentWidth of 700, stages one to
                    // four reach 300, 200, 600 and 800, so stageFour starts beyond the container
                    // width.
                    endX = contentWidth * 3 / 7;
                    startY = 0;
                    offsets = computeSlideOffsets(view, startY, endX);
                    startX = offsets[0];
                    endY = offsets[1];
                    duration = 1000L;
                    break;
                case stageTwo:
                    endX = contentWidth * 2 / 7;
                    startY = 0;
                    offsets = computeSlideOffsets(view, startY, endX);
                    startX = offsets[0];
                    endY = offsets[1];
                    duration = 900L;
                    break;
                case stageThree:
                    duration = 1200L;
                    endX = contentWidth * 6 / 7;
                    startY = 0;
                    offsets = computeSlideOffsets(view, startY, endX);
                    startX = offsets[0];
                    endY = offsets[1];
                    break;
                case stageFour:
                    endX = contentWidth * 8 / 7;
                    startY = 0;
                    offsets = computeSlideOffsets(view, startY, endX);
                    startX = offsets[0];
                    endY = offsets[1];
                    duration = 1500L;
                    break;
            }
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(duration);
            // The X animator runs from endX to startX, so endX is the card's starting translation
            // and the negative width its finish; Y runs from 0 down to endY at the same time.
            Animator xAnimator = ObjectAnimator.ofFloat(view, "translationX", endX, startX);
            Animator yAnimator = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
            animatorSet.play(xAnimator).with(yAnimator);
        }
    }
}
