package com.cyvolia.app.listener;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks all do nothing; callers override the ones they need,
 * mostly onAnimationEnd.
 */
public abstract class AnimatorEndListener extends AnimatorListenerAdapter {
}
