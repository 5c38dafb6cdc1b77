// Stand-in for the terminal vendor's PCL service SDK (not served by any registry). The real
// service talks to a paired card terminal over Bluetooth or USB; this one stands for a service
// with no terminal paired: the status shows no connection and every terminal command fails.
package com.alnolix.pclservice;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;

public class PclService extends Service implements IPclService {

    /** Hands the bound service to the activity or service that bound it. */
    public class LocalBinder extends Binder {
        public PclService getService() {
            return PclService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private IPclServiceCallback callback;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerCallback(IPclServiceCallback callback) {
        // In this stub the callback is only stored, so that unregisterCallback can clear it. With
        // no terminal paired, no print, receipt or signature request ever arrives, so it is never
        // called, whereas the SDK's service passes the terminal's requests on to it.
        this.callback = callback;
    }

    public void unregisterCallback(IPclServiceCallback callback) {
        if (this.callback == callback) this.callback = null;
    }

    /**
     * The flag is ignored in this stub, and nothing is logged either way.
     */
    public void enableDebugLog(boolean enabled) {
    }

    @Override
    public boolean serverStatus(byte[] status) {
        // In this stub status[0] is always 0, so bit 0x10 is clear and callers read that no
        // terminal is connected, while the true return still reports a status read that succeeded.
        status[0] = 0;
        return true;
    }

    @Override
    public boolean doTransaction(TransactionIn transIn, TransactionOut transOut) {
        // In this stub every transaction fails at once, and transOut is left as the caller filled
        // it, so its currency code and C3 error keep their earlier values.
        return false;
    }

    @Override
    public boolean doTransactionEx(TransactionIn transIn, TransactionOut transOut, int appNumber,
                                   byte[] inData, long inDataLength, byte[] outData, long[] outDataLength) {
        return false;
    }

    public int addDynamicBridge(int port, int direction) {
        // This stub gives the same fixed code for every port and direction, and no bridge is
        // opened.
        return -4;
    }

    public int addDynamicBridgeLocal(int port, int direction) {
        return -4;
    }

    public boolean inputSimul(byte[] keys) { return false; }
    public boolean launchM2OSShortcut(byte[] shortcut) { return false; }
    public boolean flushMessages() { return false; }
    public boolean sendMessage(byte[] message, int[] result) { return false; }
    public boolean receiveMessage(byte[] buffer, int[] length) { return false; }
    public boolean resetTerminal(int mode) { return false; }
    public boolean getBatteryLevel(int[] level) { return false; }
    public boolean getFullSerialNumber(byte[] serialNumber) { return false; }
    public String getAddonVersion() { return null; }
    public boolean getSPMCIVersion(byte[] version) { return false; }
    public boolean getTerminalComponents(String fileName) { return false; }
    public boolean getTerminalInfo(byte[] serialNumber, byte[] productNumber) { return false; }
    public boolean getTerminalTime(byte[] time) { return false; }
    public boolean setTerminalTime(byte[] status) { return false; }
    public boolean setBacklightLock(int mode, byte[] status) { return false; }
    public boolean doUpdate(byte[] status) { return false; }
    public boolean tmsReadParam(String[] ip, String[] port, String[] identifier, String[] sslProfiles,
                                String[] currentSslProfile, byte[] status) { return false; }
    public boolean tmsWriteParam(String ip, String port, String identifier, String sslProfile,
                                 byte[] status) { return false; }

    public boolean openPrinter(byte[] status) { return false; }
    public boolean closePrinter(byte[] status) { return false; }
    public boolean getPrinterStatus(byte[] status) { return false; }
    public boolean isPrinterConnected(byte[] status) { return false; }
    public boolean isPrinterBatteryLow(byte[] status) { return false; }
    public boolean setPrinterFont(int font, byte[] status) { return false; }
    public boolean printText(String text, byte[] status) { return false; }
    public boolean printBitmap(byte[] bitmap, int length, byte[] status) { return false; }
    public boolean printBitmapObject(Bitmap bitmap, byte[] status) { return false; }
    public boolean printLogo(String name, byte[] status) { return false; }
    public boolean storeLogo(String name, int type, byte[] bitmap, int length, byte[] status) { return false; }
    public void setSignatureCaptureResult(int result) { }
    public void submitSignatureWithImage(Bitmap bitmap) { }

    public boolean openBarcode(byte[] status) { return false; }
    public boolean openBarcodeWithInactivityTo(int timeout, byte[] status) { return false; }
    public boolean closeBarcode(byte[] status) { return false; }
    public boolean bcrStartScan(byte[] status) { return false; }
    public boolean bcrStopScan(byte[] status) { return false; }
    public boolean bcrSoftReset(byte[] status) { return false; }
    public boolean bcrGetFirmwareVersion(byte[] version) { return false; }
    public boolean bcrGetSettingsVersion(byte[] version) { return false; }
    public boolean bcrSetSettingsVersion(byte[] version, byte[] status) { return false; }
    public String bcrSymbologyToText(int symbology) { return null; }
    public boolean bcrSetBeep(int frequency, int duration, byte[] status) { return false; }
    public boolean bcrSetImagerMode(int mode, byte[] status) { return false; }
    public boolean bcrSetLightingMode(int mode, byte[] status) { return false; }
    public boolean bcrSetReaderMode(int mode, byte[] status) { return false; }
    public boolean bcrSetGoodScanBeep(int mode, byte[] status) { return false; }
    public boolean bcrSetNonVolatileMode(int mode, byte[] status) { return false; }
    public boolean bcrEnableTrigger(int enable, byte[] status) { return false; }
    public boolean bcrEnableSymbologies(int[] symbologies, int count, byte[] status) { return false; }
    public boolean bcrDisableSymbologies(int[] symbologies, int count, byte[] status) { return false; }
}
