/*
 * A ReplacementSpan that reports its range's width from the shared Paint, then paints an outline
 * pass and a fill pass at the same baseline. It temporarily changes the Paint while drawing and
 * restores it afterwards.
 */
package com.teltario.aiot.pd100.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws its text twice: first as an outline of strokeColor and strokeWidth (pixels), then filled
 * with textColor on top.
 */
public class StrokedTextSpan extends ReplacementSpan {
    public final int strokeColor;
    public final float strokeWidth;
    public final int textColor;

    public StrokedTextSpan(int strokeColor, float strokeWidth, int textColor) {
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.textColor = textColor;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Layout passes fm only when it wants line metrics; copying the paint's own metrics keeps
        // line height the same as unspanned text.
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        // Width is measured without the stroke, so the outline can reach slightly past the
        // reported advance.
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The Paint is shared with surrounding text, so its style, stroke width and color are
        // saved for restoring at the end.
        Paint.Style style = paint.getStyle();
        float width = paint.getStrokeWidth();
        int color = paint.getColor();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        canvas.drawText(text, start, end, x, y, paint);
        // The fill is drawn second so it covers the inner half of the stroke, leaving only the
        // outer outline visible.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
        paint.setStyle(style);
        paint.setStrokeWidth(width);
        paint.setColor(color);
    }
}
