/*
 * Single-method listener that receives an error message as text.
 */
package app.callback;

public interface ErrorCallback {
    void onError(String errorMessage);
}
