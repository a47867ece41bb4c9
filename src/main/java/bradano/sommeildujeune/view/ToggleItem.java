/*
 * Abstract clickable row showing one icon that switches between a selected and an unselected
 * drawable supplied by the subclass. Clicks on the row or on its inflated child both go to the
 * subclass's onClickListener. Clicking does not change the checked state; only setChecked does,
 * and checking also enables the row.
 */
package bradano.sommeildujeune.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bradano.sommeildujeune.R;

public abstract class ToggleItem extends LinearLayout {
    private ImageView _icon;

    // state
    private boolean _is_selected = false;
    private int _resource_unselected;
    private int _resource_selected;

    /**
     * Runs from every constructor, so getContentView and getUnselectContentView are called before
     * subclass fields are initialised and must not depend on them.
     */
    private void init() {
        setContent();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener();
            }
        });
    }

    public ToggleItem(Context context) {
        super(context);
        init();
    }

    public ToggleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToggleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void setContent() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toggle_item, this, false);
        // Clears existing children so the row holds only the freshly inflated toggle_item view.
        removeAllViews();
        _icon = (ImageView) v.findViewById(R.id.icon);
        _is_selected = false;

        // The inflated child gets its own listener so clicks it receives still reach
        // onClickListener.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener();
            }
        });

        addView(v);

        updateLine();
    }

    public abstract void onClickListener();

    public abstract int getContentView();

    public abstract int getUnselectContentView();

    /**
     * Propagates the parent's resulting enabled state to each child, then redraws the icon.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(isEnabled());
        }

        updateLine();
    }

    private void updateLine() {
        _icon.setVisibility(VISIBLE);

        // If either resource is 0, the icon keeps whatever image it already has.
        if (getContentView() != 0 && getUnselectContentView() != 0)
            _icon.setImageResource(_is_selected ? getContentView() : getUnselectContentView());
    }

    public void setChecked(boolean state) {
        _is_selected = state;

        // Checking forces the row enabled; unchecking leaves the enabled state alone.
        if (_is_selected) {
            setEnabled(true);
        }

        updateLine();
    }

    public boolean isChecked() {
        return _is_selected;
    }
}
