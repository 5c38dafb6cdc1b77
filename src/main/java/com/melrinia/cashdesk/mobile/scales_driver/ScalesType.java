/*
 * Enumerates supported scales, each with a string resource for its name and a dotPosition value
 * that getDotPosition returns unchanged.
 */
package com.melrinia.cashdesk.mobile.scales_driver;

import com.melrinia.cashdesk.mobile.application.App;

import com.melrinia.cashdesk.mobile.R;

import app.intervals.DescribedItem;

public enum ScalesType implements DescribedItem {

    CAS(R.string.scales_cas, -1),
    SHTRIH_SLIM_3_6(R.string.scales_shtrih_slim_3_6, 4),
    SHTRIH_SLIM_6_12(R.string.scales_shtrih_slim_6_12, 3);

    private int description;
    private int dotPosition;

    ScalesType(int description, int dotPosition) {
        this.description = description;
        this.dotPosition = dotPosition;
    }

    /**
     * Resolves the resource through App.getInstance() at each call, so App must exist before the
     * first call.
     */
    @Override
    public String getDescription() {
        return App.getInstance().getString(description);
    }

    public int getDotPosition() {
        return dotPosition;
    }
}
