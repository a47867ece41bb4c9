/*
 * Shows the user profile as one RecyclerView list. Position 0 is the header with photo, name and
 * age, position 1 is the recommendation row, and the rest are badges from four lists read once in
 * the constructor, in the order quality, feeling, duration, activities. getItemViewType and
 * getRealPositionFromAbsolute map a list position onto that layout, and onBindViewHolder sends
 * each row to a bind method for its type. The header, recommendation block and badges animate in
 * on first display; badge delays are timed against the header's start, and lockedAnimations stops
 * all of them once set.
 */
package bradano.sommeildujeune.ui.profil;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import greendao.Badges;

import java.io.File;
import java.util.List;

import timber.log.Timber;

import bradano.sommeildujeune.ApplicationController;
import bradano.sommeildujeune.Preferences;
import bradano.sommeildujeune.R;
import bradano.sommeildujeune.Utils;
import bradano.sommeildujeune.activities.BirthdayActivity;
import bradano.sommeildujeune.activities.MainActivity;
import bradano.sommeildujeune.database.BadgesDao;
import bradano.sommeildujeune.database.ObtainedBadgesDao;
import bradano.sommeildujeune.view.dialog.DialogHelper;

public class UserProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType; types 2 to 4 share the default badge layout, and
     * type 5 uses the activities layout.
     */
    public static final int TYPE_PROFILE_HEADER = 0;
    public static final int TYPE_PROFILE_RECO = 1;
    public static final int TYPE_PROFILE_BADGES_AVERAGE_QUALITY = 2;
    public static final int TYPE_PROFILE_BADGES_AVERAGE_FEELING = 3;
    public static final int TYPE_PROFILE_BADGES_AVERAGE_DURATION = 4;
    public static final int TYPE_PROFILE_BADGES_ACTIVITIES = 5;

    /**
     * Counts the header row plus the recommendation row. getItemViewType and
     * getRealPositionFromAbsolute subtract it.
     */
    private static final int MIN_ITEMS_COUNT = 2;
    /**
     * Milliseconds after the header animation starts before the first badge scales in.
     */
    private static final int MAX_BADGES_ANIMATION_DELAY = 600;
    /**
     * Start delay in milliseconds for the recommendation block's slide-in.
     */
    private static final int MAX_RECO_ANIMATION_DELAY = 300;
    /**
     * Side of the square badge cell, a third of the screen width: for example 360 px on a 1080 px
     * screen.
     */
    private final int cellSize;
    /**
     * Photo file Picasso loads into the header; if it cannot be loaded, error() shows the
     * placeholder.
     */
    private final File profilePhoto;

    /**
     * Once true, every animate method returns without animating; it is set by the last badge and
     * by the fragment's scroll listener.
     */
    private boolean lockedAnimations = false;

    /**
     * Zero means the header animation has not started yet; animateBadge checks for this.
     */
    private long profileHeaderAnimationStartTime = 0;
    /**
     * Highest adapter position bound so far. animateBadge uses it to detect the last badge to
     * animate.
     */
    private int lastAnimatedItem = 0;
    /**
     * Fetched once; getItemCount, getItemViewType and getRealPositionFromAbsolute must see the
     * same sizes to agree on the layout.
     */
    private List<Badges> mListAverageQuality;
    private List<Badges> mListAverageFeeling;
    private List<Badges> mListAverageDuration;
    private List<Badges> mListActivities;
    private final Context context;
    private int avatarSize;

    /**
     * context must be a MainActivity, because the camera click in bindProfileHeader casts it to
     * one.
     */
    public UserProfileAdapter(Context context) {
        this.context = context;
        this.cellSize = Utils.getScreenWidth(context) / 3;
        this.profilePhoto = new File("/data/data/" + context.getPackageName() + "/files/profil.png");

        mListAverageQuality = BadgesDao.getInstance().getAllObtainedAverageSleepQuality();
        mListAverageFeeling = BadgesDao.getInstance().getAllObtainedAverageFeeling();
        mListAverageDuration = BadgesDao.getInstance().getAllObtainedAverageSleepDuration();
        mListActivities = BadgesDao.getInstance().getAllObtainedActivities();

        this.avatarSize = context.getResources().getDimensionPixelSize(R.dimen.global_menu_avatar_size);
    }

    /**
     * Walks the lists in fixed order, subtracting each size. With sizes 3, 2, 1, 4, position 6
     * gives 6-2=4, which is not under 3, then 4-3=1, which is under 2, so type 3 (feeling).
     * Position 8 falls past all three lists to activities, and so does any position beyond the
     * end.
     */
    @Override
    public int getItemViewType(int position) {
        int result;
        if (position == 0) {
            result = TYPE_PROFILE_HEADER;

        } else if (position == 1) {
            result = TYPE_PROFILE_RECO;

        } else {
            position -= MIN_ITEMS_COUNT;

            if (position < mListAverageQuality.size())
                result = TYPE_PROFILE_BADGES_AVERAGE_QUALITY;
            else {
                position -= mListAverageQuality.size();

                if (position < mListAverageFeeling.size()) {
                    result = TYPE_PROFILE_BADGES_AVERAGE_FEELING;
                } else {
                    position -= mListAverageFeeling.size();

                    if (position < mListAverageDuration.size()) {
                        result = TYPE_PROFILE_BADGES_AVERAGE_DURATION;
                    } else {
                        position -= mListAverageDuration.size();
                        result = TYPE_PROFILE_BADGES_ACTIVITIES;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Turns a list position into an index into the list getItemViewType picks, subtracting the
     * same sizes in the same order. With sizes 3, 2, 1, 4, position 6 gives 1 (second feeling
     * badge) and position 8 gives 0. Only meaningful from position 2 on; positions 0 and 1 give
     * negative values.
     */
    public int getRealPositionFromAbsolute(int position) {
        position -= MIN_ITEMS_COUNT;

        if (position < mListAverageQuality.size())
            return position;


        position -= mListAverageQuality.size();

        if (position < mListAverageFeeling.size())
            return position;


        position -= mListAverageFeeling.size();

        if (position < mListAverageDuration.size())
            return position;

        position -= mListAverageDuration.size();

        return position;
    }

    /**
     * Header and recommendation rows span every grid column, while badges take one cellSize square
     * each. The casts work only when the RecyclerView uses a StaggeredGridLayoutManager, since
     * inflating against the parent takes the layout params from it. Any other viewType returns
     * null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_PROFILE_HEADER) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.user_profile_header, parent, false);
            final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);

            holder = new ProfileHeaderViewHolder(view);

        } else if (TYPE_PROFILE_RECO == viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.user_profile_recommandations, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);

            holder = new RecommandationViewHolder(view);

        }else if (TYPE_PROFILE_BADGES_AVERAGE_QUALITY == viewType ||
                TYPE_PROFILE_BADGES_AVERAGE_FEELING == viewType ||
                TYPE_PROFILE_BADGES_AVERAGE_DURATION == viewType ||
                TYPE_PROFILE_BADGES_ACTIVITIES == viewType) {

            // Activities badges get their own layout; the other three types share the default one.
            int res = R.layout.user_profile_badges_default;

            if (viewType == TYPE_PROFILE_BADGES_ACTIVITIES)
                res = R.layout.user_profile_badges_activities;

            View view = LayoutInflater.from(this.context).inflate(res, parent, false);
            final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
            layoutParams.height = cellSize;
            layoutParams.width = cellSize;
            layoutParams.setFullSpan(false);
            view.setLayoutParams(layoutParams);

            holder = new BadgesViewHolder(view);
        }
        return holder;
    }

    /**
     * Recomputes the type from the position; it comes from the same getItemViewType as the holder,
     * so the casts match.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        if (viewType == TYPE_PROFILE_HEADER) {
            bindProfileHeader((ProfileHeaderViewHolder)holder);

        } else if (TYPE_PROFILE_RECO == viewType) {
            bindProfileRecommandation((RecommandationViewHolder)holder);

        } else if (TYPE_PROFILE_BADGES_AVERAGE_QUALITY == viewType) {
            bindAverageQuality((BadgesViewHolder)holder, position);

        } else if (TYPE_PROFILE_BADGES_AVERAGE_FEELING == viewType) {
            bindAverageFeeling((BadgesViewHolder)holder, position);

        } else if (TYPE_PROFILE_BADGES_AVERAGE_DURATION == viewType) {
            bindAverageDuration((BadgesViewHolder)holder, position);

        } else if (TYPE_PROFILE_BADGES_ACTIVITIES == viewType) {
            bindActivity((BadgesViewHolder)holder, position);

        }
    }

    /**
     * Runs on every bind of position 0, so each rebind wires a new ProfilNameHelper, reloads the
     * photo and queues both intro animations for the next draw.
     */
    private void bindProfileHeader(final ProfileHeaderViewHolder holder) {

        ProfilNameHelper mProfilNameHelper = new ProfilNameHelper();
        mProfilNameHelper.init(holder.mThis);
        // Opening the name overlay focuses the name field and shows the keyboard; closing clears
        // focus and hides it.
        mProfilNameHelper.setListener(new ProfilNameHelper.IOverlayOpenCloseListener() {
            @Override
            public void onOpened() {
                holder.vUserProfileEditName.requestFocus();
                ApplicationController.getInstance().showKeyboard();
            }


            @Override
            public void onClosed() {
                holder.vUserProfileEditName.clearFocus();
                ApplicationController.getInstance().hideKeyboard(holder.vUserProfileEditName);
            }
        });

        // The click casts context to MainActivity, so any other Context throws ClassCastException
        // here.
        holder.mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)context).openImageIntent();
            }
        });
        // Starts the camera button one floating-button height above its place before it slides
        // down.
        holder.mCamera.setTranslationY(-context.getResources().getDimensionPixelSize(R.dimen.floating_btn_size));
        holder.mCamera.setVisibility(View.VISIBLE);

        // Taking off half the button size leaves the button's centre 240 units, converted by
        // getPixelsFromDimension, below its laid-out top.
        int Y = (int)ApplicationController.getInstance().getPixelsFromDimension(240) - context.getResources().getDimensionPixelSize(R.dimen.floating_btn_size) / 2 ;
        holder.mCamera.animate()
                .translationY(Y)
                .setDuration(300)
                .setStartDelay(100)
                .setInterpolator(ApplicationController.INTERPOLATOR);


        Timber.d("loading profil photo " + profilePhoto);
        // skipMemoryCache makes each bind read the file again, so a photo saved since the last
        // load shows once the header is rebound.
        Picasso.with(context)
                .load(profilePhoto)
                .error(R.drawable.placeholder_profil)
                .skipMemoryCache()
                .into(holder.ivUserProfilePhoto);

        // Runs once after layout, when heights are known; removing itself stops repeats on later
        // frames, and returning false skips this frame so the views are never drawn in place
        // before being shifted up.
        holder.vUserProfileRoot.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        holder.vUserProfileRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                        animateUserProfileHeader(holder);
                        return false;
                    }
                });

        holder.flReco.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        holder.flReco.getViewTreeObserver().removeOnPreDrawListener(this);
                        animateUserProfileRecommandation(holder);
                        return false;
                    }
                });
    }

    /**
     * Nothing to bind; the recommendation slide-in is driven from the header's flReco.
     */
    private void bindProfileRecommandation(RecommandationViewHolder holder) {
    }


    /**
     * Chooses the image, counter and background from the badge's obtained count, then scales the
     * cell in once the image has loaded. Both branches set the counter's visibility, so a recycled
     * holder does not keep the previous badge's counter.
     */
    private void bindBadge(final Badges badge, final BadgesViewHolder holder, int position) {

        // The unobtained logo is the default, replaced only when count is above zero.
        int drawable = badge.getLogoUnobtainedDrawable();

        holder.ivBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and description are string resource names, resolved when the badge is
                // clicked.
                DialogHelper.createValidateOnlyDialog(holder.ivBadge.getContext(), ApplicationController.getInstance().getStringResourceByName(badge.getTitle()), ApplicationController.getInstance().getStringResourceByName(badge.getDescription()), null);
            }
        });

        long count = ObtainedBadgesDao.getInstance().getCount(badge);

        if (count > 0) {
            drawable = badge.getLogoDrawable();
            holder.tvCounter.setText("" + count);
            holder.tvCounter.setVisibility(View.VISIBLE);

            // Activities badges always show the circle: the primary colour when obtained, and the
            // overlay colour otherwise.
            if (badge.getType() == BadgesDao.BadgetType.ACTIVITIES.ordinal()) {
                holder.vBackground.setVisibility(View.VISIBLE);
                holder.vBackground.setBackgroundResource(R.drawable.circle_color_primary);
            }

        } else {
            // Hidden first, then shown again for activities badges, so only they keep a background
            // at count zero.
            holder.tvCounter.setVisibility(View.GONE);
            holder.vBackground.setVisibility(View.GONE);

            if (badge.getType() == BadgesDao.BadgetType.ACTIVITIES.ordinal()) {
                holder.vBackground.setVisibility(View.VISIBLE);
                holder.vBackground.setBackgroundResource(R.drawable.circle_color_primary_overlay);
            }
        }

        // The scale-in waits for Picasso's success callback; on error the cell keeps its current
        // scale.
        Picasso.with(context)
                .load(drawable)
                .skipMemoryCache()
                .into(holder.ivBadge, new Callback() {
                    @Override
                    public void onSuccess() {
                        animateBadge(holder);
                    }

                    @Override
                    public void onError() {
                    }
                });

        // Keeps the highest bound position so animateBadge can find the last badge.
        if (lastAnimatedItem < position) lastAnimatedItem = position;
    }
    /**
     * Each bind helper picks its list by type and converts the position through
     * getRealPositionFromAbsolute before calling bindBadge.
     */
    private void bindActivity(BadgesViewHolder holder, int position) {
        Badges badge = mListActivities.get(getRealPositionFromAbsolute(position));
        bindBadge(badge, holder, position);
    }

    private void bindAverageDuration(BadgesViewHolder holder, int position) {
        Badges badge = mListAverageDuration.get(getRealPositionFromAbsolute(position));
        bindBadge(badge, holder, position);
    }

    private void bindAverageFeeling(BadgesViewHolder holder, int position) {
        Badges badge = mListAverageFeeling.get(getRealPositionFromAbsolute(position));
        bindBadge(badge, holder, position);
    }

    private void bindAverageQuality(BadgesViewHolder holder, int position) {
        Badges badge = mListAverageQuality.get(getRealPositionFromAbsolute(position));
        bindBadge(badge, holder, position);
    }

    /**
     * Records the start time that animateBadge uses to line badge delays up with the header. The
     * three views drop in from one own height up, at 0, 100 and 200 ms.
     */
    private void animateUserProfileHeader(ProfileHeaderViewHolder viewHolder) {
        if (!lockedAnimations) {
            profileHeaderAnimationStartTime = System.currentTimeMillis();

            viewHolder.vUserProfileRoot.setTranslationY(-viewHolder.vUserProfileRoot.getHeight());
            viewHolder.ivUserProfilePhoto.setTranslationY(-viewHolder.ivUserProfilePhoto.getHeight());
            viewHolder.vUserDetails.setTranslationY(-viewHolder.vUserDetails.getHeight());

            viewHolder.vUserProfileRoot.animate()
                    .translationY(0)
                    .setDuration(300)
                    .setInterpolator(ApplicationController.INTERPOLATOR);

            viewHolder.ivUserProfilePhoto.animate()
                    .translationY(0)
                    .setDuration(300)
                    .setStartDelay(100)
                    .setInterpolator(ApplicationController.INTERPOLATOR);

            viewHolder.vUserDetails.animate()
                    .translationY(0)
                    .setDuration(300)
                    .setStartDelay(200)
                    .setInterpolator(ApplicationController.INTERPOLATOR);
        }
    }

    /**
     * The block drops in from its own height after MAX_RECO_ANIMATION_DELAY, once the header's
     * three views have begun moving.
     */
    private void animateUserProfileRecommandation(ProfileHeaderViewHolder viewHolder) {
        if (!lockedAnimations) {
            viewHolder.flReco.setTranslationY(-viewHolder.flReco.getHeight());

            viewHolder.flReco.animate()
                    .translationY(0)
                    .setDuration(300)
                    .setStartDelay(MAX_RECO_ANIMATION_DELAY)
                    .setInterpolator(ApplicationController.INTERPOLATOR);
        }
    }

    /**
     * Aims every badge at 600 ms after the header start, plus 30 ms per position. If the header
     * started 200 ms ago, position 5 gets 600-200+150=550. With no header start it gets
     * 600+150=750, and if the header started 1000 ms ago the remainder is negative, so only 150 is
     * used.
     */
    private void animateBadge(BadgesViewHolder viewHolder) {
        if (!lockedAnimations) {
            // The badge at the highest bound position locks animations for later binds; this one
            // still animates, since the lock check has already passed.
            if (lastAnimatedItem == viewHolder.getPosition()) {
                setLockedAnimations(true);
            }

            long animationDelay = profileHeaderAnimationStartTime + MAX_BADGES_ANIMATION_DELAY - System.currentTimeMillis();
            if (profileHeaderAnimationStartTime == 0) {
                animationDelay = MAX_BADGES_ANIMATION_DELAY + viewHolder.getPosition() * 30 ;
            } else if (animationDelay < 0) {
                animationDelay = viewHolder.getPosition() * 30;
            } else {
                animationDelay += viewHolder.getPosition() * 30;
            }

            // Scale reset to zero so the cell grows from nothing.
            viewHolder.flRoot.setScaleY(0);
            viewHolder.flRoot.setScaleX(0);
            viewHolder.flRoot.animate()
                    .scaleY(1)
                    .scaleX(1)
                    .setDuration(200)
                    .setInterpolator(ApplicationController.INTERPOLATOR)
                    .setStartDelay(animationDelay)
                    .start();
        }
    }

    /**
     * Two fixed rows plus all four list sizes; sizes 3, 2, 1, 4 give 12.
     */
    @Override
    public int getItemCount() {
        return MIN_ITEMS_COUNT + mListActivities.size() + mListAverageDuration.size() + mListAverageFeeling.size() + mListAverageQuality.size();
    }

    /**
     * Public so the fragment's scroll listener can freeze animations; nothing in this adapter sets
     * it back to false.
     */
    public void setLockedAnimations(boolean lockedAnimations) {
        this.lockedAnimations = lockedAnimations;
    }


    static class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.ivUserProfilePhoto)
        ImageView ivUserProfilePhoto;
        @InjectView(R.id.vUserDetails)
        View vUserDetails;
        @InjectView(R.id.vUserProfileRoot)
        View vUserProfileRoot;
        @InjectView(R.id.vUserProfileEditName)
        EditText vUserProfileEditName;
        @InjectView(R.id.vUserProfileName)
        TextView vUserProfileName;
        @InjectView(R.id.camera)
        View mCamera;
        @InjectView(R.id.edit_birthday)
        TextView editBirthday;
        @InjectView(R.id.reco_layout)
        FrameLayout flReco;

        /**
         * Root view of the header, passed to ProfilNameHelper.init on each bind.
         */
        View mThis;

        public ProfileHeaderViewHolder(final View view) {
            super(view);

            Context context = view.getContext();

            ButterKnife.inject(this, view);
            mThis = view;

            // Name and age are read only when the holder is created; bindProfileHeader never
            // touches editBirthday, so rebinding does not refresh the age.
            String name = Preferences.getUsername(ApplicationController.getInstance());
            editBirthday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(v.getContext(), BirthdayActivity.class);
                    v.getContext().startActivity(in);
                }
            });
            int birth_diff = Preferences.getBirthdayDiff(view.getContext());
            editBirthday.setText(String.format(context.getString(R.string.age), birth_diff));
            // With no stored name, both fields keep the text the layout gives them.
            if (name != null) {
                vUserProfileName.setText(name);
                vUserProfileEditName.setText(name);
            }

            // Added after the setText calls, so filling in the stored name does not save it back.
            vUserProfileEditName.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Each edit stores the whole text as the username and copies it to the name
                    // label.
                    if (view != null && view.getContext() != null) {
                        Preferences.setUsername(view.getContext(), s.toString());
                        vUserProfileName.setText(s.toString());
                    }
                }
            });

        }
    }

    /**
     * Views for one badge cell: flRoot is what animateBadge scales, and vBackground is the circle
     * activities badges show.
     */
    static class BadgesViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.flRoot)
        FrameLayout flRoot;
        @InjectView(R.id.ivBadge)
        ImageView ivBadge;
        @InjectView(R.id.counter)
        TextView tvCounter;
        @InjectView(R.id.background)
        View vBackground;

        public BadgesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holds no fields; the recommendation content is animated through the header's flReco.
     */
    static class RecommandationViewHolder extends RecyclerView.ViewHolder {

        public RecommandationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
