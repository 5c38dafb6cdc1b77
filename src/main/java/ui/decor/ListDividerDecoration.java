/*
 * Draws a drawable divider below every attached RecyclerView child. Each divider spans the
 * parent's width inside its left and right padding, and its thickness is the drawable's intrinsic
 * height.
 */
package ui.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.R;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public ListDividerDecoration(Context context) {
        this(context, R.drawable.list_divider);
    }

    public ListDividerDecoration(Context context, int dividerRes) {
        // The drawable is loaded once per decoration and reused for every child by moving its
        // bounds.
        divider = context.getResources().getDrawable(dividerRes);
    }

    /**
     * onDrawOver runs after the children are drawn, so the dividers paint over item content. No
     * getItemOffsets override exists here, so no space is set aside for them.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // getChildCount counts only attached children, and the last of them gets a divider too.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Example: a child with bottom 200, a bottom margin of 8 and a divider height of 2
            // gives a divider from 208 to 210. On a 1080-wide list with 16 padding on each side,
            // it runs from left 16 to right 1064.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
