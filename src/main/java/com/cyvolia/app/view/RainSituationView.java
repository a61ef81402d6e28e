/*
 * Animates rain as drops falling across a custom view. A repeating one-second ValueAnimator drives
 * each frame: its listener advances every drop's velocity and position, lets spawnTick add a batch
 * of drops while running, and then invalidates so onDraw paints the drops still above the bottom
 * edge. The first onMeasure stores the size and seeds the first drops, and createDrop needs that
 * width, so drops can only be made after measuring. start and stop switch both spawning and the
 * animator on and off.
 */
package com.cyvolia.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.fast_cache_junk_cleaner.booster_master.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RainSituationView extends View {

    private int viewWidth;
    private int viewHeight;
    /**
     * Set by the first onMeasure, so the size capture and the seeding of the first drops happen
     * once; later size changes are not picked up.
     */
    boolean initialized = false;
    private int initialDropCount = 2;
    private int minFallSpeed = 300;
    private int fallSpeedRange = 30;
    private int minDropLength = 50;
    private int dropLengthRange = 10;
    Handler handler = new Handler();
    List<Raindrop> drops = new ArrayList<>();
    private boolean running = false;
    int spawnInterval = 40;  // 最大 时间间隅
    int spawnCounter = 0;
    ValueAnimator animator;

    public RainSituationView(Context context) {
        this(context, null);
    }

    public RainSituationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateDrops();
                spawnTick();
                invalidate();
            }
        });
    }

    private void spawnTick() {
        if (!running) {
            return;
        }
        // After a batch the counter resets to 0 and is then incremented to 1, so batches come
        // every 40 animator frames, not every 40 milliseconds; the first one comes on the 41st
        // frame.
        if (spawnCounter >= spawnInterval) {
            spawnCounter = 0;
            // nextInt(4) + 2 gives a batch of 2 to 5 drops.
            int dropCount = new Random().nextInt(4) + 2;
            for (int i = 0; i < dropCount; i++) {
                drops.add(createDrop());
            }
        }
        spawnCounter++;
    }

    private void updateDrops() {
        for (int i = 0; i < drops.size(); i++) {
            Raindrop drop = drops.get(i);
            drop.velocityX += drop.accelX;
            drop.velocityY += drop.accelY;
            drop.posX += drop.velocityX;
            drop.posY += drop.velocityY;
        }
    }

    private synchronized void spawnInitialDrops() {
        for (int i = 0; i < initialDropCount; i++) {
            drops.add(createDrop());
        }
    }

    private Raindrop createDrop() {
        // nextInt rejects a bound of zero or less, so this needs viewWidth above 10, and x lands
        // in 0 to viewWidth - 11. Length is 50 to 59 and speed 300 to 329, and the start lies up
        // to 1999 pixels above the top, so drops enter at staggered times.
        int posX = new Random().nextInt(viewWidth - 10);
        int length = new Random().nextInt(dropLengthRange) + minDropLength;
        int speed = new Random().nextInt(fallSpeedRange) + minFallSpeed;
        int yOffset = new Random().nextInt(2000);
        Raindrop drop = new Raindrop(posX, -yOffset, 0, length, 0, 0);
        drop.setColors(getResources().getColor(R.color.rain_end),
                getResources().getColor(R.color.rain_start));
        drop.setTrail(20, speed);
        drop.init();

        return drop;
    }

    public void start() {
        running = true;
        animator.start();
    }

    public void stop() {
        running = false;
        animator.end();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < drops.size(); i++) {
            // Drops at or below the bottom edge are skipped when drawing.
            if (drops.get(i).posY < viewHeight) {
                drops.get(i).draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (initialized) {
            return;
        }
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        initialized = true;
        spawnInitialDrops();
    }
}
