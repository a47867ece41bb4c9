/*
 * Side menu list with a profile-photo header above entries supplied by GlobalMenuAdapter.
 * Construction sets single-choice mode, no dividers and a white background, then adds the header
 * and sets the adapter. Clicks on the header go to an optional OnHeaderClickListener. Selection
 * positions are shifted by one before reaching the list and the adapter.
 */
package bradano.sommeildujeune.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.picasso.Picasso;

import java.io.File;

import bradano.sommeildujeune.R;
import bradano.sommeildujeune.ui.drawer.GlobalMenuAdapter;

/**
 * Custom list view layout
 */
public class GlobalMenuView extends ListView implements View.OnClickListener {

    private ImageView ivUserProfilePhoto;
    private File profilePhoto;
    private int avatarSize;
    private OnHeaderClickListener onHeaderClickListener;
    /**
     * Replaced by a new instance on every refreshAdapter call.
     */
    private GlobalMenuAdapter globalMenuAdapter;

    public GlobalMenuView(Context context) {
        super(context);
        init();
    }

    /**
     * The header is added before the adapter is set, since older ListView versions reject
     * addHeaderView once an adapter is present.
     */
    private void init(){
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setDivider(getResources().getDrawable(android.R.color.transparent));
        setDividerHeight(0);
        setBackgroundColor(Color.WHITE);

        setupHeader();
        setupAdapter();
    }

    public void refreshAdapter() {
        setupAdapter();
    }

    /**
     * Always builds a fresh adapter, so selection and bottom padding held by the previous adapter
     * are lost.
     */
    private void setupAdapter(){
        globalMenuAdapter = new GlobalMenuAdapter(getContext());
        setAdapter(globalMenuAdapter);
    }

    private void setupHeader(){
        avatarSize = getResources().getDimensionPixelSize(R.dimen.global_menu_avatar_size);
        String file = getResources().getString(R.string.user_profile_photo);
        // The photo path comes from a format string resource filled with the app's package name.
        profilePhoto = new File(String.format(file, getContext().getPackageName()));

        setHeaderDividersEnabled(true);

        View vHeader = LayoutInflater.from(getContext()).inflate(R.layout.global_menu_header, null);
        ivUserProfilePhoto = (ImageView) vHeader.findViewById(R.id.ivUserProfilePhoto);
        setupProfilImage();

        addHeaderView(vHeader);
        vHeader.setOnClickListener(this);
    }

    public void setupProfilImage() {
        // skipMemoryCache makes a replaced photo file load anew instead of from memory. If the
        // file cannot be loaded, the error drawable is shown.
        Picasso.with(getContext()).load(profilePhoto)
                .error(R.drawable.placeholder_profil)
                .skipMemoryCache()
                .placeholder(R.drawable.img_circle_placeholder)
                .into(ivUserProfilePhoto);
    }

    @Override
    public void onClick(View v) {
        // Header clicks are ignored until a listener has been set.
        if(onHeaderClickListener != null){
            onHeaderClickListener.onGlobalMenuHeaderClick(v);
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener){
        this.onHeaderClickListener = onHeaderClickListener;
    }

    /**
     * Shifts every incoming position down by one before passing it on. Example: setSelection(3)
     * calls super.setSelection(2) and marks adapter item 2.
     */
    @Override
    public void setSelection(int position) {
        int realPosition = position -1;
        super.setSelection(realPosition);
        globalMenuAdapter.setSelection(realPosition);
    }

    public void setPaddingBottom(int height) {
        globalMenuAdapter.setPaddingBottom(height);
    }

    public static interface OnHeaderClickListener {
        public void onGlobalMenuHeaderClick(View v);
    }
}
