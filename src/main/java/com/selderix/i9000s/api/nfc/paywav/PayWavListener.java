/*
 * Five void callbacks that an implementer receives for errors, the transaction result, PIN and tip
 * prompts, and online requests.
 */
package com.selderix.i9000s.api.nfc.paywav;

public interface PayWavListener {

	void onErrorInforWav(int result, String msg);

	void onTransResultWav(byte result);

	void requestImportPinWav(int trys, int remainCnt, String amount);

	void requestTipsConfirmWav(String msg);

	void onRequestOnlineWav(byte[] cardNo);

}
