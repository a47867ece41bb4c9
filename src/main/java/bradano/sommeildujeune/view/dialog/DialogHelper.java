/*
 * Builds app-styled dialogs from inflated layouts. createDialogViewWithCustomText inflates a
 * layout and fills its optional title, text and validate-button views. The createDialog overloads
 * chain down to the six-argument version, which wraps that view in a borderless, non-cancelable
 * Dialog. It also wires the layout's cancel and validate buttons so each one dismisses the dialog
 * before calling the caller's listener. createValidateOnlyDialog combines both steps.
 */
package bradano.sommeildujeune.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import bradano.sommeildujeune.R;

public class DialogHelper {

    public DialogHelper() {
    }

    public static Dialog createValidateOnlyDialog(Context context, String title, String content, OnClickListener validate) {
        // No button text is given, so the validate button keeps the layout's own label; the dialog
        // is shown at once with the default width.
        return createDialog(context, createDialogViewWithCustomText(context, R.layout.widget_dialog_only_validate, title, content, null), validate, null);
    }

    public static View createDialogViewWithCustomText(Context context, int view_to_inflate, String title, String subtitle, String validate_text) {
        View dialog = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(view_to_inflate, null, false);

        TextView confirm_title = (TextView) dialog.findViewById(R.id.confirm_title);
        TextView confirm_text = (TextView) dialog.findViewById(R.id.confirm_text);
        TextView button_validate = (TextView) dialog.findViewById(R.id.button_validate);

        // A null title or subtitle hides its view with GONE so it takes no space; layouts that
        // lack one of these views are skipped.
        if (confirm_title != null)
            if (title != null) confirm_title.setText(title);
            else confirm_title.setVisibility(View.GONE);
        if (confirm_text != null)
            if (subtitle != null) confirm_text.setText(subtitle);
            else confirm_text.setVisibility(View.GONE);
        if (button_validate != null && validate_text != null) button_validate.setText(validate_text);

        return dialog;
    }

    public static Dialog createDialog(Context context, View view, OnClickListener validate, OnClickListener cancel) {
        return createDialog(context, view, validate, cancel, true);
    }

    public static Dialog createDialog(Context context, View view, OnClickListener validate, OnClickListener cancel, boolean show) {
        return createDialog(context, view, validate, cancel, show, R.dimen.minWidth);
    }

    public static Dialog createDialog(Context context, View view, OnClickListener validate, OnClickListener cancel, boolean show, int resource_min_width) {
        final Dialog dialog = new Dialog(new ContextThemeWrapper(context, R.style.Dialog));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside touches won't close it, so the layout's buttons are the only
        // way out.
        dialog.setCancelable(false);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        // A transparent window background lets the inflated layout draw its own shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(view, params);
        if (show) dialog.show();

        // The width resource is converted to pixels and used to measure the view's height. That
        // size is applied only when a width other than minWidth was requested; with the default,
        // the window keeps its wrap-content size.
        view.measure(context.getResources().getDimensionPixelSize(resource_min_width), 0);
        int height = view.getMeasuredHeight();

        if (resource_min_width != R.dimen.minWidth) dialog.getWindow().setLayout(context.getResources().getDimensionPixelSize(resource_min_width), height);

        try {
            if (view.findViewById(R.id.button_cancel) != null) view.findViewById(R.id.button_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first; then the caller's listener, which may be
                    // null, receives the clicked view.
                    dialog.dismiss();
                    if (cancel != null) cancel.onClick(v);
                }
            });
            if (view.findViewById(R.id.button_validate) != null) view.findViewById(R.id.button_validate).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (validate != null) validate.onClick(v);
                }
            });
        } catch (Exception e) {
        }

        return dialog;
    }
}
