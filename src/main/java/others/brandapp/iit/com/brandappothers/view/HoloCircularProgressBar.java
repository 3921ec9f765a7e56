/*
 * Each onDraw paints a background circle, a progress arc from the top, and optionally a radial
 * marker tick and a filled thumb at the arc's end. Setters only store a value and call invalidate.
 * Sizes are taken from the view's width and height at draw time, so any measured size works.
 */
package others.brandapp.iit.com.brandappothers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring. Progress and marker run from 0 to 1, clockwise from the top. ObjectAnimator
 * drives it through the "progress" property.
 */
public class HoloCircularProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private float progress;
    private float markerProgress;
    private boolean markerEnabled = true;
    private boolean thumbEnabled = true;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eight density-independent pixels, e.g. 16 px at density 2; the same width is used by all
        // three paints.
        float strokeWidth = 8 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[] {backgroundPaint, progressPaint, markerPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
        backgroundPaint.setColor(0xFFE0E0E0);
        progressPaint.setColor(0xFF808080);
        markerPaint.setColor(0xFF808080);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * The value is not clamped; drawArc draws the whole ring for any sweep of 360 or more.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMarkerProgress(float markerProgress) {
        this.markerProgress = markerProgress;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        markerPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setMarkerEnabled(boolean enabled) {
        markerEnabled = enabled;
        invalidate();
    }

    public void setThumbEnabled(boolean enabled) {
        thumbEnabled = enabled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset is the full stroke width, not half, to leave room for the thumb, whose radius
        // is also the stroke width. E.g. a 100 px view with a 16 px stroke gives bounds 16..84 and
        // a radius of 34; the thumb at the top then reaches y = 0.
        float inset = progressPaint.getStrokeWidth();
        ringBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ringBounds, 0, 360, false, backgroundPaint);
        // A start angle of -90 puts zero at the top, e.g. progress 0.25 sweeps 90 degrees to the
        // right-hand side.
        canvas.drawArc(ringBounds, -90, 360 * progress, false, progressPaint);

        float radius = ringBounds.width() / 2;
        if (markerEnabled) {
            // E.g. markerProgress 0.5 gives 90 degrees, so cos is 0 and sin is 1 and the tick sits
            // at the bottom, spanning from one stroke width inside the ring to one outside.
            double angle = Math.toRadians(360 * markerProgress - 90);
            float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
            canvas.drawLine(ringBounds.centerX() + (radius - inset) * cos, ringBounds.centerY() + (radius - inset) * sin,
                    ringBounds.centerX() + (radius + inset) * cos, ringBounds.centerY() + (radius + inset) * sin, markerPaint);
        }
        if (thumbEnabled) {
            double angle = Math.toRadians(360 * progress - 90);
            // markerPaint is shared with the tick, so its style is switched to FILL only for the
            // thumb and set back to STROKE for the next frame.
            markerPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(ringBounds.centerX() + radius * (float) Math.cos(angle),
                    ringBounds.centerY() + radius * (float) Math.sin(angle), inset, markerPaint);
            markerPaint.setStyle(Paint.Style.STROKE);
        }
    }
}
