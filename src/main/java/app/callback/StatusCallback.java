/*
 * Single-method listener that receives a boolean status flag.
 */
package app.callback;

public interface StatusCallback {
    void onStatus(boolean status);
}
