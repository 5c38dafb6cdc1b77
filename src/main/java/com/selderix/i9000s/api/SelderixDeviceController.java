/*
 * Gives an app one object for a payment terminal's encryption, printer, barcode scanner, PIN pad,
 * EMV kernel and serial port, and forwards each call unchanged to a device object taken from a
 * DeviceFactory. All state is static, so every instance shares the same factory, devices, context
 * and listener. The first construction builds the factory with the given context and listener and
 * then fetches the devices. Later constructions only overwrite the static context and listener
 * fields and reuse what already exists. Two of the nested enums, PinEntryResult and PrintResult,
 * are the result types of SelderixDeviceControllerListener callbacks.
 */
package com.selderix.i9000s.api;

import android.content.Context;
import android.device.serial.SerialPort;
import android.graphics.Bitmap;

import com.selderix.i9000s.api.Encrypt.EncryptApi;
import com.selderix.i9000s.api.InnerScanner.InnerScannerApi;
import com.selderix.i9000s.api.device.factory.DeviceFactory;
import com.selderix.i9000s.api.emvkernel.EmvKernelApi;
import com.selderix.i9000s.api.nfc.NfcApi;
import com.selderix.i9000s.api.pinpad.PinPadApi;
import com.selderix.i9000s.api.printer.PrinterApi;
import com.selderix.i9000s.api.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public class SelderixDeviceController {

    public  static final  int MEG_CMD_STARTPRINT = 1;
    /**
     * Replaced by every construction, but only the value given to the first instance reaches the
     * DeviceFactory.
     */
    private static Context mContext;
    /**
     * Public and static, so any code can read or replace it; each new instance overwrites it,
     * while only the first listener is passed to the DeviceFactory.
     */
    public static SelderixDeviceControllerListener mSelderixDeviceControllerListener;
    /**
     * Null until the first instance is built; the constructor uses that null as its only signal to
     * create the factory and the devices.
     */
    public static DeviceFactory mDeviceFactory = null;

    /**
     * Device handles filled once by createDevices and shared by all instances; nothing in this
     * class clears them.
     */
    private static EncryptApi mEncryptApi = null;
    private static PrinterApi mPrinterApi = null;
    private static InnerScannerApi mInnerScannerApi = null;
    private static EmvKernelApi mEmvKernelApi = null;
    private static NfcApi mNfcApi = null;
    private static SerialPort mSerialPort = null;
    private static PinPadApi mPinPadApi = null;

    /**
     * Both static fields are assigned before the factory check, so a second instance redirects
     * them even though it creates nothing new.
     */
    public SelderixDeviceController(Context context, SelderixDeviceControllerListener callbackListener) {
        mContext = context;
        mSelderixDeviceControllerListener = callbackListener;

        if (mDeviceFactory == null) {
            mDeviceFactory = new DeviceFactory(mContext,callbackListener);
            createDevices();
        }
    }

    /**
     * Runs only from the constructor's first-instance branch, so each factory getter is called at
     * most once, and whatever it returns, null included, is kept for the life of the class.
     */
    private void createDevices(){
        if (mEncryptApi == null) {
            mEncryptApi = mDeviceFactory.getEncryptDevice();
        }
        if (mPrinterApi == null) {
            mPrinterApi = mDeviceFactory.getPrinterDevice();
        }
        if (mInnerScannerApi == null) {
            mInnerScannerApi = mDeviceFactory.getInnerScannerDevice();
        }
        if (mPinPadApi ==null) {
            mPinPadApi = mDeviceFactory.getPinPadDevice();
        }
        if (mEmvKernelApi == null) {
            mEmvKernelApi = mDeviceFactory.getEmvDevice();
        }
        if (mSerialPort == null) {
            mSerialPort = mDeviceFactory.getSerialPortDevice();
        }
    }

    /***
     * 用RSA公钥加密数据
     */
    public String RsaPkEncrypt(String pin_pk_pwd) {
        // Calls EncryptApi statically, so it does not go through mEncryptApi and returns the
        // encrypted string directly to the caller.
        String result = EncryptApi.RsaPkEncrypt( pin_pk_pwd);
        return   result;
    }


    public void abortEmvKernel() {
        mEmvKernelApi.abortEmvKernel();
    }


    public void cancelCheckCard() {
        mEmvKernelApi.cancelCheckCard();
    }

    public void checkCard(Hashtable<String, Object> data) {
        // The table is handed to the kernel as the same object, and this method returns nothing
        // itself.
        mEmvKernelApi.checkCard(data);
    }
    public void clearAID(String data) {
        mEmvKernelApi.clearAID(data);
    }

    public void clearCapk(String data) {
        mEmvKernelApi.clearCapk(data);
    }
    /***
     * 按设置加密数据
     */
    public void encryptDataWithSettings(Hashtable<String, Object> pin_pk_pwd) {
        mEncryptApi.encryptDataWithSettings(pin_pk_pwd);
    }

    /***
     * 生成RSA密钥
     */
    public int generateRsaKey () {
        // Returns the encryption device's int status unchanged.
        return mEncryptApi.generateRsaKey();
    }

/***
     * 获取RSA公钥
     */
    public void getRsaPK() {
         // Void, so the key is not returned by this method.
         mEncryptApi.getRsaPK();
    }



    public boolean importAidSelectRes(int data) {
        // Hands the caller's int choice to the kernel and returns the kernel's boolean as-is.
        boolean result = mEmvKernelApi.importAidSelectRes(data);
        return  result;
    }
    public boolean importConfirmCardInfoRes(boolean data) {
        boolean result =  mEmvKernelApi.importConfirmCardInfoRes(data);
        return  result;
    }

    public void importOnlineResp(boolean isOnlineApproved, String authCode, String issuerData) {
        // The three values reach the kernel untouched, and nothing here validates authCode or
        // issuerData.
        mEmvKernelApi.importOnlineResp(isOnlineApproved,  authCode,  issuerData);
    }

    public boolean importPin(Hashtable<String, Object> data) {
        boolean result = mEmvKernelApi.importPin(data);
        return  result;
    }

    public boolean importUserAuthRes(boolean isAuthSuccess) {
        boolean result =    mEmvKernelApi.importUserAuthRes( isAuthSuccess);
        return  result;
    }
    /***
     * 注入会话密钥
     */
    public void injectSessionKey(Hashtable<String, String> pin_pk_pwd) {
        // The table goes to the encryption device unchanged, and no result comes back from this
        // method.
        mEncryptApi.injectSessionKey(pin_pk_pwd);
    }

    /***
     * 打印条码（）打印机
     */
    public void printBarCode(Hashtable<String, Object> data) {
        mPrinterApi.printBarCode(data);
    }

    /***
     * 打印执行（）打印机
     */
    public void printExcute() {
        // Takes no content and forwards to the same printer object that printText, printBarCode,
        // printImage and printFeedLine pass their content to.
        mPrinterApi.printExcute();
    }

    /***
     * 打印换行（）打印机
     */
    public void printFeedLine(int line) {
        // The wrapper's name differs from the device call: it forwards to feedLine with the line
        // count unchanged.
        mPrinterApi.feedLine(line);
    }

    /***
     * 打印图片（）打印机
     */
    public void printImage(Bitmap bitmap) {
        mPrinterApi.printImage(bitmap);
    }

    /***
     * 打印文字（）打印机
     */
    public void printText(Hashtable<String, Object> print_text) {
        mPrinterApi.printText(print_text);
    }



    public void processEmvKernel(Hashtable<String, Object> data) {
        mEmvKernelApi.processEmvKernel(data);
    }
    public int serialClose() {
        // Returns the int from SerialPort.close as-is, with nothing caught here, unlike
        // serialOpen.
        return mSerialPort.close();
    }

    public InputStream serialGetInputStream() {
        // Returns the port's own stream, so reads go straight to the serial device.
        return mSerialPort.getInputStream();
    }

    public OutputStream serialGetOutputStream() {
        return mSerialPort.getOutputStream();
    }

    public int serialOpen(int data) {
        // Stays -1 when open throws IOException. For example, a failed open prints the stack
        // trace, logs the message through LogUtils and returns -1, while a successful open returns
        // the port's own result. Exceptions other than IOException are not caught.
        int open = -1;
        try {
            open = mSerialPort.open(data);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("mSerialPort.open err=" + e.toString());
        }
        return open;
    }

    public boolean setTSC9F41(String TSC9F41) {
        // Forwards the string as given and returns the kernel's boolean; no format check is done
        // here.
        boolean result =  mEmvKernelApi.setTSC9F41(TSC9F41);
        return  result;
    }

    public boolean setTerminalCapabilities9F33ForIc(String terminalCapabilities9F33ForIc) {
        boolean result =  mEmvKernelApi.setTerminalCapabilities9F33ForIc(terminalCapabilities9F33ForIc);
        return  result;
    }

    public boolean setTerminalCapabilities9F33ForVisaCard(String terminalCapabilitiesForVisaCard) {
        boolean result = mEmvKernelApi.setTerminalCapabilities9F33ForVisaCard(terminalCapabilitiesForVisaCard);
        return  result;
    }

    public void startBarcodeReader(CameraType cameraType) {
        // CameraType picks FRONT or BEHIND; stopBarcodeReader takes a CameraType the same way.
        mInnerScannerApi.startBarcodeReader(cameraType);
    }

    public void startPinEntry(Hashtable<String, Object> data) {
        // Goes to the PIN pad device rather than the EMV kernel; the kernel receives PIN data
        // through importPin.
        mPinPadApi.startPinEntry(data);
    }

    public void stopBarcodeReader(CameraType cameraType) {
        mInnerScannerApi.stopBarcodeReader(cameraType);
    }
    /***
     * 更新公钥
     */
    public boolean  updateCAPK(Hashtable<String, Object> data) {
        // Returns the kernel's boolean unchanged; updateAID below does the same for AID data.
        return  mEmvKernelApi.updateCAPK(data);
    }

    /***
     * 更新AID
     */

    public boolean  updateAID(Hashtable<String, Object> data) {
        return  mEmvKernelApi.updateAID(data);
    }

    public String GetApiVersion()
    {
        // A fixed string in code, not read from any device or from the factory.
        return "1.2.4";
    }

    public  enum AccountSelectionResult {
        SUCCESS,
        CANCEL,
        TIMEOUT,
        INVALID_SELECTION,

    }

    public enum BarcodeType {
        Type128,
        Type39
    }

    /**
     * Used by startBarcodeReader and stopBarcodeReader to choose the camera.
     */
    public  enum CameraType {
        FRONT,
        BEHIND,
    }

    public  enum CardScheme {
        VISA,
        MASTER,
        UNIONPAY,
    }

    /**
     * Lists SWIPE, INSERT and TAP alone, every combination of two or all three of them, and manual
     * PAN entry.
     */
    public  enum CheckCardMode {
        SWIPE,
        INSERT,
        TAP,
        SWIPE_OR_INSERT,
        SWIPE_OR_TAP,
        INSERT_OR_TAP,
        SWIPE_OR_INSERT_OR_TAP,
        MANUAL_PAN_ENTRY,
    }

    public  enum CheckCardResult {
        NO_CARD,//没有卡
        INSERTED_CARD,//插入卡
        NOT_ICC,   //不是IC卡
        BAD_SWIPE ,//刷卡错误
        MSR,      //刷卡
        MAG_HEAD_FAIL,  //磁头错误
        USE_ICC_CARD,   //用IC卡
        TAP_CARD_DETECTED, //探测卡
        MANUAL_PAN_ENTRY,  //手动输入
    }

    /**
     * Permission failures are split by transport: audio, Bluetooth, Bluetooth location, serial and
     * USB.
     */
    public  enum Error {
        INPUT_INVALID,//非法输入
        INPUT_OUT_OF_RANGE,//输入超出范围
        INPUT_INVALID_FORMAT,//输入无效格式
        CASHBACK_NOT_SUPPORTED,//不支持现金回扣
        COMM_ERROR,       //通讯错误
        CRC_ERROR,        //CRC校验错误
        TIMEOUT,          //超时
        CMD_NOT_AVAILABLE,    //命令不可用
        DEVICE_BUSY,         //设备忙
        COMM_LINK_UNINITIALIZED,   //通信连接未初始化
        INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE,   //当前连接模式功能无效
        FAIL_TO_START_AUDIO,     //启动音频失败
        VOLUME_WARNING_NOT_ACCEPTED,     //音量警报不可用
        BTV4_NOT_SUPPORTED,   //   BTV4不支持
        FAIL_TO_START_BT,     //启动蓝牙失败
        AUDIO_PERMISSION_DENIED,    //权限禁止
        BLUETOOTH_PERMISSION_DENIED,    //权限禁止
        BLUETOOTH_LOCATION_PERMISSION_DENIED,    //权限禁止
        SERIAL_PERMISSION_DENIED,    //权限禁止
        USB_DEVICE_PERMISSION_DENIED,    //权限禁止
        USB_DEVICE_NOT_FOUND,    //找不到USB设备
        USB_NOT_SUPPORTED,    //不支持USB
        FAIL_TO_START_SERIAL,    //启动串口失败
        HARDWARE_NOT_SUPPORTED,    //硬件不支持
        PCI_ERROR,      //PCI接口错误
        UNKNOWN,   //未知
    }

    public enum PinEntrySource {
        PHONE,
        KEYPAD,
    }

    public  enum AmountInputType {
        AMOUNT_ONLY,//仅输入金额
        CASHBACK_ONLY,//仅现金返还
        AMOUNT_AND_CASHBACK,//输入金额和返还现金
    }

    public  enum CurrencyCharacter {
    }

    public  enum DisplayText {
        APPROVED,//批准
        CALL_YOUR_BANK,//联系银行
        DECLINED,//拒绝
        ENTER_AMOUNT,//输入金额
        ENTER_PIN,//输入密码
        INCORRECT_PIN,//输入错误密码
        INSERT_CARD,//插入卡
        NOT_ACCEPTED,//不接受
        PIN_OK, //PIN输入成功
        PLEASE_WAIT,//请等待
        REMOVE_CARD,           //移除卡
        USE_MAG_STRIPE,
        TRY_AGAIN,
        PRESENT_CARD,
        PROCESSING,
        INSERT_OR_SWIPE_CARD,
        MULTIPLE_CARDS_DETECTED,
        APPROVED_PLEASE_SIGN,
        AUTHORISING,
        INSERT_SWIPE_OR_TRY_ANOTHER_CARD,
        REFER_TO_YOUR_PAYMENT_DEVICE,
        PRESENT_CARD_AGAIN,
        LAST_PIN_TRY,
        TRANSACTION_TERMINATED,
        SELECT_ACCOUNT,
        TIMEOUT,   //超时
        APPLICATION_EXPIRED,
        FINAL_CONFIRM,//最终确认
        SHOW_THANK_YOU,//感谢
        PIN_TRY_LIMIT_EXCEEDED,
        NOT_ICC_CARD,     //不是IC卡
        CARD_INSERTED,    //插入卡
        CARD_REMOVED,    //拔出卡
        NO_EMV_APPS,      //无EMV
    }

    public  enum EmvOption {
        START,
        START_WITH_FORCE_ONLINE,
    }

    public enum EncryptionKeyUsage {
        MSR,
        PIN,
        EMV,
    }

    public  enum EncryptionMethod {
        DUKPT_EN,
        MAC_ANSI_X9_19,
        MAC_CBC,
    }

    public  enum EncryptionPaddingMethod {
        ZERO_PADDING,
        PKCS7,
    }

    public  enum FrontalignType {
        ALIGN_LEFT,
        ALIGN_CENTER,
        ALIGN_RIGHT,
    }

    public  enum FrontBoldType {
        FONT_SIZE_1,
        FONT_SIZE_0,
    }

    public  enum FrontSizeType {
        FONT_SIZE_LARGE,
        FONT_SIZE_MIDDLE,
        FONT_SIZE_SMALL,
    }

    public  enum NfcCardType {
        MasterCard,
        VisaCard,
    }

    public enum NfcTransResult {
        APPROVAL,    //审批
        DECLINE,     //拒绝
        ABORT ,      //放弃
        OFF_LINE_APPROVAL,     //线下审批
        OTHER_INTERFACES,     //  其他接口
        RETRY,
        ERR,     //Error

    }

    /**
     * Result type of the listener's onReturnPinEntryResult.
     */
    public  enum PinEntryResult {
        ENTERED,
        BYPASS,
        CANCEL,
        TIMEOUT,
        WRONG_PIN_LENGTH,
        INCORRECT_PIN,
        DEVICE_ATTACKED,
    }

    /**
     * Result type of the listener's onReturnPrintResult.
     */
    public  enum PrintResult {
        SUCCESS,
        NO_PAPER_OR_COVER_OPENED,
        PRINTER_LOW_POWER,
        OVERHEAT,
        PRINTER_ERROR,
        ERROR_BUSY,
    }

    public  enum TerminalSettingStatus {
        SUCCESS,
        INVALID_TLV_FORMAT,
        TAG_NOT_FOUND,
        INVALID_LENGTH,
        BOOTLOADER_NOT_SUPPORTED,
        TAG_NOT_ALLOWED_TO_ACCESS ,
        TAG_NOT_WRITTEN_CORRECTLY,
        INVALID_VALUE,
    }

    /**
     * CANCELED and TIMEOUT exist separately and also combined as CANCELED_OR_TIMEOUT.
     */
    public enum TransactionResult {
        APPROVED,
        TERMINATED,
        DECLINED,
        CANCELED,
        TIMEOUT,
        CANCELED_OR_TIMEOUT,
        CAPK_FAIL,
        NOT_ICC,
        CARD_BLOCKED,
        DEVICE_ERROR,    //设备错误
        NO_EMV_APPS,      //无EMV
        ICC_CARD_REMOVED,    //IC卡已经被取出
        CARD_SCHEME_NOT_MATCHED,
        CARD_NOT_SUPPORTED,     //卡没有被支持
        MISSING_MANDATORY_DATA,        //丢失必须的数据
        SELECT_APP_FAIL,
        INVALID_ICC_DATA,
        CONDITION_NOT_SATISFIED,
        APPLICATION_BLOCKED,
    }

    public  enum TransactionType {
        GOODS,
        SERVICES,
        CASHBACK,     //现金返还
        INQUIRY,
        TRANSFER,
        PAYMENT,
        REFUND,      //退款
        VOID,
        REVERSAL,
    }

}
