/*
 * Drives a WaveView with two animators: a one-second rise of its water level from 0 to the given
 * level, and a linear shift from 0 to 1 that repeats without end. The shift animator is kept on
 * the view, which restarts or cancels it as it joins or leaves a window.
 */
package com.master.booster.view;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Raises a WaveView's water from empty to a level over a second while its wave keeps moving. A
 * new start takes the place of the view's earlier one.
 */
public class WaveAnimator {
    private final WaveView view;
    private final float level;

    public WaveAnimator(WaveView view, float level) {
        this.view = view;
        this.level = level;
    }

    public void start() {
        ValueAnimator levelAnimator = ValueAnimator.ofFloat(0f, level);
        levelAnimator.setDuration(1000);
        levelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setWaterLevel((Float) animation.getAnimatedValue());
            }
        });
        levelAnimator.start();

        ValueAnimator shiftAnimator = ValueAnimator.ofFloat(0f, 1f);
        shiftAnimator.setDuration(1500);
        shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Linear timing keeps the wave moving at a steady speed. A shift of 1 draws the same wave
        // as 0, so each repeat joins without a jump.
        shiftAnimator.setInterpolator(new LinearInterpolator());
        shiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setWaveShift((Float) animation.getAnimatedValue());
            }
        });
        // Cancelling the earlier shift first stops two endless animators from both setting the
        // view's shift.
        if (view.shiftAnimator != null)
            view.shiftAnimator.cancel();
        view.shiftAnimator = shiftAnimator;
        shiftAnimator.start();
    }
}
