// Small replacement for MPAndroidChart (com.github.mikephil.charting), written from this app's calls.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        // MPAndroidChart's base class gives String.valueOf, so 3 prints as "3.0".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
