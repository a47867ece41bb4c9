/*
 * Chart bar entry that also carries a humor value beside the bar's value and x index.
 */
package bradano.sommeildujeune;

import com.github.mikephil.charting.data.BarEntry;

public class FeelBarEntry extends BarEntry {

    private int mHumor;

    public FeelBarEntry(float val, int humor, int xIndex) {
        super(val, xIndex);
        mHumor = humor;
    }

    public int getHumor() {
        return mHumor;
    }
}
