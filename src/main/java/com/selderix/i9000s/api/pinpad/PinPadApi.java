/*
 * Collects a card PIN either through an on-screen dialog or through hardware key codes read from
 * /dev/securekey, and reports the outcome to a PinPadListener as a PinEntryResult. startPinEntry
 * refuses entry on a tamper report and otherwise posts a start message to PortalHandler on the
 * main looper. PortalHandler owns the session: it locks the home key and status bar, schedules a
 * timeout, and finishes on cancel, enter or timeout. The key thread and the dialog share
 * passwordArr, isInputting and the pending timeout message. Most outcomes pass through
 * onInputEvent, which turns an internal mode code plus a length into BYPASS, CANCEL, ENTERED or
 * INCORRECT_PIN.
 */
package com.selderix.i9000s.api.pinpad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.device.DeviceManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.selderix.i9000s.api.Encrypt.CryptoUtil;
import com.selderix.i9000s.api.Encrypt.Ped;
import com.melrinia.cashdesk.mobile.R;
import com.selderix.i9000s.api.SelderixDeviceController;
import com.selderix.i9000s.api.device.SystemProperties;
import com.selderix.i9000s.api.emvkernel.EmvKernelLogic;
import com.selderix.i9000s.api.jni.DukptJni;
import com.selderix.i9000s.api.utils.Funs;
import com.selderix.i9000s.api.utils.LogUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import selderix.jniABCPEExport.JniABCPE;

public class PinPadApi{
    private static final int MEG_ENTERPIN_ESC_EVENT = 5;
    private static final int MEG_ONLINEPIN_INPUT = 2;
    private static final int MEG_ONLINEPIN_TIMEOUT = 3;
    private static final int MEG_PIN_INPUT = 1;
    private static final int MESSAGE_ENTERPIN_EVENT = 6;
    private static final int MSG_ENTERPIN_ERR_LENGTH = 4;
    private static final String TAG = "PinPadApi";
    /**
     * Static, so constructing another PinPadApi replaces the context and listener that every
     * existing instance reports to.
     */
    private static Context mContext = null;
    private static PinPadListener mPinPadListener = null;
    private String showContent = "Pls input your pin !";
    /**
     * Accepted PIN lengths for the key-thread path. checkPinLen matches exact entries, so 0
     * (bypass) and 6 pass but 5 fails, and InterceptKeyThread caps input at the largest entry, 12.
     */
    private String supportPinLen = "0,4,6,8,10,12";
    private PortalHandler mHandler = null;
    private List<Byte> mKeyList = null;
    /**
     * Set true when a session starts and false on each cancel, enter or timeout that ends it.
     */
    private boolean isInputting = false;
    private DeviceManager deviceM = new DeviceManager();
    private String projectDevice = "";
    /**
     * Indexed by key code minus 2: code 2 gives "1", code 10 gives "9" and code 11 gives "0".
     */
    private String[] PINKey = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
    int maxPinLen = 0;

    public PinPadApi(Context context, PinPadListener pinPadListener) {
        mPinPadListener = pinPadListener;
        mContext = context;
        // Bound to the main looper, so dialog and window work runs on the UI thread even when
        // InterceptKeyThread posts the message.
        mHandler = new PortalHandler(context.getMainLooper());
        // An empty default means any device without this property takes the on-screen dialog path
        // in PortalHandler.
        projectDevice = SystemProperties.getSystemProperty("pwv.project", "");
    }

    /**
     * "pinEntryTimeout" must be a numeric String in seconds, with -1 meaning no timeout; a missing
     * or non-numeric value makes parseInt throw before anything is shown.
     */
    public void startPinEntry(Hashtable<String, Object> pinEntryConfig) {
        // Checked first: on a tamper report the listener gets DEVICE_ATTACKED with null data, and
        // no session, dialog or timer is started.
        boolean isDeviceAttacked = Ped.getInstance().IsDeviceAttacked();
        if (isDeviceAttacked) {
            mPinPadListener.onReturnPinEntryResult(SelderixDeviceController.PinEntryResult.DEVICE_ATTACKED, null);
            return;
        }
        mKeyList = new ArrayList<>();
        int pinEntryTimeout = Integer.parseInt((String) pinEntryConfig.get("pinEntryTimeout"));
        Hashtable<String, Byte> data = new Hashtable();
        Bundle bundle = new Bundle();
        bundle.putInt("timeOut", pinEntryTimeout);
        bundle.putString("supportPinLen", supportPinLen);
        bundle.putInt("mode",0);
        // Posted rather than handled directly, so the session starts on the main looper whatever
        // thread calls this method.
        Message message = mHandler.obtainMessage(MEG_ONLINEPIN_INPUT);
        message.obj = bundle;
        mHandler.sendMessage(message);
    }

    void showPinDialog(String showContent) {
    }

    @RequiresApi(api = 16)
    void showPinDialog(Bundle bundle){
        pinDialog = new Dialog(mContext,  R.style.PinDialogStyle);
        // A system alert window lets the dialog appear above whatever activity is in front.
        // Android requires the app to hold the overlay permission for this window type.
        pinDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        pinDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = pinDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0,0,0,0);
        window.setWindowAnimations(R.style.pinAnimationstyle);
        pinDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int i, KeyEvent keyEvent) {
                LogUtils.d("keyEvent="+keyEvent );
                LogUtils.d("i="+i );
                if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK){
                    return  false;
                }
                return true;
            }
        });
        // Neither back nor an outside touch can dismiss the dialog, so it closes only through the
        // PinViewHelper callbacks or PortalHandler.
        pinDialog.setCancelable(false);
        pinDialog.setCanceledOnTouchOutside(false);
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                LogUtils.d("DialogInterface ");
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        };

        // This listener consumes a first, non-repeated back press (returns true) and lets every
        // other key reach the PIN view.
        pinDialog.setOnKeyListener(keyListener);
        PinViewHelper pinViewHelper = new PinViewHelper((LayoutInflater)mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE),null, bundle){
            @Override
            public void onCancel() {
                super.onCancel();
                isInputting = false;
                mHandler.removeMessages(MEG_ONLINEPIN_TIMEOUT);
                releaseUILock(true);
                pinDialog.dismiss();
                onInputEvent(MEG_PIN_INPUT, 0, null);
            }
            @Override
            public void onEnter(String password) {
                super.onEnter(password);
                int pinLength = password.length();
                // On a bad length such as 3 or 13, the session stays open. PortalHandler has no
                // case for MSG_ENTERPIN_ERR_LENGTH, so the dialog keeps waiting for input.
                if(!checkPinLenEx(pinLength)){
                    Message msg = Message.obtain(mHandler, MSG_ENTERPIN_ERR_LENGTH);
                    msg.arg1 = pinLength;
                    mHandler.sendMessage(msg);
                    return;
                }
                isInputting = false;
                mHandler.removeMessages(MEG_ONLINEPIN_TIMEOUT);
                releaseUILock(true);
                pinDialog.dismiss();
                // The online path encrypts the PIN through enPinBlock, which fills an 8-byte block
                // and a 10-byte KSN. They are joined so that onInputEvent can split them back into
                // "epb" and "KSN".
                if(EmvKernelLogic.isOnlinePin == 1){
                    if(!password.equals("")){
                        byte[] bsEpb = new byte[8];
                        byte[] bsKSN = new byte[10];
                        int mode = enPinBlock(Funs.StrToHexByte(password),bsEpb,bsKSN);
                        if(mode == 0){
                            String pinBlockWithKSN = Funs.bytesToHexString(bsEpb) + Funs.bytesToHexString(bsKSN);
                            onInputEvent(mode, password.length(), Funs.StrToHexByte(pinBlockWithKSN));

                        }else{
                            onInputEvent(mode, 0, null);
                        }

                    }else{
                        // Mode 0 with length 0 becomes BYPASS in onInputEvent.
                        onInputEvent(0, 0,"".getBytes() );
                    }
                } else {
                    // Offline, the plain PIN goes to the native kernel with flag 1 when digits
                    // were entered and 0 when empty. The listener is not called on this branch.
                    if(pinLength > 0){
                        JniABCPE.CCimportPin(1,password.getBytes(),password.length());
                    }else{
                        JniABCPE.CCimportPin(0,password.getBytes(),password.length());
                    }

                }
            }

            @Override
            public void onInput(int pinLen, int pinMode,boolean isContinue) {
                // Per-key progress is sent as MEG_ONLINEPIN_INPUT, which onInputEvent ignores, so
                // the listener hears nothing until entry ends.
                super.onInput(pinLen, pinMode,isContinue);
                byte[] keyData = new byte[1];
                keyData[0] = (byte) pinMode;
                onInputEvent(MEG_ONLINEPIN_INPUT, pinLen, keyData);
            }
        };
        View showView = pinViewHelper.getView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        pinDialog.setContentView(showView,layoutParams);
        // Immersive fullscreen flags hide the status and navigation bars while the PIN is typed.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        WindowManager windowManager = ((WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE));
        Display display = windowManager.getDefaultDisplay();
        int height = display.getHeight();
        lp.x = 0;
        lp.y = 0;
        // This later assignment overrides the MATCH_PARENT height above, so the window spans the
        // full width but is only as tall as its content, anchored at the bottom.
        lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.format = PixelFormat.RGBA_8888;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        pinDialog.show();

    }

    /**
     * Unlike checkPinLen this accepts any length from 4 to 12, including odd ones: 5 passes here,
     * while 3 and 13 fail.
     */
    private boolean checkPinLenEx(int pinLen){ //除去空，4-12 是正确的
        if((pinLen >= 13) || (pinLen <= 3 && pinLen != 0)){
            return false;
        }
        return true;
    }
    private Dialog pinDialog;
    /**
     * A single byte written to /dev/securekey: the ON value is written before the key thread
     * starts and OFF when it stops.
     */
    final byte[] HANDLER_ON = {01}, HANDLER_OFF = {0};
    /**
     * Non-null only while a key-reading thread is running. interceptKeySwitch replaces or clears
     * it.
     */
    private InterceptKeyThread interceptKey;

    /**
     * PIN码输入监听
     */
    private class InterceptKeyThread extends Thread {
        private int mKeyId; //主密钥索引
        private int PINKeyNo; //pin密钥索引
        private byte[] panBlock;
        private int maxLen = 0;
        /**
         * The bundle built by startPinEntry has no "onlinePin" entry, so there it defaults to
         * true.
         */
        boolean onlinePin = true;

        public InterceptKeyThread(Bundle bundle) {
            mKeyId = bundle.getInt("mKeyIndex");
            PINKeyNo = bundle.getInt("pinKeyIndex");
            panBlock = bundle.getByteArray("panBlock");
            onlinePin = bundle.getBoolean("onlinePin",true);
            // Read from the outer supportPinLen field, not the bundle's copy. Non-numeric entries
            // keep the current maximum, so "0,4,6,8,10,12" yields 12, and a list of only zeros or
            // bad entries falls back to 6.
            String[] supportPinLenArr = supportPinLen.split(",");
            for (String pinLen : supportPinLenArr) {
                int parseInt = maxLen;
                try {
                    parseInt = Integer.parseInt(pinLen);
                } catch (NumberFormatException nfe) {
                    parseInt = maxLen;
                }
                if (parseInt > maxLen) {
                    maxLen = parseInt;
                }
            }
            if (maxLen == 0){
                maxLen = 6;
            }
        }

        /**
         * Joins the filled slots in order. It uses checkPinLen's exact list, so five digits are
         * rejected here although the dialog path accepts them.
         */
        public void endInterceptKey(){
            StringBuilder stringBuilder = new StringBuilder();
            int pinLenNow = 0;
            for (int i = 0; i < passwordArr.length; i++) {
                if (passwordArr[i] != null) {
                    stringBuilder.append(passwordArr[i]);
                    pinLenNow++;
                }
            }

            // The length-error message is ignored by PortalHandler, so the thread keeps reading
            // and the user can add or delete digits.
            if (!checkPinLen(pinLenNow)) {
                Message msg = Message.obtain(mHandler, MSG_ENTERPIN_ERR_LENGTH);
                msg.arg1 = pinLenNow;
                mHandler.sendMessage(msg);
                return;
            }
            if(onlinePin){
                // On the online path the message carries the 8-byte encrypted block followed by
                // the 10-byte KSN.
                if(!stringBuilder.toString().equals("")){
                    byte[] bsEpb = new byte[8];
                    byte[] bsKSN = new byte[10];
                    enPinBlock(Funs.StrToHexByte(stringBuilder.toString()), bsEpb, bsKSN);
                    // arg2 is not read by PortalHandler, which takes the length from passwordArr
                    // instead.
                    Message msg = Message.obtain(mHandler, MESSAGE_ENTERPIN_EVENT);
                    msg.arg1 = 0;
                    msg.arg2 = pinLenNow;
                    msg.obj = Funs.StrToHexByte(Funs.bytesToHexString(bsEpb) + Funs.bytesToHexString(bsKSN));
                    mHandler.sendMessage(msg);
                }else{
                    Message msg = Message.obtain(mHandler, MESSAGE_ENTERPIN_EVENT);
                    msg.arg1 = 0;
                    msg.arg2 = 0;
                    msg.obj = "".getBytes();
                    mHandler.sendMessage(msg);
                }
            }else{
                // Offline, the plain digit characters are sent as bytes. onInputEvent then puts
                // them into "epb" because they are too short to carry a KSN.
                Message msg = Message.obtain(mHandler, MESSAGE_ENTERPIN_EVENT);
                msg.arg1 = 0;
                msg.arg2 = pinLenNow;
                if(pinLenNow > 0){
                    msg.obj = (stringBuilder.toString()).getBytes();
                }else {
                    msg.obj = "".getBytes();
                }
                mHandler.sendMessage(msg);
            }

        }

        @Override
        public void run() {
            Log.i(TAG, "=InterceptKeyThread");
            FileInputStream mFileInputStream = null;
            try {
                // If the device cannot be opened, the first loop pass posts ESC with arg1 1, which
                // ends as CANCEL.
                mFileInputStream = new FileInputStream("/dev/securekey");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            byte[] cmdBuff = new byte[16];
            // interrupt() does not unblock a FileInputStream read, so after interceptKeySwitch
            // turns interception off the loop exits only once the next read returns.
            while (!isInterrupted()) {
                if (null == mFileInputStream) {
                    Log.i(TAG, "====================mFileInputStream == null================");
                    Message msg = Message.obtain(mHandler, MEG_ENTERPIN_ESC_EVENT);
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);
                    break;
                } else {
                    int size = -1;
                    try {
                        // Up to 16 bytes are read, but only the first byte is used as the key
                        // code.
                        size = mFileInputStream.read(cmdBuff);
                    } catch (IOException e) {
                        e.printStackTrace();
                        try {
                            mFileInputStream.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        Message msg = Message.obtain(mHandler, MEG_ENTERPIN_ESC_EVENT);
                        msg.arg1 = 1;
                        mHandler.sendMessage(msg);
                        break;
                    }
                    if (size > 0) {
                        switch (cmdBuff[0]) {
                            case 1: // cancel key
                                Message msg = Message.obtain(mHandler, MEG_ENTERPIN_ESC_EVENT);
                                msg.arg1 = 1;
                                mHandler.sendMessage(msg);
                                break;
                            case 14: // delete key
                                // Delete acts only when a digit exists. It reports the new,
                                // shorter length.
                                int pinLen = getPINLength();
                                if (pinLen > 0) {
                                    PINDelete();
                                    pinLen = getPINLength();
                                    byte[] keyData = new byte[1];
                                    keyData[0] = (byte) 0x43;
                                    onInputEvent(MEG_ONLINEPIN_INPUT, pinLen, keyData);
                                }
                                break;
                            case 28: // enter key
                                endInterceptKey();
                                break;
                            case 2:  // digit keys, mapped through PINKey
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                                pinLen = getPINLength();
                                // Digits beyond maxLen are dropped silently. For example, with
                                // maxLen 12 and 12 digits held, key code 4 (digit "3") does
                                // nothing.
                                if (pinLen < maxLen) {
                                    PINChanged(PINKey[cmdBuff[0] - 2]);
                                    pinLen++;
                                    byte[] keyDataInput = new byte[1];
                                    keyDataInput[0] = (byte) 0x11;
                                    onInputEvent(MEG_ONLINEPIN_INPUT, pinLen, keyDataInput);
                                }
                                break;
                        }
                    } else {
                        // A zero or negative count is only logged, and the loop reads again.
                        Log.i(TAG, "==================================size > 0==");
                    }

                }
            }
            if (mFileInputStream != null) {
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private class PortalHandler extends Handler {
        public PortalHandler(Looper looper) {
            super(looper);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Starts a session: it closes any stale dialog, locks the home key and status bar,
                // and gives passwordArr 12 fresh empty slots.
                case MEG_ONLINEPIN_INPUT:
                    if (pinDialog != null && pinDialog.isShowing()) {
                        pinDialog.dismiss();
                    }
                    isInputting = true;
                    releaseUILock(false);
                    passwordArr = new String[12];
                    Bundle bundle = (Bundle) msg.obj;
                    int pinEntryTimeout = bundle.getInt("timeOut");
                    // For this project value the keys come from /dev/securekey through
                    // interceptKeySwitch; any other value uses the on-screen dialog.
                    if(projectDevice.equals("SQ26B")){
                        String showContent = bundle.getString("showContent");
                        interceptKeySwitch(bundle, true);
                        showPinDialog(showContent);
                    }else {
                        showPinDialog(bundle);
                    }
                    if (pinEntryTimeout != -1) {
                        // Seconds are converted to milliseconds, so 30 schedules the timeout after
                        // 30000 ms.
                        mHandler.sendEmptyMessageDelayed(MEG_ONLINEPIN_TIMEOUT, pinEntryTimeout * 1000);
                    }
                    break;
                case MEG_ONLINEPIN_TIMEOUT:
                    isInputting = false;
                    releaseUILock(true);
                    if (interceptKey != null){
                        interceptKeySwitch(null, false);
                    }
                    if (pinDialog != null && pinDialog.isShowing()) {
                        pinDialog.dismiss();
                    }
                    // Mode -1 reaches the INCORRECT_PIN case in onInputEvent, so a timeout is
                    // reported as INCORRECT_PIN, not BYPASS.
                    onInputEvent(-1, 0, null);
                    break;
                case MEG_ENTERPIN_ESC_EVENT:
                    isInputting = false;
                    mHandler.removeMessages(MEG_ONLINEPIN_TIMEOUT);
                    releaseUILock(true);
                    interceptKeySwitch(null, false);
                    int mode = msg.arg1;
                    clearPassword();
                    if (pinDialog != null && pinDialog.isShowing()) {
                        pinDialog.dismiss();
                    }
                    // Every sender in this class sets arg1 to 1, which onInputEvent maps to
                    // CANCEL. Any other value would end the session without notifying the
                    // listener.
                    if (mode == 1) {
                        onInputEvent(mode, 0, null);
                    }
                    break;
                case MESSAGE_ENTERPIN_EVENT:
                    isInputting = false;
                    mHandler.removeMessages(MEG_ONLINEPIN_TIMEOUT);
                    releaseUILock(true);
                    interceptKeySwitch(null, false);
                    int mod = msg.arg1;
                    byte[] keyData = (byte[]) msg.obj;
                    if (pinDialog != null && pinDialog.isShowing()) {
                        pinDialog.dismiss();
                    }
                    //getting the PIN length
                    int pinLen = getPINLength();
                    onInputEvent(mod, pinLen, keyData);
                    clearPassword();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A failed write to /dev/securekey is only logged, and the thread is still started or stopped
     * afterwards.
     */
    private void interceptKeySwitch(Bundle bundle, boolean onOff) {
        FileOutputStream mFileOutputStream = null;
        try {
            mFileOutputStream = new FileOutputStream("/dev/securekey");
            mFileOutputStream.write(onOff ? HANDLER_ON : HANDLER_OFF);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mFileOutputStream != null) {
                try {
                    mFileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (onOff){
            interceptKey = new InterceptKeyThread(bundle);
            interceptKey.start();
        } else {
            if (interceptKey != null) {
                interceptKey.interrupt();
            }
            interceptKey = null;
        }
    }

    /**
     * true re-enables the home key and status bar at the end of a session; false disables both at
     * its start.
     */
    private void releaseUILock(boolean homeEnable) {
        deviceM.enableHomeKey(homeEnable);
        deviceM.enableStatusBar(homeEnable);
    }

    /**
     * Pads on the right up to minLen, so ("0412", 16) gives "0412000000000000". A string already
     * at least minLen long is returned unchanged.
     */
    private String behindFillZero(String str, int minLen) {
        int preIndex = minLen - str.length();
        String result = "";
        for (int i = 0; i < preIndex; i++) {
            result += "0";
        }
        return str + result;
    }

    /**
     * Pads on the left, so ("123456789012", 16) gives "0000123456789012".
     */
    private String preFillZero(String str, int minLen) {
        int preIndex = minLen - str.length();
        String result = "";
        for (int i = 0; i < preIndex; i++) {
            result += "0";
        }
        result += str;
        return result;
    }

    /**
     * Both arguments must be hex strings of equal length. They are XORed byte by byte after
     * decoding; a length mismatch prints a stack trace and returns null.
     */
    private String xOrString(String src, String xor) {
        if (src.length() != xor.length()) {
            new Exception("异或因子长度不一致").printStackTrace();
            return null;
        }
        byte[] bsSrc = Funs.StrToHexByte(src);
        byte[] bsXor = Funs.StrToHexByte(xor);
        int byteLen = bsSrc.length;
        byte[] bsTmp = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            bsTmp[i] = (byte) (bsSrc[i] ^ bsXor[i]);
        }
        return Funs.bytesToHexString(bsTmp);
    }

    /**
     * Compares the decimal form of pinLen with each list entry as text: 6 and 0 match, 5 does not.
     */
    private boolean checkPinLen(int pinLen) {
        String[] arr = supportPinLen.split(",");
        for (String len : arr) {
            if (len.equals(String.valueOf(pinLen))) {
                return true;
            }
        }
        return false;
    }
    /**
     * Holds one digit per slot, filled from index 0, with null marking an empty slot. It is
     * created by the MEG_ONLINEPIN_INPUT message, which must come before any of the helpers below
     * run.
     */
    private String[] passwordArr;

    /**
     * Fills the first empty slot. When all 12 slots are full the digit is dropped.
     */
    private synchronized void PINChanged(String str) {
        for (int i = 0; i < passwordArr.length; i++) {
            if (passwordArr[i] == null) {
                passwordArr[i] = str;
                return;
            }
        }
    }

    /**
     * Clears the last filled slot, so together with PINChanged the digits stay contiguous from
     * index 0.
     */
    private synchronized void PINDelete() {
        for (int i = passwordArr.length - 1; i >= 0; i--) {
            if (passwordArr[i] != null) {
                passwordArr[i] = null;
                return;
            }
        }
    }

    public synchronized void clearPassword() {
        for (int i = 0; i < passwordArr.length; i++) {
            passwordArr[i] = null;
        }
    }

    /**
     * Counts until the first null. Because the digits stay contiguous, this equals the number of
     * digits held.
     */
    private synchronized int getPINLength() {
        int len = 0;
        for (int i = 0; i < passwordArr.length; i++) {
            if (passwordArr[i] != null)
                len++;
            else
                break;
        }
        return len;
    }

    /**
     * Null data becomes a single zero byte. Mapping: mode 0 with flags 0 gives BYPASS, mode 0 with
     * flags above 0 gives ENTERED, 1 gives CANCEL, 2 gives nothing, 3 gives BYPASS, and -1 or any
     * other mode gives INCORRECT_PIN. Only ENTERED passes the hashtable.
     */
    private synchronized void onInputEvent(int mode, int flags, byte[] data) {
        if (data == null)
            data = new byte[]{0};
        if (mPinPadListener != null) {
            Hashtable<String, String> hashtable = new Hashtable<>();
            switch (mode) {
                case MEG_ONLINEPIN_INPUT:
                    break;
                case MEG_PIN_INPUT:
                    mPinPadListener.onReturnPinEntryResult(SelderixDeviceController.PinEntryResult.CANCEL, null);
                    break;
                case 0:
                    if (flags == 0) {
                        mPinPadListener.onReturnPinEntryResult(SelderixDeviceController.PinEntryResult.BYPASS, null);
                    } else {
                        String encryResult = Funs.bytesToHexString(data);
                        // The hex string splits by position: characters 0-15 (8 bytes) become
                        // "epb" and 16-35 (10 bytes) become "KSN". Shorter data goes whole into
                        // "epb" with an empty "KSN".
                        String pinData = encryResult.length() >= 36 ? encryResult.substring(0, 16) : encryResult;
                        hashtable.put("KSN", encryResult.length() >= 36 ? encryResult.substring(16, 36) : "");
                        hashtable.put("epb", pinData);
                        mPinPadListener.onReturnPinEntryResult(SelderixDeviceController.PinEntryResult.ENTERED, hashtable);
                    }
                    break;
                case -1:
                    mPinPadListener.onReturnPinEntryResult(SelderixDeviceController.PinEntryResult.INCORRECT_PIN, null);
                    break;
                case MEG_ONLINEPIN_TIMEOUT:
                    mPinPadListener.onReturnPinEntryResult(SelderixDeviceController.PinEntryResult.BYPASS, null);
                    break;
                default:
                    mPinPadListener.onReturnPinEntryResult(SelderixDeviceController.PinEntryResult.INCORRECT_PIN, null);
            }
        }
    }


    /**
     * PIN加密
     *
     * @return 错误码
     */
    private int enPinBlock(byte[] caPIN, byte[] bsEpb, byte[] bsKSN) {
        LogUtils.dHex("bsPin",bsEpb);
        // Callers must supply bsEpb of 8 bytes and bsKSN of 10, which the native call writes into.
        JniABCPE.CCenPinBlock(caPIN,caPIN.length,bsEpb,bsKSN);
        return 0;
    }
    /**
     * PIN加密（传统）
     *
     * @return 错误码
     */
    private int enPinBlock1(byte[] caPIN, byte[] caPanBlock, byte[] caBaseKey, int keyLen, byte[] bsEpb, byte[] bsKSN) {
        int iRet = 0;
        String panOrg = Funs.bytesToHexString(caPIN);
        String panAppend = String.format("%02x", panOrg.length()) + panOrg;
        String panBlockFinal = behindFillZero(panAppend, 16);
        String pinOrg = Funs.bytesToHexString(caPanBlock);
        String pin = pinOrg.substring(pinOrg.length() - 13, pinOrg.length() - 1);
        String preFillPin = preFillZero(pin, 16);
        byte[] bsKDPin = Funs.StrToHexByte(xOrString(panBlockFinal, preFillPin));
        byte[] bsEpbTmp = new byte[bsKDPin.length];
        byte[] bsKEKVs = new byte[16];
        byte[] bsKSNTmp = new byte[10];
        iRet = DukptJni.DukptGetKey(3, keyLen, caBaseKey, caBaseKey.length, bsKEKVs, bsKSNTmp);

        if (0 != iRet) {
            return iRet;
        }
        System.arraycopy(bsKSNTmp, 0, bsKSN, 0, 10);
        byte[] bsEncrypted = Funs.StrToHexByte(CryptoUtil.UnionEncryptData(Funs.bytesToHexString(bsKEKVs),
                Funs.bytesToHexString(bsKDPin)));
        System.arraycopy(bsEncrypted, 0, bsEpb, 0, bsEncrypted.length);
        return 0;
    }

}
