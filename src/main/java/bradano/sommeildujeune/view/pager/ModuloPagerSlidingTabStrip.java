package bradano.sommeildujeune.view.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bradano.sommeildujeune.R;

/**
 * Tab strip over a pager with a very large page count: it shows only {@code limit} tabs, and page
 * p is tab p % limit. The tab of the current page is marked and underlined. Tab clicks go to the
 * IOnTabClickedListener, which decides which page to show.
 */
public class ModuloPagerSlidingTabStrip extends LinearLayout {

    public interface IOnTabClickedListener {
        /**
         * @param position                  the clicked tab, 0 to limit - 1
         * @param current_position_modulo   the tab of the pager's current page
         * @param current_position_absolute the pager's current page
         */
        void onTabClicked(int position, int current_position_modulo, int current_position_absolute);
    }

    private int mLimit = Integer.MAX_VALUE;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegateListener;
    private IOnTabClickedListener mTabClickedListener;
    private int mScrollPosition;
    private float mScrollOffset;
    private final Paint mIndicatorPaint = new Paint();
    private final float mIndicatorHeight;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mScrollPosition = position;
            mScrollOffset = positionOffset;
            invalidate();
            if (mDelegateListener != null)
                mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
            if (mDelegateListener != null) mDelegateListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegateListener != null) mDelegateListener.onPageScrollStateChanged(state);
        }
    };

    public ModuloPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public ModuloPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(getResources().getColor(R.color.white));
        mIndicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    /**
     * Number of tabs shown: the pages repeat every limit pages.
     */
    public void setLimit(int limit) {
        mLimit = limit;
        if (mPager != null) notifyDataSetChanged();
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    /**
     * The pager's page changes are forwarded to this listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    public void setTabClickedListener(IOnTabClickedListener listener) {
        mTabClickedListener = listener;
    }

    /**
     * Rebuilds the tabs, titled with the pages of the current cycle (short forms: three letters).
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        if (adapter == null) return;
        int count = Math.min(mLimit, adapter.getCount());
        int current = mPager.getCurrentItem();
        int first = current - current % count;
        for (int i = 0; i < count; ++i) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(first + i);
            tab.setText(title == null ? "" : title.length() > 3 ? title.subSequence(0, 3) : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setTextColor(getResources().getColor(R.color.white));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTabClickedListener != null) {
                        int item = mPager.getCurrentItem();
                        mTabClickedListener.onTabClicked(position, item % getChildCount(), item);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateSelection(current);
    }

    /**
     * Marks the tab of the given page and only that one, and moves the underline under it. The
     * strip draws before the pager scrolls in a frame, so the underline follows the scroll from
     * there.
     */
    private void updateSelection(int page) {
        mScrollPosition = page;
        mScrollOffset = 0f;
        invalidate();
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == page % count;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setAlpha(selected ? 1f : 0.6f);
        }
    }

    /**
     * Underlines the current tab, following the pager while it scrolls.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) return;
        float width = getWidth() / (float) count;
        float left = Math.min((mScrollPosition % count + mScrollOffset) * width, getWidth() - width);
        canvas.drawRect(left, getHeight() - mIndicatorHeight, left + width, getHeight(), mIndicatorPaint);
    }
}
