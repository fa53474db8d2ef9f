package com.master.booster.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filling the view up to a level (0..1 of its height), its surface a sine wave one view
 * wide, moved along by the wave shift (0..1 of a wave length).
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float waterLevel;
    private float waveShift;
    /** The wave's endless shift: WaveAnimator sets it, and it runs while the view is in a window. */
    ValueAnimator shiftAnimator;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x66FFFFFF);
    }

    public void setWaterLevel(float waterLevel) {
        this.waterLevel = waterLevel;
        invalidate();
    }

    public void setWaveShift(float waveShift) {
        this.waveShift = waveShift;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a shift that detach cancelled; a running one is left alone.
        if (shiftAnimator != null && !shiftAnimator.isStarted())
            shiftAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shiftAnimator != null)
            shiftAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Level 0.75 on a 400 px view puts the mean surface at y=100, swinging 16 px (4% of
        // height) either way.
        float surface = height * (1 - waterLevel);
        float amplitude = height * 0.04f;
        path.reset();
        // Starting at bottom-left and closing via bottom-right fills everything under the surface.
        path.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            // One sine period per width; a growing shift moves the crests right.
            double angle = 2 * Math.PI * ((float) x / width - waveShift);
            path.lineTo(x, surface + amplitude * (float) Math.sin(angle));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
