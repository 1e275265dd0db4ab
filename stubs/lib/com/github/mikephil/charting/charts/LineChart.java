// Small replacement for MPAndroidChart (com.github.mikephil.charting), written from this app's calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws each data set as straight segments with optional fill and circles, plus axis lines and
 * x-axis grid lines and labels, and scrolls sideways only. Unlike MPAndroidChart, it draws no
 * legend, description, y-axis labels, y grid lines or value text, and has no zoom or highlighting.
 */
public class LineChart extends View {
    private static final int FILL_COLOR = Color.argb(85, 140, 234, 255);

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();
    private final float[] extraOffsets = new float[4];
    private LineData data;
    private boolean dragXEnabled = true;
    private float visibleXMin = 0f;
    private float visibleXMax = Float.MAX_VALUE;
    private float lowX = -Float.MAX_VALUE;
    private float lastTouchX;
    private ValueAnimator animator;

    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }

    public void setData(LineData data) {
        this.data = data;
        calcMinMax();
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    /**
     * Both do nothing here. No grid background is drawn, and pinch or double-tap zoom never
     * happens, whereas MPAndroidChart enables scaling by default.
     */
    public void setDrawGridBackground(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    /**
     * Only horizontal dragging exists, so this does the same as setDragXEnabled.
     */
    public void setDragEnabled(boolean enabled) { dragXEnabled = enabled; }
    public void setDragXEnabled(boolean enabled) { dragXEnabled = enabled; }
    public void setVisibleXRangeMaximum(float range) { visibleXMax = range; }
    public void setVisibleXRangeMinimum(float range) { visibleXMin = range; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /**
     * yValue and axis are ignored here; MPAndroidChart also centres the viewport on yValue.
     */
    public void moveViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(clampLowX(lowX), clampLowX(xValue));
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            lowX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void calcMinMax() {
        if (data == null) return;
        xAxis.calculate(data.getXMin(), data.getXMax());
        axisLeft.calculate(data.getYMin(), data.getYMax());
        axisRight.calculate(data.getYMin(), data.getYMax());
    }

    private float fullXRange() { return xAxis.getAxisMaximum() - xAxis.getAxisMinimum(); }

    private float visibleXRange() {
        float full = fullXRange();
        return Math.min(full, Math.max(visibleXMin, Math.min(full, visibleXMax)));
    }

    private float clampLowX(float x) {
        return Math.max(xAxis.getAxisMinimum(), Math.min(x, xAxis.getAxisMaximum() - visibleXRange()));
    }

    private float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        calcMinMax();
        paint.setTextSize(dp(xAxis.getTextSize()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        boolean labels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float labelSpace = labels ? fm.descent - fm.ascent + dp(xAxis.getYOffset()) : 0f;
        float min = dp(15f);
        content.set(Math.max(min, dp(extraOffsets[0])),
                Math.max(min, dp(extraOffsets[1]) + (bottom ? 0f : labelSpace)),
                getWidth() - Math.max(min, dp(extraOffsets[2])),
                getHeight() - Math.max(min, dp(extraOffsets[3]) + (bottom ? labelSpace : 0f)));
        float range = visibleXRange();
        float yMin = axisLeft.getAxisMinimum();
        float yRange = axisLeft.getAxisMaximum() - yMin;
        if (!(range > 0f) || !(yRange > 0f) || content.width() <= 0f || content.height() <= 0f) return;
        lowX = clampLowX(lowX);
        float sx = content.width() / range;
        float sy = content.height() / yRange;

        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isEnabled()) drawAxisLine(canvas, xAxis.getAxisLineColor(), xAxis.getAxisLineWidth(),
                content.left, bottom ? content.bottom : content.top, content.right, bottom ? content.bottom : content.top);
        if (axisLeft.isEnabled()) drawAxisLine(canvas, axisLeft.getAxisLineColor(), axisLeft.getAxisLineWidth(),
                content.left, content.top, content.left, content.bottom);
        if (axisRight.isEnabled()) drawAxisLine(canvas, axisRight.getAxisLineColor(), axisRight.getAxisLineWidth(),
                content.right, content.top, content.right, content.bottom);

        for (ILineDataSet set : data.getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) continue;
            canvas.save();
            canvas.clipRect(content);
            path.reset();
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = content.left + (e.getX() - lowX) * sx;
                float py = content.bottom - (e.getY() - yMin) * sy;
                if (i == 0) path.moveTo(px, py); else path.lineTo(px, py);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(content.left + (set.getEntryForIndex(n - 1).getX() - lowX) * sx, content.bottom);
                fill.lineTo(content.left + (set.getEntryForIndex(0).getX() - lowX) * sx, content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(FILL_COLOR);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            canvas.restore();
            if (!set.isDrawCirclesEnabled()) continue;
            paint.setStyle(Paint.Style.FILL);
            float radius = dp(set.getCircleRadius());
            float hole = dp(set.getCircleHoleRadius());
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = content.left + (e.getX() - lowX) * sx;
                float py = content.bottom - (e.getY() - yMin) * sy;
                if (px < content.left || px > content.right || py < content.top || py > content.bottom) continue;
                paint.setColor(set.getCircleColor(i));
                canvas.drawCircle(px, py, radius, paint);
                if (set.isDrawCircleHoleEnabled() && hole < radius) {
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(px, py, hole, paint);
                }
            }
        }

        if (!xAxis.isEnabled()) return;
        // Labels fall at multiples of range divided by label count, raised to a multiple of
        // granularity, not at MPAndroidChart's rounded steps. For example, range 60 with 6 labels
        // and granularity 4 gives ceil(10 / 4) = 3, so one label every 12.
        float interval = range / xAxis.getLabelCount();
        float granularity = xAxis.getGranularity();
        if (granularity > 0f) interval = Math.max(1, (float) Math.ceil(interval / granularity)) * granularity;
        float baseline = bottom ? content.bottom + dp(xAxis.getYOffset()) - fm.ascent : content.top - dp(xAxis.getYOffset()) - fm.descent;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(dp(1f));
        for (long i = (long) Math.ceil(lowX / interval); i * interval <= lowX + range + interval * 1e-3f; i++) {
            float v = i * interval;
            float px = content.left + (v - lowX) * sx;
            // Grid lines are drawn after the data, so they lie over it whatever
            // setDrawGridLinesBehindData was given.
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
            if (labels) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v), px, baseline, paint);
            }
        }
    }

    private void drawAxisLine(Canvas canvas, int color, float widthDp, float x0, float y0, float x1, float y1) {
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragXEnabled || data == null || content.width() <= 0f || visibleXRange() >= fullXRange()) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) animator.cancel();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                lowX = clampLowX(lowX - (event.getX() - lastTouchX) * visibleXRange() / content.width());
                lastTouchX = event.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }
}
