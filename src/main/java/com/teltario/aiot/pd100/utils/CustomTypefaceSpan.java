/*
 * A text span that draws its text in a given Typeface object instead of a named font family, and
 * fakes bold or italic when the typeface lacks a style the paint already had.
 */
package com.teltario.aiot.pd100.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    public final Typeface typeface;

    /**
     * Creates a new {@code TypefaceSpan} taking a typeface.
     *
     * @param family String indicates font family
     * @param type   a font with custom style
     */
    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    public static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;

        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // Styles the old paint had but the new typeface lacks are simulated. For an old
        // BOLD_ITALIC (3) and a NORMAL (0) typeface, fake is 3, so fake bold and a -0.25 skew are
        // applied. A null old typeface counts as 0, so nothing is faked.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
