/*
 * Builds a horizontally scrolling row of tabs, one per page of a ViewPager's adapter, and keeps it
 * in step with the pager. setViewPager inflates the tabs into the inner TabStrip and registers a
 * page-change listener. Each scroll or selection moves the strip's selected index and offset,
 * drawn as an indicator sliding toward the next tab, and scrolls this view to follow.
 * setCustomTabView must run before setViewPager, since inflation reads its ids.
 */
package com.lib.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab strip for a ViewPager: one tab per page title, a tap selects the page, and the strip
 * follows the pager, drawing the selected indicator under the current tab and dividers between tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only direct child of this scroll view; every tab is added to it.
     */
    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each tab is inflated from layoutResId; its title goes into the TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // Read only when tabs are inflated, so changing them later does not restyle existing tabs.
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Indicator colours, used in turn by tab position.
     */
    public void setSelectedIndicatorColors(int... colors) {
        // Tab i takes colors[i % colors.length]; invalidate makes the strip redraw with them.
        tabStrip.indicatorColors = colors;
        tabStrip.invalidate();
    }

    /**
     * Divider colours, used in turn by tab position.
     */
    public void setDividerColors(int... colors) {
        tabStrip.dividerColors = colors;
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Drops tabs from an earlier pager before the new ones are added.
        tabStrip.removeAllViews();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page on the left and positionOffset the fraction, from 0 to 1,
                // scrolled toward the next page.
                tabStrip.moveTo(position, positionOffset);
                scrollToTab(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                tabStrip.moveTo(position, 0f);
                scrollToTab(position, 0f);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // attachToRoot is false so the tab is added below with its own weighted layout params.
            View tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            TextView title = (TextView) tab.findViewById(tabViewTextViewId);
            title.setText(adapter.getPageTitle(i));
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // Tabs share the width when they fit; the strip scrolls otherwise.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        // Marks and underlines the pager's current page before any scroll event arrives.
        tabStrip.moveTo(pager.getCurrentItem(), 0f);
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) return;
        // Follows the same fraction as the indicator: a tab at left 200 and width 100, half-way to
        // the next, gives x = 250, then 200 after the half-width step back.
        int x = tab.getLeft() + Math.round(offset * tab.getWidth());
        // Keeps the tab before the selected one in sight.
        if (position > 0 || offset > 0) x -= tab.getWidth() / 2;
        scrollTo(x, 0);
    }

    private static class TabStrip extends LinearLayout {

        private final Paint paint = new Paint();
        private final int indicatorHeight;
        private final int dividerWidth;
        int[] indicatorColors = {0xff33b5e5};
        int[] dividerColors = {0x20000000};
        private int selected;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // Without this a LinearLayout with no background skips onDraw, so neither indicator
            // nor dividers would appear.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            indicatorHeight = Math.round(3 * density);
            dividerWidth = Math.max(1, Math.round(density));
        }

        void moveTo(int position, float positionOffset) {
            selected = position;
            offset = positionOffset;
            for (int i = 0; i < getChildCount(); i++) {
                // Sets each tab's selected state so state-based drawables can mark the current
                // one.
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int count = getChildCount();
            View tab = getChildAt(selected);
            if (tab != null) {
                int left = tab.getLeft();
                int right = tab.getRight();
                View next = getChildAt(selected + 1);
                if (offset > 0f && next != null) {
                    // Blends the edges linearly between the two tabs: offset 0.25, current left 0
                    // and next left 100 give left 25.
                    left = Math.round(offset * next.getLeft() + (1f - offset) * left);
                    right = Math.round(offset * next.getRight() + (1f - offset) * right);
                }
                paint.setColor(indicatorColors[selected % indicatorColors.length]);
                canvas.drawRect(left, height - indicatorHeight, right, height, paint);
            }
            // Dividers leave a quarter of the height at top and bottom, covering the middle half.
            int inset = height / 4;
            // Stops at count - 1 so there is a divider after each tab but the last.
            for (int i = 0; i < count - 1; i++) {
                View child = getChildAt(i);
                paint.setColor(dividerColors[i % dividerColors.length]);
                canvas.drawRect(child.getRight(), inset, child.getRight() + dividerWidth, height - inset, paint);
            }
        }

    }
}
