/*
 * Keeps a horizontally scrolling row of tabs in step with a ViewPager. setViewPager clears the
 * strip, registers an InternalViewPagerListener on the pager and builds the tabs from its adapter.
 * From then on, that listener receives every drag and selection: it moves TabStrip's indicator
 * through onViewPagerPageChanged, scrolls the row with scrollToTab and forwards each callback to
 * the client listener. TabStrip draws only the indicator and the dividers, from a stored position
 * and an offset between 0 and 1. The client listener may be set before or after setViewPager,
 * because the forwarding code reads the field on each callback.
 */
package com.mirafen.app.vestigepos.pos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip for a ViewPager: one text tab per page, titled by the adapter's page title. Tapping a
 * tab shows its page; the current tab is underlined in the colorizer's indicator colour, with
 * dividers between tabs in its divider colour. Page changes are passed on to the listener set by
 * setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Colours of the indicator under the tab at position and of the divider after it.
     */
    public interface TabColorizer {
        /**
         * Called on every draw for the selected tab, and also for the next tab while a drag is in
         * progress; two differing colours are blended.
         */
        int getIndicatorColor(int position);

        /**
         * Called once per divider on every draw, for each tab except the last.
         */
        int getDividerColor(int position);
    }

    /**
     * The padding is applied to all four sides of each tab.
     */
    private static final int TAB_PADDING_DIPS = 16;
    private static final int TAB_TEXT_SIZE_SP = 12;
    private static final int INDICATOR_THICKNESS_DIPS = 3;
    private static final int DIVIDER_THICKNESS_DIPS = 1;
    /**
     * Fraction of the strip height given to each divider, which is then centred. For a 48 px strip
     * the divider is 24 px tall and runs from 12 to 36.
     */
    private static final float DIVIDER_HEIGHT = 0.5f;
    /**
     * ARGB colour: black with a low alpha, used when no colorizer is set.
     */
    private static final int DEFAULT_DIVIDER_COLOR = 0x20000000;

    private final TabStrip mTabStrip;
    /**
     * 24 dp in pixels, subtracted from the scroll target so that part of the previous tab stays in
     * view.
     */
    private final int mTitleOffset;

    private ViewPager mViewPager;
    /**
     * May be null; callbacks are forwarded only when it is set.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the tabs scroll, so no scrollbar is drawn.
        setHorizontalScrollBarEnabled(false);
        // The strip fills the width, so a few tabs share it evenly.
        setFillViewport(true);
        mTitleOffset = dipsToPixels(24);
        mTabStrip = new TabStrip(context);
        // TabStrip is the single child that HorizontalScrollView allows; all tabs are added to it.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        // A null colorizer makes the strip fall back to ColorPrimary for the indicator and
        // DEFAULT_DIVIDER_COLOR for the dividers.
        mTabStrip.setColorizer(tabColorizer);
    }

    /**
     * The listener gets every page change of the pager given to setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The listener is read on each page callback, so it can be changed at any time.
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so calling this again rebuilds the strip instead of
        // appending to it.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        // With a null pager the strip stays empty and no listener is added.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            // Brings the current page's tab into view once the layout is attached to a window.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        // A pager without an adapter gets no tabs. Its listener stays registered, and the range
        // checks in scrollToTab and onPageScrolled then skip the work.
        if (adapter == null) {
            return;
        }
        OnClickListener tabClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is found by identity among the strip's children, so its index is
                // its page number because tabs are added in page order.
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    if (v == mTabStrip.getChildAt(i)) {
                        mViewPager.setCurrentItem(i);
                        return;
                    }
                }
            }
        };
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = createTabView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tabView.setText(title == null ? "" : title);
            tabView.setOnClickListener(tabClickListener);
            // Zero width with weight 1 makes the tabs share the strip's width equally.
            mTabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        int current = mViewPager.getCurrentItem();
        // No page callback fires for the page already showing, so the indicator and the selected
        // state are set here.
        mTabStrip.onViewPagerPageChanged(current, 0f);
        selectTab(current);
    }

    private TextView createTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        int padding = dipsToPixels(TAB_PADDING_DIPS);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        // An index outside the built tabs is ignored, for example when the pager has no adapter.
        if (tabIndex < 0 || tabIndex >= mTabStrip.getChildCount()) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        // Example: a tab whose left edge is at 300 px, dragged 60 px further, gives 360; at
        // density 2 the 48 px title offset below brings the target to 312.
        int targetScrollX = selectedChild.getLeft() + positionOffset;
        if (tabIndex > 0 || positionOffset > 0) {
            // Keeps part of the previous tab in view.
            targetScrollX -= mTitleOffset;
        }
        scrollTo(targetScrollX, 0);
    }

    private int dipsToPixels(int dips) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 gives 5.
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Starts at 0, which is ViewPager.SCROLL_STATE_IDLE, until the first state change arrives.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Positions outside the built tabs skip the indicator and scroll updates, but the
            // client listener still receives the callback.
            if (position >= 0 && position < mTabStrip.getChildCount()) {
                mTabStrip.onViewPagerPageChanged(position, positionOffset);
                View selectedTitle = mTabStrip.getChildAt(position);
                // The scroll follows the drag as a fraction of the current tab's width; an offset
                // of 0.25 on a 200 px tab gives 50 px.
                int extraOffset = (int) (positionOffset * selectedTitle.getWidth());
                scrollToTab(position, extraOffset);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Stored so that onPageSelected can tell whether a drag is already moving the
            // indicator.
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Without a drag (a tab tap or setCurrentItem) no scroll callbacks move the
            // indicator, so it is placed here.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Tab selected states change on every selection, whether or not a drag is in progress.
            selectTab(position);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The row of tabs; it draws the indicator under the current tab and the dividers.
     */
    private static class TabStrip extends LinearLayout {
        /**
         * Unlike dipsToPixels, these values are truncated: 3 dp at density 1.5 gives 4 px.
         */
        private final int mIndicatorThickness;
        private final Paint mIndicatorPaint = new Paint();
        private final Paint mDividerPaint = new Paint();
        private final int mDefaultIndicatorColor;

        private TabColorizer mColorizer;
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // A ViewGroup skips onDraw by default; without this call the indicator and dividers
            // would never be drawn.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            float density = getResources().getDisplayMetrics().density;
            mIndicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * density);
            mDividerPaint.setStrokeWidth((int) (DIVIDER_THICKNESS_DIPS * density));
            // Used when no colorizer is set.
            mDefaultIndicatorColor = ContextCompat.getColor(context, R.color.ColorPrimary);
        }

        void setColorizer(TabColorizer colorizer) {
            mColorizer = colorizer;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            // Only stores the values; the indicator moves on the redraw that invalidate requests.
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        private int indicatorColor(int position) {
            return mColorizer != null ? mColorizer.getIndicatorColor(position) : mDefaultIndicatorColor;
        }

        private int dividerColor(int position) {
            return mColorizer != null ? mColorizer.getDividerColor(position) : DEFAULT_DIVIDER_COLOR;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight();
            int childCount = getChildCount();
            // With no tabs, or a position outside them, nothing is drawn, dividers included.
            if (childCount == 0 || mSelectedPosition < 0 || mSelectedPosition >= childCount) {
                return;
            }

            // The indicator slides from the current tab towards the next one while dragging.
            View selectedTitle = getChildAt(mSelectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = indicatorColor(mSelectedPosition);
            // Interpolation happens only during a drag and only when a tab follows the current
            // one; the last tab keeps its own bounds.
            if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                int nextColor = indicatorColor(mSelectedPosition + 1);
                if (color != nextColor) {
                    color = blendColors(nextColor, color, mSelectionOffset);
                }
                View nextTitle = getChildAt(mSelectedPosition + 1);
                // Linear interpolation between the two tabs' edges. With an offset of 0.25, a
                // current left of 0 and a next left of 200, the left edge is 50.
                left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
            }
            mIndicatorPaint.setColor(color);
            canvas.drawRect(left, height - mIndicatorThickness, right, height, mIndicatorPaint);

            // The divider is centred: top is half of the height left over.
            int dividerHeightPx = (int) (DIVIDER_HEIGHT * height);
            int top = (height - dividerHeightPx) / 2;
            // One divider at the right edge of each tab except the last.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                mDividerPaint.setColor(dividerColor(i));
                canvas.drawLine(child.getRight(), top, child.getRight(), top + dividerHeightPx, mDividerPaint);
            }
        }

        /**
         * Mixes each ARGB channel separately, with ratio as the weight of color1. onDraw passes
         * the next tab's colour first, so an offset of 0.25 gives 25 % of it; channels 0x00 and
         * 0xff give 191.
         */
        private static int blendColors(int color1, int color2, float ratio) {
            float inverse = 1f - ratio;
            float a = (((color1 >> 24) & 0xff) * ratio) + (((color2 >> 24) & 0xff) * inverse);
            float r = (((color1 >> 16) & 0xff) * ratio) + (((color2 >> 16) & 0xff) * inverse);
            float g = (((color1 >> 8) & 0xff) * ratio) + (((color2 >> 8) & 0xff) * inverse);
            float b = ((color1 & 0xff) * ratio) + ((color2 & 0xff) * inverse);
            // Each channel is truncated to an int before being shifted back into place.
            return ((int) a << 24) | ((int) r << 16) | ((int) g << 8) | (int) b;
        }
    }
}
