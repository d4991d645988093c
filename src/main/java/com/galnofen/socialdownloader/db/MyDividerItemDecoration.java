/*
 * Reads the theme's listDivider drawable once and uses getItemOffsets to reserve its intrinsic
 * size after every item. onDraw then paints the drawable into that gap for each attached child. A
 * vertical list gets a line below each row, inset by the margin at left and right; any other
 * orientation gets a line right of each item, inset at top and bottom.
 */
package com.galnofen.socialdownloader.db;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The theme's list divider between rows, inset by the margin (dp) at both ends.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable divider;
	private final int orientation;
	private final int margin;

	public MyDividerItemDecoration(Context context, int orientation, int margin) {
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
		divider = a.getDrawable(0);
		a.recycle();
		this.orientation = orientation;
		// Converts dp to pixels; for example, a margin of 16 at density 2.0 gives a 32 px inset.
		this.margin = Math.round(margin * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// The last attached child also gets a divider, drawn into the space its offset reserved.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (orientation == LinearLayoutManager.VERTICAL) {
				int top = child.getBottom();
				divider.setBounds(parent.getPaddingLeft() + margin, top,
						parent.getWidth() - parent.getPaddingRight() - margin, top + divider.getIntrinsicHeight());
			} else {
				int left = child.getRight();
				divider.setBounds(left, parent.getPaddingTop() + margin,
						left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom() - margin);
			}
			divider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == LinearLayoutManager.VERTICAL) {
			// The space below each row equals the divider height, the same strip onDraw fills from
			// the child's bottom edge.
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		}
	}
}
