/*
 * Detects single taps on a RecyclerView by feeding every intercepted event to a GestureDetector.
 * On a tap it passes the tapped row's screen location and adapter position to an IViewHolderClick,
 * and it never claims the touch stream, so scrolling and the rows' own handling go on.
 */
package bradano.sommeildujeune.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on a row of a RecyclerView: its location on screen and its adapter position. The
 * touch still goes on to the row.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final IViewHolderClick mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, IViewHolderClick listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector's onTouchEvent return true for the up
                // event that ends a single tap, which is how the intercept hook tells a tap from a
                // scroll or a long press.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        boolean tap = mGestureDetector.onTouchEvent(e);
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (tap && child != null && mListener != null) {
            int[] location = new int[2];
            child.getLocationOnScreen(location);
            mListener.onItemClick(location, view.getChildAdapterPosition(child));
        }
        // Returning false leaves each event with the RecyclerView and its rows, so the empty
        // onTouchEvent below receives none of them.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
