/*
 * Implements a two-state toggle drawn as a pill-shaped track with a round thumb. The constructor
 * reads the thumb and track colours, builds the paints, starts closed and listens to its own
 * clicks. onSizeChanged derives all geometry from the size; each click flips the state, animates
 * the thumb's x and the track colour together over 200 ms and notifies the listener. setChecked
 * sets the end state directly, and onMeasure supplies a default size of 120 by 60 dp.
 */
package com.cyvolia.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fast_cache_junk_cleaner.booster_master.R;

/**
 * 自定义 SwitchButton
 */
public class SwitchButton extends View implements View.OnClickListener {


    // 状态
    private State state;

    private int viewHeight;
    private int viewWidth;
    private Paint thumbPaint;// 钢笔
    private Paint trackPaint;
    // 关闭状态底色
    private int offTrackColor;
    // 打开状态底色
    private int onTrackColor;
    private RectF trackRect;
    private int thumbColor;
    private int trackColor;
    // 按钮原点X
    private float thumbX;
    // 按钮原点Y
    private int centerY;
    // 按钮边距
    private float thumbMargin;
    // 按钮半径
    private float thumbRadius;
    // 打开状态X
    private int openX;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 构造方法，从资源文件获得属性。
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SwitchView, defStyleAttr,
                R.style.def_switch_view);
        // Only attributes that have a value are iterated: index 0 sets the thumb colour and index
        // 1 the track colour, and a colour that gets no value stays 0.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = ta.getIndex(i);

            switch (index) {
                case 0:
                    thumbColor = ta.getColor(index, Color.BLACK);
                    break;
                case 1:
                    trackColor = ta.getColor(index, Color.BLACK);
                    break;
                default:
                    break;
            }
        }
        ta.recycle();
        initPaints();
    }

    /**
     * Both callers pass zero text size and stroke width with FILL style, so only the colour
     * matters for the shapes drawn here.
     */
    private Paint createPaint(int color, int textSize, Paint.Style style, int strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);//钢笔标签，抗锯齿
        paint.setColor(color);//设置画笔颜色
        paint.setStrokeWidth(strokeWidth);//设置画笔粗细
        paint.setDither(true);//Dither是影响颜色高低的，怎么样获得一个高清晰的颜色，这个就是更高级的颜色
        paint.setTextSize(textSize);//设置文本大小
        paint.setStyle(style);//设置style
        paint.setStrokeCap(Paint.Cap.ROUND);//设置画笔的笔触
        paint.setStrokeJoin(Paint.Join.ROUND);//设置画笔的笔触
        return paint;
    }

    private void initPaints() {
        // The original track colour is kept here because the track animation overwrites trackColor
        // on every frame.
        this.offTrackColor = trackColor;
        this.onTrackColor = getResources().getColor(R.color.switch_color_on);
        thumbPaint = createPaint(thumbColor, 0, Paint.Style.FILL, 0);
        trackPaint = createPaint(trackColor, 0, Paint.Style.FILL, 0);
        state = State.CLOSE;
        // FIXME 如果重写了onClick事件，在里面将不会处理这个事件。
        this.setOnClickListener(this);
    }

    /**
     * 滚动按钮动画
     */

    private void animateTo(int startX, int endX, int startTColor, int endTColor) {
        // 属性动画
        ValueAnimator thumbAnimator = ValueAnimator.ofFloat(startX, endX);
        // 动画变化监听
        thumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前动画的进度值
                thumbX = (Float) animation.getAnimatedValue();
                // 刷新View，会调用onDraw()方法
                postInvalidate();
            }
        });
        // 按钮背景动画
        ValueAnimator trackAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startTColor, endTColor);
        trackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ArgbEvaluator blends each colour channel separately; the blended value also
                // replaces trackColor.
                trackColor = (int) animation.getAnimatedValue();
                trackPaint.setColor(trackColor);
                postInvalidate();
            }
        });
        // 属性动画集合
        AnimatorSet animatorSet = new AnimatorSet();
        //合并动画
        animatorSet.playTogether(thumbAnimator, trackAnimator);
        // 动画执行时间
        animatorSet.setDuration(200);
        // Clicks are turned off for the 200 ms run, so a second tap cannot start an overlapping
        // animation after state has already flipped.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // animator running, disable click
                setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setClickable(true);
            }
        });
        animatorSet.start();
    }

    /**
     * 画按钮
     */
    private void drawThumb(Canvas canvas) {
        canvas.drawCircle(thumbX, centerY, thumbRadius, thumbPaint);
    }

    /**
     * 画底色
     */
    private void drawTrack(Canvas canvas) {
        // A corner radius of half the height turns the track ends into semicircles.
        canvas.drawRoundRect(trackRect, centerY, centerY, trackPaint);
    }


    // 点击监听

    @Override
    public void onClick(View v) {
        // State flips first, then the animation runs from the old side to the new one.
        if (state == State.CLOSE) {
            state = State.OPEN;
        } else {
            state = State.CLOSE;
        }

        int start_x, end_x, start_c, end_c;

        // The closed x is centerY because the thumb centre sits half a height in from the left
        // edge, and openX mirrors this on the right; for a 120 by 60 px view the thumb moves
        // between 30 and 90.
        if (state == State.CLOSE) {
            start_x = openX;
            end_x = centerY;
            start_c = onTrackColor;
            end_c = offTrackColor;
        } else {
            start_x = centerY;
            end_x = openX;
            start_c = offTrackColor;
            end_c = onTrackColor;

        }
        animateTo(start_x, end_x, start_c, end_c);
        // The listener is told the new state right away, before the 200 ms animation finishes.
        if (listener != null) {
            if (state == State.OPEN) {
                this.listener.onCheckedChanged(this, true);
            } else {
                this.listener.onCheckedChanged(this, false);
            }

        }
    }

    // override onDraw method
    @Override
    protected void onDraw(Canvas canvas) {
        drawTrack(canvas);
        drawThumb(canvas);
    }

    // 测量了宽和高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 给他一个默认宽度
        // FIXME 利用宏定义进行设置
        int defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources()
                .getDisplayMetrics());
        // MeasureSpec.EXACTLY : 对应于LayoutParams中的match_parent和具体尺寸
        // MeasureSpec.AT_MOST : 对应于LayoutParams中的wrap_content
        // MeasureSpec.UNSPECIFIED : 父容器不对View有任何限制
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            // wrap_content or unconstrained sizes become an exact 120 dp width, and likewise 60 dp
            // height below; exact sizes from the parent are kept.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(defaultWidth, MeasureSpec.EXACTLY);
        }

        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
                .getDisplayMetrics());
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
        }

        // 测量宽高
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewHeight = h;
        viewWidth = w;
        // 计算
        thumbMargin = (float) w / 30;
        centerY = this.viewHeight / 2;
        thumbRadius = (this.viewHeight - thumbMargin * 2) / 2;
        openX = this.viewWidth - centerY;
        // The thumb is first placed on the closed side and moved right only when OPEN, so after a
        // resize, or a setChecked(true) made before layout, it is still drawn on the right side.
        thumbX = centerY;
        trackRect = new RectF(0, 0, viewWidth, viewHeight);
        if (state == State.OPEN) {
            trackPaint.setColor(onTrackColor);
            thumbX = openX;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        listener = l;
    }

    public void setChecked(boolean checked) {
        // Jumps straight to the end state, with no animation and no listener call.
        if (checked) {
            trackPaint.setColor(onTrackColor);
            thumbX = openX;
            state = State.OPEN;
        } else {
            trackPaint.setColor(offTrackColor);
            thumbX = centerY;
            state = State.CLOSE;
        }
        postInvalidate();
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public enum State {
        OPEN, CLOSE
    }
}
