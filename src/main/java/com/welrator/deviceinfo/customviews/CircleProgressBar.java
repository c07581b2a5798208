/*
 * Draws a square ring centred in the view: a dark-grey full track, then a round-capped arc for the
 * progress, then the percent text. Each setter stores its value in a paint or field and calls
 * invalidate, and onDraw works out stroke width and bounds from the current size on every pass.
 */
package com.welrator.deviceinfo.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top to the progress (0-100), with the percent written in its
 * middle.
 */
public class CircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.DKGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFFAB40);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 130 draws as 100 and -5 as 0, so the arc never exceeds
        // a full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setProgressTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, so a 240x300 view gets a 20 px ring.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // A stroke is centred on the oval's edge, so the oval is inset by half the stroke on each
        // side; without this the outer half of the stroke would be clipped.
        float inset = stroke / 2;
        float size = Math.min(getWidth(), getHeight());
        ring.set(inset, inset, size - inset, size - inset);
        // Moves the square to the middle of the longer axis: for 240x300 it shifts down by
        // (300-240)/2 = 30.
        ring.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawOval(ring, trackPaint);
        // -90 starts the arc at the top; progress 25 sweeps 25*360/100 = 90 degrees clockwise.
        canvas.drawArc(ring, -90, progress * 360 / 100f, false, progressPaint);
        // ascent is negative, so subtracting half of descent+ascent lowers the baseline until the
        // glyphs sit centred on the ring's centre.
        float baseline = ring.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", ring.centerX(), baseline, textPaint);
    }
}
