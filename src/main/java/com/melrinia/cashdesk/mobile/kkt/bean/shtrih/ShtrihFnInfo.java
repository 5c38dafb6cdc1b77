/*
 * Extends FnInfo with one field, a warning flag word held as a long that is 0 until it is set.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.shtrih;

import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;

public class ShtrihFnInfo extends FnInfo {

    private long warningFlags;

    public long getWarningFlags() {
        return warningFlags;
    }

    public void setWarningFlags(long warningFlags) {
        this.warningFlags = warningFlags;
    }

}
