/*
 * Compound badge view that inflates view_badge into itself on construction and binds its
 * description text, icon image and background image. Its setters then change the text, the icon
 * resource, the background's visibility, and the icon's square size.
 */
package bradano.sommeildujeune.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.R;

public class BadgeLayout extends LinearLayout {

    @InjectView(R.id.badge_description)
    TextView _description;
    @InjectView(R.id.badge_icon)
    ImageView _icon;
    @InjectView(R.id.badge_background)
    ImageView _background;

    /**
     * Inflates with attachToRoot false, then adds the view explicitly, and binds fields against
     * that inflated child. All three constructors funnel here, so every construction path binds
     * the same way.
     */
    private void init() {
        try {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View v = inflater.inflate(R.layout.view_badge, this, false);
            addView(v);

            ButterKnife.inject(this, v);
        } catch (Exception e) {

        }
    }

    public BadgeLayout(Context context) {
        super(context);
        init();
    }

    public BadgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setDescription(int text) {
        _description.setText(text);
    }

    public void setDescription(String text) {
        _description.setText(text);
    }

    public void setIcon(int icon) { _icon.setImageResource(icon); }

    /**
     * GONE rather than INVISIBLE, so a hidden background takes no layout space.
     */
    public void setHasBackground(boolean state) { _background.setVisibility(state ? VISIBLE : GONE); }

    /**
     * The argument is converted to pixels by ApplicationController, and the same value becomes
     * both height and width, so the icon is always square. Only the icon is resized; the
     * background keeps its own size.
     */
    public void setWidthHeight(int dimen_dp) {
        int dimen = (int) ApplicationController.getInstance().getPixelsFromDimension(dimen_dp);
        ViewGroup.LayoutParams params = _icon.getLayoutParams();
        params.height = dimen;
        params.width = dimen;
        _icon.setLayoutParams(params);
    }
}
