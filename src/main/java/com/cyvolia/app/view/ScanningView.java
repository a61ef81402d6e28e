/*
 * Draws a radar-style sweep: a 120-degree pie wedge filled with a SweepGradient centred on the
 * view, turned by an angle that grows while rotating. startRotation schedules a Timer task that
 * bumps the angle and requests a redraw, and stopRotation cancels it. The shader is built on the
 * first draw from whatever colours are set by then.
 */
package com.cyvolia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 扇形扫描效果View
 */

public class ScanningView extends View {

    private Paint paint;

    private RectF bounds;
    private int rotation=30;
    private int sweepAngle=-120;

    private Timer timer;
    private TimerTask rotateTask;

    private Shader sweepShader;

    private int[] colors;

    private int viewWidth;
    private int viewHeight;

    public ScanningView(Context context) {
        this(context,null);
    }

    public ScanningView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScanningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);

    }

    public void startRotation(){

        rotateTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread, hence postInvalidate; 5 degrees every 20 ms is 250
                // degrees per second, starting after a 200 ms delay.
                rotation += 5;
                postInvalidate();

            }
        };

        timer = new Timer();
        timer.schedule(rotateTask,200,20);

    }

    public void stopRotation(){
        // Both are nulled so that a later startRotation builds a fresh Timer, since a cancelled
        // Timer cannot schedule again.
        if(rotateTask!=null && timer!=null){
            timer.cancel();
            rotateTask.cancel();
            timer = null;
            rotateTask = null;
        }
    }

    /**
     * 初始化画扇形的区域并画出扇形
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Size and bounds are captured on the first draw with a non-zero size; the wedge fills the
        // whole view, so a non-square view gives an elliptical wedge.
        if(viewWidth==0  || viewHeight==0){
            viewWidth = getWidth();
            viewHeight = getHeight();

            bounds = new RectF(0,0,viewWidth,viewHeight);

        }
        // The shader is built once, so setColors only takes effect if it is called before the
        // first draw.
        if(sweepShader==null){

            //如果没有设置颜色，就设置默认颜色
            if(colors==null){
                colors = new int[] {0xffffff,0xffffff,0x5a7bef,0xd95a7bef};
            }

            sweepShader = new SweepGradient(viewWidth/2, viewHeight/2,colors,null);

            //设置画笔着色器
            paint.setShader(sweepShader);

        }
        //当画布旋转一定的角度之后，画出的图形默认会偏左上方向旋转，如果要复原，需要指定旋转的中心点
        canvas.rotate(rotation, viewWidth/2, viewHeight/2);

        // The negative sweep draws the 120-degree wedge counterclockwise from the rotated zero
        // angle, closed to the centre.
        canvas.drawArc(bounds,0,sweepAngle,true,paint);
    }

    /**
     * 设置着色器的颜色
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }
}
