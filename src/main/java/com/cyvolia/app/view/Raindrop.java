/*
 * Holds one streak's position, motion and colours, and draws it as a round-capped 4 px vertical
 * line, length px long, shaded by a gradient along it. Calls go in order: constructor, setColors,
 * setTrail, then init, which derives velocityY; draw reads posX and posY afresh on each call.
 */
package com.cyvolia.app.view;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * One falling streak of RainSituationView, which moves it by velocity (plus acceleration) each
 * frame. The head (bottom) takes the end colour and the tail the start colour.
 */
public class Raindrop {
    public float posX;
    public float posY;
    public float velocityX;
    public float velocityY;
    public float accelX;
    public float accelY;
    private int length;
    private int endColor;
    private int startColor;
    /**
     * frames and speed are read only by init, so changing them later has no effect until init runs
     * again.
     */
    private int frames;
    private int speed;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Raindrop(float posX, float posY, float velocityX, int length, float accelX, float accelY) {
        this.posX = posX;
        this.posY = posY;
        this.velocityX = velocityX;
        this.length = length;
        this.accelX = accelX;
        this.accelY = accelY;
    }

    public void setColors(int endColor, int startColor) {
        this.endColor = endColor;
        this.startColor = startColor;
    }

    /** The drop falls speed px in every run of frames frames. */
    public void setTrail(int frames, int speed) {
        this.frames = frames;
        this.speed = speed;
    }

    public void init() {
        // The cast makes this float division: frames 20 and speed 400 give 20 px per frame, and
        // speed 3 over 2 frames gives 1.5.
        velocityY = (float) speed / frames;
        paint.setStrokeWidth(4);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void draw(Canvas canvas) {
        // The gradient is rebuilt on every draw because its ends follow posY.
        paint.setShader(new LinearGradient(posX, posY, posX, posY + length, startColor, endColor,
                Shader.TileMode.CLAMP));
        canvas.drawLine(posX, posY, posX, posY + length, paint);
    }
}
