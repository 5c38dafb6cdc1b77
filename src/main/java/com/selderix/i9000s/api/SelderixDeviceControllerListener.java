/*
 * Callbacks an app implements and passes to the SelderixDeviceController constructor, which
 * forwards the first one it receives to the DeviceFactory. Most callbacks carry a Hashtable of
 * data. PIN entry and print results use the controller's PinEntryResult and PrintResult enums, and
 * the RSA, encryption and session-key callbacks also carry a boolean.
 */
package com.selderix.i9000s.api;

import java.util.Hashtable;

public  interface SelderixDeviceControllerListener {

    void onError(Hashtable<String, Object> data);

    void requestImportPin(Hashtable<String, Object> data);

    void requestTipsConfirm(Hashtable<String, Object> data);

    void requestUserAuth(Hashtable<String, Object> data);

    void requestAidSelect(Hashtable<String, Object> data);

    void onReturnPinEntryResult(SelderixDeviceController.PinEntryResult result, Hashtable<String, String> pin_pk_pwd);

    void onReturnPrintResult(SelderixDeviceController.PrintResult print_canceled);

    void onReturnBarcode(boolean result, Hashtable<String, String> barcodeStr);

    void onConfirmCardInfo(Hashtable<String, Object> data);

    void onTransResult(Hashtable<String, Object> data);

    void onRequestOnline(Hashtable<String, Object> data);

    void onCanceled();

    void onTimeout();


    void onFindICCard();

    void onFindRFCard();

    void onFindMagCard(Hashtable<String, Object> data);

    void onSwipeCardFail();

    void onReturnGetRsaPkResult(boolean result, Hashtable<String, String> pin_pk_pwd);

    void onReturnEncryptDataResult(boolean result, Hashtable<String, String> pin_pk_pwd);

    void onReturnInjectSessionKeyResult(boolean bOK, Hashtable<String, String> pin_pk_pwd);
}
