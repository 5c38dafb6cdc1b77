/*
 * Converts dp to pixels at the screen's density, rounded to the nearest pixel: at density 2, 10 dp
 * gives 20 px.
 */
package app.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Density-independent pixels of layouts to screen pixels.
 */
public final class DimensionConverter {

    private DimensionConverter() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
