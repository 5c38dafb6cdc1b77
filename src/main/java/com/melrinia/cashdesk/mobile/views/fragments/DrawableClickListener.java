/*
 * Turns a touch near the right-side compound drawable of a TextView into a call to
 * onDrawableClick, which subclasses implement. The drawable is read once in the constructor, so a
 * drawable set later is never seen. Touches elsewhere return false and are left to the view's
 * normal handling.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DrawableClickListener implements View.OnTouchListener {

    private int tolerance = 10;
    private Drawable drawable;

    public DrawableClickListener(TextView view) {

        Drawable[] drawables = view.getCompoundDrawables();
        // Index 2 is the right-side compound drawable
        if (drawables != null && drawables.length == 4) {
            this.drawable = drawables[2];
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if ((event.getAction() == MotionEvent.ACTION_DOWN || (event.getAction() == MotionEvent.ACTION_DOWN)) && drawable != null) {

            int x = (int) event.getX();
            int y = (int) event.getY();
            Rect bounds = drawable.getBounds();

            // The hit box spans from the drawable's width in from the right edge to the right
            // padding, and over the padded height, widened by the tolerance. Example: width 300,
            // drawable 40, right padding 10 and tolerance 10 give x from 250 to 300.
            if (x >= (v.getWidth() - bounds.width() - (tolerance))
                    && x <= (v.getWidth() - v.getPaddingRight() + (tolerance))
                    && y >= (v.getPaddingTop() - tolerance)
                    && y <= ((v.getHeight() - v.getPaddingBottom())) + (tolerance)) {

                return onDrawableClick();
            }
        }
        return false;
    }

    public abstract boolean onDrawableClick();
}
