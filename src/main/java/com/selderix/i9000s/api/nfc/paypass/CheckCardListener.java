/*
 * Callbacks reporting a card check's outcome: card found, error, timeout or cancellation.
 */
package com.selderix.i9000s.api.nfc.paypass;

public interface CheckCardListener {

    void onFindRFCard();

    void onError(int code,String msg);

    void onTimeout();

    void onCanceled();
}
