/*
 * Lays out tab views in a row and draws a rounded gradient indicator behind them that slides
 * between tabs. After inflation each child is tagged with its index and given one shared click
 * handler, and each layout pass records the children's bounds into tabRects. moveIndicator turns a
 * position and a fraction toward the next tab into the indicator rectangle, moving the left and
 * right edges at different rates. A click reports the index to the listener and recolours the tab
 * texts, but moving the indicator is left to callers of moveIndicator.
 */
package com.cyvolia.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast_cache_junk_cleaner.booster_master.R;
import com.cyvolia.app.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TabIndicator extends LinearLayout {
	private OnTabClickListener tabClickListener;

	private List<TextView> tabViews;

	private Paint indicatorPaint; //Paint–样式和颜色度量指定信息绘图元素的绘制过程中形状、文本、位图

	private Interpolator decelerateInterpolator = new DecelerateInterpolator(); //减速插补
	private Interpolator accelerateInterpolator = new AccelerateInterpolator(); //加速插补

	private List<TabBounds> tabRects = new ArrayList<>();

	private TabClickListener tabClickHandler;

	private RectF indicatorRect = new RectF();

	private float cornerRadius;

	private int tabCount;
	private int selectedTextColor;
	private int unselectedTextColor;
	private int horizontalPadding;
	private int verticalPadding;
	private int indicatorColor;
	private boolean tabsValid;

	public TabIndicator(Context context) {
		this(context, null);
	}

	public TabIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initAttributes(attrs);
	}
	//记录每个标签的位置
	private void updateTabRects() {
		tabRects.clear();

		// Loops over tabCount from the attribute, not over the child count; a missing child leaves
		// an entry with all sides zero, so indexes still line up.
		for (int i = 0; i < tabCount; i++) {
			TabBounds rect = new TabBounds();
			View tab = this.getChildAt(i);

			if (tab != null) {
				rect.left = tab.getLeft();
				rect.top = tab.getTop();
				rect.right = tab.getRight();
				rect.bottom = tab.getBottom();
			}

			tabRects.add(rect);
		}
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs,
				R.styleable.TabIndicator);

		// Raw styleable indexes: 0 is the tab count (default 3), 1 the indicator colour, 2 the
		// selected text colour and 3 the unselected text colour; a negative count falls back to 3.
		tabCount = styledAttrs.getInteger(0,
				3);
		selectedTextColor = styledAttrs.getColor(
				2, Color.WHITE);
		unselectedTextColor = styledAttrs.getColor(
				3, Color.GRAY);
		indicatorColor = styledAttrs.getColor(
				1, Color.GRAY);

		if (tabCount < 0) {
			tabCount = 3;
		}

		tabViews = new ArrayList<>();

		tabClickHandler = new TabClickListener();
		indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //ANTI_ALIAS_FLAG 抗锯齿
		indicatorPaint.setColor(indicatorColor);
		indicatorPaint.setStyle(Paint.Style.FILL);

		// These insets keep the indicator inside each tab, 16 dp from the sides and 4 dp from the
		// top and bottom.
		verticalPadding = DisplayUtils.dpToPxRounded(4);
		horizontalPadding = DisplayUtils.dpToPxRounded(16);
	}

	public TabBounds getTabRect(List<TabBounds> rects, int position) {
		// Out-of-range positions are extrapolated by whole tab widths from the nearest end: with 3
		// tabs, position 3 is one width right of the last tab and -1 is one width left of the
		// first. Needs a non-empty list.
		if (position >= 0 && position <= rects.size() - 1) {
			return rects.get(position);
		} else {
			TabBounds rect = new TabBounds();

			if (position < 0) {
				position = 0 - position;
				TabBounds neighborRect = rects.get(0);

				rect.left = neighborRect.left - neighborRect.width() * position;
				rect.top = neighborRect.top;
				rect.right = neighborRect.right - position
						* neighborRect.width();
				rect.bottom = neighborRect.bottom;
			} else {
				position = position - rects.size() + 1;
				TabBounds neighborRect = rects.get(rects.size() - 1);

				rect.left = neighborRect.left + neighborRect.width() * position;
				rect.top = neighborRect.top;
				rect.right = neighborRect.right + position
						* neighborRect.width();
				rect.bottom = neighborRect.bottom;
			}

			return rect;
		}
	}

	public void moveIndicator(int position, float offset) {
		if (tabRects == null || tabRects.isEmpty()) {
			return;
		}

		// Offset runs from 0 (indicator on position) to 1 (on position + 1); at the last tab, next
		// is an extrapolated slot.
		TabBounds current = getTabRect(tabRects, position);
		TabBounds next = getTabRect(tabRects, position + 1);

		// The left edge follows t*t and the right edge 1-(1-t)^2: for tabs 100 px apart at offset
		// 0.5, the left edge moves 25 px and the right edge 75 px, so the pill stretches mid-move
		// and shrinks on arrival.
		indicatorRect.left = current.left + horizontalPadding
				+ (next.left - current.left)
				* accelerateInterpolator.getInterpolation(offset);
		indicatorRect.top = current.top + verticalPadding;
		indicatorRect.right = current.right - horizontalPadding
				+ (next.right - current.right)
				* decelerateInterpolator.getInterpolation(offset);
		indicatorRect.bottom = current.bottom - verticalPadding;
		// Half the height makes the ends fully round.
		cornerRadius = indicatorRect.height() / 2;

		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// The indicator is drawn before super.dispatchDraw so the tab children paint over it;
		// until moveIndicator runs the rectangle is empty and nothing shows.
		indicatorPaint.setShader(new LinearGradient(indicatorRect.left,
				indicatorRect.top, indicatorRect.left + indicatorRect.width(),
				indicatorRect.height(), 0xFF46D2FD, 0xFF5351F0, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius,
				indicatorPaint);
		canvas.restore();

		super.dispatchDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		int childCount = this.getChildCount();
		tabsValid = true;

		if (childCount == 0) {
			return;
		}

		// A child that is not a TextView throws on the cast; it still gets its index tag and the
		// click handler but is left out of tabViews, so it is never recoloured.
		for (int i = 0; i < childCount; i++) {
			try {
				TextView tabView = (TextView) getChildAt(i);

				tabView.setTag(i);
				tabView.setOnClickListener(tabClickHandler);

				tabViews.add(tabView);
			} catch (Exception e) {
				tabsValid = false;

				View tabHost = getChildAt(i);
				tabHost.setTag(i);
				tabHost.setOnClickListener(tabClickHandler);
			}
		}

		// Marks the first tab as selected at start.
		setTextColor(0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		updateTabRects();
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		this.tabClickListener = listener;
	}

	public void setTextColor(int position) {
		// Returns early only when both conditions hold together.
		if (!tabsValid && getContext() == null) {
			return;
		}

		for (int i = 0; i < tabViews.size(); i++) {
			TextView tabView = tabViews.get(i);
			// The tag holds the tab's child index, which a click passes as position.
			tabView.setTextColor(tabView.getTag().equals(position) ? selectedTextColor
					: unselectedTextColor);
		}
	}

	private class TabClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The tag is the child index set in onFinishInflate; the listener is called before the
			// text colours change, and the indicator is not moved here.
			int position = (Integer) v.getTag();

			if (TabIndicator.this.tabClickListener != null) {
				tabClickListener.onTabClick(position);
			}

			setTextColor(position);
		}
	}

	public static interface OnTabClickListener {
		public void onTabClick(int tab_position);
	}

	/**
	 * Integer tab rectangle in this layout's coordinates, copied from the child's left, top, right
	 * and bottom.
	 */
	class TabBounds {
		public int left;
		public int top;
		public int right;
		public int bottom;

		public int width() {
			return right - left;
		}
	}
}
