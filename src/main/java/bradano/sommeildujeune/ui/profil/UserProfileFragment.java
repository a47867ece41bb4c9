/*
 * Hosts the profile screen. onCreateView inflates the layout and injects rvUserProfile, then
 * onViewCreated builds a UserProfileAdapter over a five-span vertical staggered grid. Any scroll
 * state change locks the adapter's intro animations, and onProfilImage rebinds every row so the
 * header reloads the profile photo.
 */
package bradano.sommeildujeune.ui.profil;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import timber.log.Timber;

import bradano.sommeildujeune.R;

public class UserProfileFragment extends Fragment {

    private UserProfileAdapter userProfileAdapter;

    @InjectView(R.id.rvUserProfile)
    RecyclerView rvUserProfile;


    public static UserProfileFragment newInstance() {
        // Empty bundle; nothing in this class reads arguments.
        final Bundle arguments = new Bundle();
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        userProfileFragment.setArguments(arguments);
        return userProfileFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_user_profile, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has injected the views, so rvUserProfile is already bound here.
        setupUserProfileGrid();
    }

    private void setupUserProfileGrid() {
        userProfileAdapter = new UserProfileAdapter(this.getActivity());
        rvUserProfile.setAdapter(userProfileAdapter);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        rvUserProfile.setLayoutManager(layoutManager);
        rvUserProfile.setVisibility(View.VISIBLE);
        // Any scroll start or stop locks animations, so rows scrolled into view appear without the
        // scale-in.
        rvUserProfile.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                userProfileAdapter.setLockedAnimations(true);
            }
        });
    }

    public void onProfilImage() {
        // Null until onViewCreated has built the grid.
        if(userProfileAdapter != null) {
            Timber.d("onProfilImage");
            // Rebinding the header makes Picasso read the photo file again.
            userProfileAdapter.notifyDataSetChanged();
        }
    }
}
