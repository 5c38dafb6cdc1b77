package ru.galtatra.opensdk;

import android.os.Bundle;

/**
 * Stand-in for the payment app's open SDK (no served package): a request handed to the payment
 * app by intent. Its fields travel as the intent's extras.
 */
public abstract class BaseRequest {

    protected final Bundle extras = new Bundle();

    /** The operation's name, sent as the extra "command"; the response is built by the same name. */
    public abstract String getCommand();

    Bundle toBundle() {
        Bundle bundle = new Bundle(extras);
        bundle.putString("command", getCommand());
        return bundle;
    }
}
