package ru.galtatra.opensdk;

import android.content.Intent;

/** Stand-in for the payment app's open SDK (no served package): the link to the payment app. */
public interface ITransAPI {

    /** Starts the payment app on the request; false when it can't be started (not installed). */
    boolean doTrans(BaseRequest request);

    /** The response read from the payment app's activity result, typed by the request it answers. */
    Object onResult(int requestCode, int resultCode, Intent data);
}
