/*
 * A horizontally scrolling strip of text tabs bound to a ViewPager. setViewPager registers a page
 * listener and builds one TextView per adapter page, and tapping a tab moves the pager to that
 * page. While pages slide, the listener stores the position and fraction, re-centres the strip and
 * redraws, so onDraw can move the underline between two tabs. onPageSelected recolours the chosen
 * tab. The pager must already have its adapter, because building the tabs reads it.
 */
package com.quavevia.manyshops.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavevia.manyshops.R;

/**
 * ViewPager 的标签栏：标签文字取自 adapter 的 getPageTitle，点标签切页，
 * 翻页时下划线跟着移动、选中的标签变色。尺寸都是像素。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;

	/**
	 * The page at the left edge of a swipe, with currentPositionOffset as the 0..1 fraction toward
	 * the next page; onDraw uses both to place the underline.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	/**
	 * The tab drawn in the selected colour; it changes only on onPageSelected or a rebuild, not
	 * during a swipe.
	 */
	private int selectedPosition;

	private int textSize;
	private int tabPadding;
	private int indicatorHeight;
	private int textColor;
	private int selectedTextColor;
	private Paint indicatorPaint = new Paint();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// fillViewport stretches the tab row to the strip's width when tabs are few; without
		// setWillNotDraw(false) this ViewGroup would skip onDraw and no underline would show.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Defaults are 14sp text, 24dp side padding and a 3dp underline, converted to pixels once
		// here; the setters below take pixels directly.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		textColor = getResources().getColor(R.color.gray_tx);
		selectedTextColor = getResources().getColor(R.color.orange);
		indicatorPaint.setColor(selectedTextColor);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	/** 按 adapter 重建标签 */
	public void notifyDataSetChanged() {
		// Old tabs are removed first, so calling this again does not duplicate them.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			addTab(i, adapter.getPageTitle(i));
		}
		// After a rebuild the strip matches the pager's current page with no partial offset.
		selectedPosition = currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0;
		updateTabStyles();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		// 标签平分宽度，标签多时可横向滚动
		tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// Colour is the only per-tab state that depends on selection; size and padding are
			// reapplied to every tab on each call.
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
	}

	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public void setTabPaddingLeftRight(int paddingPx) {
		this.tabPadding = paddingPx;
		updateTabStyles();
	}

	/**
	 * Example: with a strip 400px wide and a tab at left 300 that is 100 wide, offset 0 scrolls to
	 * 300 - 150 = 150, so the tab sits at 150..250, in the middle. The offset adds swipe progress
	 * in pixels, and HorizontalScrollView clamps values past either end.
	 */
	private void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab == null) {
			return;
		}
		// 让当前标签尽量停在中间
		scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		// While swiping, both edges move toward the next tab. For example, a tab at 0..100, the
		// next at 100..250 and offset 0.4 give left 40 and right 100 + 150 * 0.4 = 160.
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (currentPositionOffset > 0f && next != null) {
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		int height = getHeight();
		// The underline fills the bottom indicatorHeight pixels of the strip.
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// ViewPager reports the left-hand page and the fraction toward the page on its right,
			// which is why onDraw only looks at position + 1.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				scrollToChild(position, (int) (positionOffset * tab.getWidth()));
			}
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling stops, the offset is cleared and the strip re-centres on the settled
			// page, so no half-way underline is left.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				currentPosition = pager.getCurrentItem();
				currentPositionOffset = 0;
				scrollToChild(currentPosition, 0);
				invalidate();
			}
		}
	}
}
