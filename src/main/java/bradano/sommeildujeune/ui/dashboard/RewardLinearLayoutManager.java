package bradano.sommeildujeune.ui.dashboard;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager of the badge rows: a plain linear list, horizontal for the rewards.
 */
public class RewardLinearLayoutManager extends LinearLayoutManager {

    public RewardLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
