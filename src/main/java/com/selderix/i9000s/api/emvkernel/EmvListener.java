/*
 * Callbacks the app implements to follow an EMV transaction, which EmvKernelLogic forwards from
 * the native kernel. Each request* call, and onRequestOnline, expects an answer through the
 * matching EmvKernelLogic import* method, for example requestImportPin with importPin.
 */
package com.selderix.i9000s.api.emvkernel;

import java.util.Hashtable;

public interface EmvListener {

	public void onFindICCard();
	public void onFindRFCard();
	public void onSwipeCardFail();
	public void onFindMagCard(Hashtable<String, Object> result);
	
	public void requestImportPin(int pinType,boolean isOnlinePin,String lastPinErr);

	public void requestUserAuth(int certType, String certNo);

	public void requestTipsConfirm(String tips);
	
	public void requestAidSelect(int type, String[] aidName);

	// 出错
	public void onError(String err);
	
	//超时
	public void onTimeout();
	
	public void onRequestOnline(String tag57, String tag5a);
	
	public void onCanceled();
	
	public void onTransResult(byte result);
	
	public void onConfirmCardInfo(String CardNO);
 
}
