// Small replacement for MPAndroidChart (com.github.mikephil.charting), written from this app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;

    public LineData(ILineDataSet... dataSets) { this.dataSets = Arrays.asList(dataSets); }

    public List<ILineDataSet> getDataSets() { return dataSets; }

    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : dataSets) count += set.getEntryCount();
        return count;
    }

    public float getXMin() { return extreme(true, false); }
    public float getXMax() { return extreme(true, true); }
    public float getYMin() { return extreme(false, false); }
    public float getYMax() { return extreme(false, true); }

    /**
     * Scans every entry on each call, so later changes to entries count at once; MPAndroidChart
     * caches these bounds until notifyDataChanged.
     */
    private float extreme(boolean x, boolean max) {
        float m = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (ILineDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float v = x ? e.getX() : e.getY();
                m = max ? Math.max(m, v) : Math.min(m, v);
            }
        }
        return m;
    }
}
