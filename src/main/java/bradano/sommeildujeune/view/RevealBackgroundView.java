/*
 * Draws a filled circle centred on a point converted from screen to view coordinates. An
 * ObjectAnimator grows its radius through setCurrentRadius, and each state change from not started
 * to filling to finished is reported to an optional listener.
 */
package bradano.sommeildujeune.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import bradano.sommeildujeune.R;

/**
 * A circle of the background colour growing from a screen location until it covers the view.
 * Each start restarts it from nothing. Once finished it draws nothing, uncovering what is below.
 */
public class RevealBackgroundView extends View {

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    /**
     * Length of the fill in milliseconds.
     */
    private static final int FILL_TIME = 400;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = STATE_NOT_STARTED;
    private ObjectAnimator revealAnimator;
    private int currentRadius;
    private int startLocationX;
    private int startLocationY;
    private OnStateChangeListener onStateChangeListener;

    public RevealBackgroundView(Context context) {
        super(context);
        init();
    }

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.bg_gray));
    }

    /**
     * @param tapLocationOnScreen {x, y} on the screen, where the circle grows from
     */
    public void startFromLocation(int[] tapLocationOnScreen) {
        // Cancelling stops the earlier fill, and that animator's cancel flag keeps its end
        // callback from marking the new fill finished.
        if (revealAnimator != null) revealAnimator.cancel();
        int[] own = new int[2];
        getLocationOnScreen(own);
        // Subtracting the view's own screen position gives view coordinates: a tap at (300, 500)
        // on a view placed at (0, 200) centres the circle at (300, 300).
        startLocationX = tapLocationOnScreen[0] - own[0];
        startLocationY = tapLocationOnScreen[1] - own[1];
        changeState(STATE_FILL_STARTED);
        // The animator finds setCurrentRadius by the property name "currentRadius", so that
        // setter's name must stay. Width plus height is at least the diagonal, so the circle
        // covers the whole view from any start point inside it.
        revealAnimator = ObjectAnimator.ofInt(this, "currentRadius", 0, getWidth() + getHeight()).setDuration(FILL_TIME);
        revealAnimator.setInterpolator(new AccelerateInterpolator());
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a cancel the state stays at filling, which is right when a restart
                // follows.
                if (!cancelled) changeState(STATE_FINISHED);
            }
        });
        revealAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_FILL_STARTED) {
            canvas.drawCircle(startLocationX, startLocationY, currentRadius, fillPaint);
        }
    }

    private void changeState(int state) {
        // Setting the current state again is ignored, so a restart during a fill does not notify
        // the listener a second time.
        if (this.state == state) return;
        this.state = state;
        invalidate();
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(state);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public void setCurrentRadius(int radius) {
        this.currentRadius = radius;
        invalidate();
    }

    public static interface OnStateChangeListener {
        void onStateChange(int state);
    }
}
