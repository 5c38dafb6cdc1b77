// Stand-in for the SmartSkyPos service library's state codes (a vendor SDK with no served package):
// only the states app.priroto.PriroToCardPayment compares the service's state code with.
package com.skytech.smartskyposlib;

public enum State {
    READY(0),
    ERROR(1);

    private final int code;

    State(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
