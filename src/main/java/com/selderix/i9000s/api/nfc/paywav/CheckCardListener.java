/*
 * Callbacks for a card search: card found, timeout, error with code and message, and cancel.
 */
package com.selderix.i9000s.api.nfc.paywav;

public interface CheckCardListener {
    public void onFindRFCardWav();

    public void onTimeoutWav();

    public void onErrorWav( int errCode,  String message);

    public void onCanceledWav();

}
