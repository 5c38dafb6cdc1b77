/*
 * Receives the transaction events (result, PIN request, online request, tip confirmation and
 * error) with the same parameter types as PayPassApiJni.JniPayPassListener.
 */
package com.selderix.i9000s.api.nfc.paypass;

public interface PayPassListener {

    public void onTransResultNfc(byte bOnlineResult, byte[] sRspCode, int iRspLen, byte[] sOutData);

    public void requestImportPinNfc(int bOnlineFlag, int nOnlinePin, String message);

    public void onRequestOnlineNfc(byte[] sAmount, byte[] sOutCardInfo);

    public void requestTipsConfirmNfc(String message);

    public void onErrorInforNfc(int nFlag, String message);

}
