/*
 * Callback set that hands contactless-card events to the app, each as a Hashtable of named values:
 * transaction result, PIN and confirm requests, online data, errors, card found, timeout and
 * cancel.
 */
package com.selderix.i9000s.api.nfc;

import java.util.Hashtable;

/**
 * NfcApi takes an implementation in its constructor and keeps it in a static field shared by all
 * instances.
 */
public interface NfcLister {

    /**
     * 功能 : 交易结果
     */
    void onTransResultNFC(Hashtable<String, Object> dataHashtable);

    /**
     * 功能 : 请求导入密码
     */
    void requestImportPinNFC(Hashtable<String, Object> dataHashtable);

    /**
     * 功能 : 提示确认
     */
    void requestTipsConfirmNFC(Hashtable<String, Object> dataHashtable);

    /**
     * 功能 : 联机数据
     */
    void onRequestOnlineNFC(Hashtable<String, Object> dataHashtable);

    /**
     * 功能 : 错误
     */
    void onErrorNFC(Hashtable<String, Object> dataHashtable);

    /**
     * 功能 : 检测到卡片
     */
    void onFindNFCCard(Hashtable<String, Object> dataHashtable);

    /**
     * 功能 : 超时
     */
    void onTimeoutNFC(Hashtable<String, Object> dataHashtable);

    /**
     * 功能 : 提前中止
     */
    void onCanceledNFC(Hashtable<String, Object> dataHashtable);

}
