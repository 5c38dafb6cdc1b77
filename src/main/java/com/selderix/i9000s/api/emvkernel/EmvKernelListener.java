package com.selderix.i9000s.api.emvkernel;

import java.util.Hashtable;

/**
 * All data arrives as Hashtable entries whose keys are set by EmvKernelApi; numeric and boolean
 * values are mostly sent as strings.
 */
public interface EmvKernelListener {
	void onCanceled();                    // 操作被取消 Operation Cancelled

	void onTimeout();                    // 等待超时  Operation Timeout

	void onError(Hashtable<String,Object> errorMessage);    // 设备错误  error ocuured

	void requestUserAuth(Hashtable<String,Object> data);      //请求用户身份认证

	void onConfirmCardInfo(Hashtable<String,Object> data);    //确认卡信息

	void requestTipsConfirm(Hashtable<String,Object> data);     //TIPs确认

	void requestAidSelect(Hashtable<String,Object> data);     //AID选择

	void requestImportPin(Hashtable<String,Object> info);        //输入PIN

	void onFindRFCard();//寻找射频卡

	void onFindICCard();//寻找IC卡

	void onFindMagCard(Hashtable<String,Object> info);//寻找磁条卡

	void onSwipeCardFail();

	/**
	 * Result text comes under key "result"; contactless results may also carry "strKsn" and
	 * "strEnField55".
	 */
	void onTransResult(Hashtable<String,Object> data);    //交易结果

	void onRequestOnline(Hashtable<String,Object> data);  //请求联机处理
}
