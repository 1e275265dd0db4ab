// Small replacement for MPAndroidChart (com.github.mikephil.charting), written from this app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Collections;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR }

    private final List<Entry> entries;
    private int color = Color.rgb(140, 234, 255);
    private List<Integer> circleColors = Collections.singletonList(Color.rgb(140, 234, 255));
    private int circleHoleColor = Color.WHITE;
    private float lineWidth = 1f;
    private float circleRadius = 8f;
    private float circleHoleRadius = 4f;
    private boolean drawFilled;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    /**
     * These four are ignored. Lines are always straight segments, values are never drawn and
     * nothing is highlighted, unlike MPAndroidChart, which draws values by default.
     */
    public void setMode(Mode mode) { }
    public void setCubicIntensity(float intensity) { }
    public void setDrawValues(boolean enabled) { }
    public void setHighlightEnabled(boolean enabled) { }
    public void setColor(int color) { this.color = color; }
    public void setLineWidth(float widthDp) { lineWidth = Math.max(0.2f, Math.min(10f, widthDp)); }
    public void setDrawFilled(boolean enabled) { drawFilled = enabled; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public void setCircleRadius(float radiusDp) { circleRadius = radiusDp; }
    public void setCircleHoleRadius(float radiusDp) { circleHoleRadius = radiusDp; }
    public void setCircleColors(List<Integer> colors) { circleColors = colors; }
    public void setCircleHoleColor(int color) { circleHoleColor = color; }
    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }

    @Override public int getEntryCount() { return entries.size(); }
    @Override public Entry getEntryForIndex(int index) { return entries.get(index); }
    @Override public int getColor() { return color; }
    @Override public float getLineWidth() { return lineWidth; }
    @Override public boolean isDrawFilledEnabled() { return drawFilled; }
    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }
    @Override public float getCircleRadius() { return circleRadius; }
    @Override public float getCircleHoleRadius() { return circleHoleRadius; }
    @Override public int getCircleColor(int index) { return circleColors.isEmpty() ? color : circleColors.get(index % circleColors.size()); }
    @Override public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }
    @Override public int getCircleHoleColor() { return circleHoleColor; }
}
