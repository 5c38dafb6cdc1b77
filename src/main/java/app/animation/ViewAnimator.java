/*
 * Runs one-off view animations timed by the platform's short animation duration. Every call first
 * clears whatever animation is running on the view, so a new call replaces a half-done one.
 * Visibility is set within the same call, which means repeated calls on one view leave the last
 * call's state. expand and collapse change the layout height frame by frame and hand the view back
 * to WRAP_CONTENT at the end.
 */
package app.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shows and hides panels of screens with a short animation: show and hide fade the view in and
 * out, expand and collapse unfold and fold its height. The view's visibility is final at once,
 * so code that reads it right after the call sees the new state.
 */
public final class ViewAnimator {

    private ViewAnimator() {
    }

    private static long duration(Context context) {
        // config_shortAnimTime is a platform integer in milliseconds, passed straight to
        // setDuration.
        return context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public static void show(View view, Context context) {
        view.clearAnimation();
        // Made visible before the fade starts, so the alpha runs from 0 to 1 on a drawn view.
        view.setVisibility(View.VISIBLE);
        Animation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(duration(context));
        view.startAnimation(fade);
    }

    public static void hide(View view, Context context) {
        view.clearAnimation();
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(duration(context));
        view.startAnimation(fade);
        // Set right after startAnimation, so the view's final state does not wait for the fade to
        // end.
        view.setVisibility(View.GONE);
    }

    public static void expand(final View view, Context context) {
        view.clearAnimation();
        // Measures against the parent's current width, so wrapped content gets the height it will
        // really have. Without a View parent, or before the parent has a width, the width is left
        // unbounded; a parent 720 wide gives an EXACTLY 720 spec.
        int parentWidth = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
        int widthSpec = parentWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An unbounded height spec makes getMeasuredHeight the full content height, which is the
        // unfold target.
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int target = view.getMeasuredHeight();
        // Starts at one pixel so the unfold grows from almost nothing.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation unfold = new Animation() {
            @Override
            protected void applyTransformation(float t, Transformation transformation) {
                // With target 200 and t 0.25 the height is 50. Near t 0 it stays at least 1. At
                // the end it returns to WRAP_CONTENT, so later content changes can resize the
                // view.
                view.getLayoutParams().height = t >= 1f ? ViewGroup.LayoutParams.WRAP_CONTENT : Math.max(1, (int) (target * t));
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the framework that this animation changes layout bounds, not only drawing.
                return true;
            }
        };
        unfold.setDuration(duration(context));
        view.startAnimation(unfold);
    }

    public static void collapse(final View view, Context context) {
        view.clearAnimation();
        // Starts from the last measured height. A view that was never measured gives 0, so nothing
        // visibly folds.
        final int initial = view.getMeasuredHeight();
        Animation fold = new Animation() {
            @Override
            protected void applyTransformation(float t, Transformation transformation) {
                if (t >= 1f) {
                    // WRAP_CONTENT is restored at the end, so a later show or expand starts from
                    // the content height, not from the folded one.
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // With initial 200 and t 0.25 the height is 200 - 50 = 150; it nears 0 as t
                    // nears 1.
                    view.getLayoutParams().height = initial - (int) (initial * t);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        fold.setDuration(duration(context));
        view.startAnimation(fold);
        // GONE is set right after the fold starts, so callers see the hidden state at once.
        view.setVisibility(View.GONE);
    }
}
