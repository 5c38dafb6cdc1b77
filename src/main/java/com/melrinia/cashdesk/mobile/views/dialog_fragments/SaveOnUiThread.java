/*
 * Completes a confirmed TCP/IP save on the UI thread. It stores the entry, reports the provider
 * with the settings' host as the device number, then notifies and closes. Storing comes first, so
 * the table is already updated when finishAndClose sends its change notification.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import com.melrinia.cashdesk.client.bean.CardProviderDtoType;

class SaveOnUiThread implements Runnable {

    final ConnectionResultCallback callback;

    SaveOnUiThread(ConnectionResultCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.dialog.persistCardPaySystem();
        callback.dialog.sendProviderInfo(CardProviderDtoType.SBERBANK, callback.settings.getHost());
        callback.dialog.finishAndClose();
    }
}
