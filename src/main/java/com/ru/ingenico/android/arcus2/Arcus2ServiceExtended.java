package com.ru.ingenico.android.arcus2;

import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnolix.pclservice.Fonts;
import com.alnolix.pclservice.IPclServiceCallback;
import com.alnolix.pclservice.PclService;
import com.alnolix.pclservice.Symbologies;
import com.alnolix.pclservice.TransactionIn;
import com.alnolix.pclservice.TransactionOut;
import com.alnolix.pclutilities.PclUtilities;
import com.ru.ingenico.android.arcus2.exception.OperationNotSupportedByProtocolException;
import com.ru.ingenico.android.arcus2.internal.protocol.arcus2.Arcus2;
import com.ru.ingenico.android.arcus2.internal.protocol.pclextended.PclExtended;
import com.ru.ingenico.android.arcus2.internal.util.ArrayUtils;
import com.ru.ingenico.android.arcus2.log.Log;

import io.reactivex.Single;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class Arcus2ServiceExtended extends Service {
    /**
     * Intent action for ACTION_CONNECTION_STATE_CHANGED event
     */
    @Deprecated
    public static final String ACTION_CONNECTION_STATE_CHANGED = "com.ru.ingenico.android.arcus2.intent.action.CONNECTION_STATE_CHANGED";
    /**
     * Intent action for USB permission results
     */
    private static final String ACTION_USB_PERMISSION ="com.ru.ingenico.android.arcus2.USB_PERMISSION";
    /**
     * Connection state for ACTION_CONNECTION_STATE_CHANGED event
     */
    @Deprecated
    public static final int ARCUS2_CONNECTED = 2;
    /**
     * Connection state for ACTION_CONNECTION_STATE_CHANGED event
     */
    @Deprecated
    public static final int ARCUS2_DISCONNECTED = -2;
    /**
     * Direction to terminal
     */
    public static final int DYNAMIC_BRIDGE_DIRECTION_TO_TERMINAL = 0;
    /**
     * Direction to Android device
     */
    public static final int DYNAMIC_BRIDGE_DIRECTION_TO_ANDROID = 1;
    public static final int DYNAMIC_BRIDGE_NO_BRIDGES_LEFT = -1;
    /**
     *There is a bridge with the same destination port and direction already defined
     */
    public static final int DYNAMIC_BRIDGE_ALREADY_EXIST = -2;
    public static final int DYNAMIC_BRIDGE_THREAD_ERROR = -3;
    /**
     *Returned when the PCL service is not available
     */
    public static final int DYNAMIC_BRIDGE_INITIALIZATION_ERROR = -4;
    /**
     *The bridge has been successfully added to the list of already defined bridges
     */
    public static final int DYNAMIC_BRIDGE_SUCCESS = 0;
    /**
     * Intent extra for connecting device product number
     */
    public static final String EXTRA_PRODUCT_NUMBER = "product_number";
    /**
     * Intent extra for connecting device serial number
     */
    public static final String EXTRA_SERIAL_NUMBER = "serial_number";
    /**
     * Intent extra for connecting device TMS IP address.
     * Value is the same as the hostname or the IP address set during TMS parameters configuration
     */
    public static final String EXTRA_TMS_IP_ADDRESS = "tms_ip_address";
    /**
     * Intent extra for connecting device TMS port.
     * Value is the same as the port number set during TMS parameters configuration
     */
    public static final String EXTRA_TMS_PORT = "tms_port";
    /**
     * Intent extra for connecting device TMS Client ID.
     * Value is the same as the Client ID set during TMS parameters configuration
     */
    public static final String EXTRA_TMS_IDENTIFIER = "tms_identifier";
    /**
     * Intent extra for connecting device TMS list of configured Certificate Profiles.
     * Value is the same as the certificate profiles set during TMS parameters configuration
     */
    public static final String EXTRA_TMS_SSL_PROFILES = "tms_ssl_profiles";
    /**
     * Intent extra for connecting device TMS currently selected Certificate Profile.
     * Value is the same as the Certificate Profile selected during TMS parameters configuration
     */
    public static final String EXTRA_TMS_CURRENT_SSL_PROFILE = "tms_current_ssl_profile";
    /**
     * Intent extra carrying a {@link Configuration} to apply when the service is bound or started.
     */
    public static final String EXTRA_CONFIGURATION = "configuration";
    /**
     * Disconnected state of PCL
     */
    @Deprecated
    public static final int PCL_DISCONNECTED = -1;
    /**
     * Connected state of PCL
     */
    @Deprecated
    public static final int PCL_CONNECTED = 1;
    /**
     * Intent extra key for PCL connection state
     */
    @Deprecated
    public static final String EXTRA_CONNECTION_STATE = "connection_state";
    /**
     * Name of file used by PCL library to store paired Bluetooth device address
     */
    private static final String PCL_CONFIGURATION_FILE = "pairing_addr.txt";
    /**
     * Intent extra key for PCL Service package name
     */
    private static final String EXTRA_PCL_PACKAGE_NAME = "PACKAGE_NAME";
    /**
     * Intent extra key for PCL Service paired Bluetooth device address file name
     */
    private static final String EXTRA_PCL_FILE_NAME = "FILE_NAME";
    /**
     * Barcode scanner's supported reader, beep, image and lighting modes
     */
    public static class BarcodeScannerMode {
        public static final int BEEP_MODE_DISABLE = 0;
        public static final int BEEP_MODE_DOUBLE = 2;
        public static final int BEEP_MODE_SINGLE = 1;
        public static final int IMAGE_MODE_1D = 0;
        public static final int IMAGE_MODE_1D_2D = 1;
        public static final int IMAGE_MODE_1D_2D_BRIGHT = 2;
        public static final int IMAGE_MODE_1D_2D_REFLECTIVE = 3;
        public static final int LIGHTING_MODE_APERTURE = 1;
        public static final int LIGHTING_MODE_ILLUMINATION_LED = 0;
        public static final int SCAN_MODE_MULTIPLY = 1;
        public static final int SCAN_MODE_SINGLE = 0;

        private BarcodeScannerMode() {
        }
    }
    /**
     * Printer possible statuses.
     */
    public static class  PrinterStatus{
        public static final int STATUS_UNAVAILABLE = -1;
        public static final int STATUS_OK = 0;
        public static final int STATUS_ERROR = 2;
        public static final int STATUS_PAPER_OUT = 3;
        public static final int STATUS_CONNECTION_FAILED = 4;
        public static final int STATUS_BATTERY_LOW = 5;

        private PrinterStatus() {
        }
    }
    /**
     * Used in some methods as parameter to define dynamic bridge's direction.
     *
     * @see #DYNAMIC_BRIDGE_DIRECTION_TO_TERMINAL
     * @see #DYNAMIC_BRIDGE_DIRECTION_TO_ANDROID
     */
    @IntDef({DYNAMIC_BRIDGE_DIRECTION_TO_TERMINAL, DYNAMIC_BRIDGE_DIRECTION_TO_ANDROID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PclDynamicBridgeDirection {
    }
    /**
     * The status of a dynamic bridge creation;
     *
     * @see #DYNAMIC_BRIDGE_SUCCESS
     * @see #DYNAMIC_BRIDGE_NO_BRIDGES_LEFT
     * @see #DYNAMIC_BRIDGE_ALREADY_EXIST
     * @see #DYNAMIC_BRIDGE_THREAD_ERROR
     * @see #DYNAMIC_BRIDGE_INITIALIZATION_ERROR
     */
    @IntDef({DYNAMIC_BRIDGE_SUCCESS, DYNAMIC_BRIDGE_NO_BRIDGES_LEFT, DYNAMIC_BRIDGE_ALREADY_EXIST, DYNAMIC_BRIDGE_THREAD_ERROR, DYNAMIC_BRIDGE_INITIALIZATION_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PclDynamicBridgeStatus {
    }

    private static final String TAG = Arcus2ServiceExtended.class.getSimpleName();
    private final Arcus2ExtendedBinder extBinder = new Arcus2ExtendedBinder();

    private Arcus2 arcus2;
    private PclUtilities pclUtils;
    private PclService pclService;

    private boolean bound = false;
    private final PclServiceConnection pclServiceConnection = new PclServiceConnection();
    private final PclExtended pclExtended = new PclExtended();

    private boolean debug = false;

    private final IPclServiceCallback pclCallbackInt = new PclServiceCallbackImpl();

    private final OnTransactionStateListenerImpl transactionStateListenerInt = new OnTransactionStateListenerImpl();
    private OnTransactionStateListener onTransactionStateListener;

    private final OnPrinterEventListener printerEvenListenerInt = new OnPrinterEventListenerImpl();
    private OnPrinterEventListener onPrinterEventListener;

    private final OnDialogRequestListener dialogRequestListenerInt = new OnDialogRequestListenerImpl();
    private OnDialogRequestListener onDialogRequestListener;

    private final OnConnectionStateListener protocolConnectionStateListenerInt = new OnProtocolConnectionStateListenerImpl();
    private OnConnectionStateListener onConnectionStateListener;

    private OnUsbTerminalEventListener onUsbTerminalEventListener;
    private OnBarcodeEventListener onBarcodeEventListener;

    private final ChannelConnectionReceiver channelConnectionReceiver = new ChannelConnectionReceiver();
    private final BarcodeEventReceiver barcodeEventReceiver = new BarcodeEventReceiver();
    private final BluetoothStateReceiver btStateReceiver = new BluetoothStateReceiver();
    private final UsbDeviceStateReceiver usbDeviceStateReceiver = new UsbDeviceStateReceiver();

    private Configuration currentConfiguration;

    private PendingIntent usbPermissionIntent;
    private boolean isRequestingUsbPermission = false;
    private final Set<UsbDevice> pendingIngenicoUsbDevices = new HashSet<>();

    /**
     * Applies current configuration to the PCL service and Arcus 2.0 protocol.
     */
    private void applyConfiguration(){
        String deviceHwAddress = currentConfiguration.getDeviceHwAddress();

        // A bound PCL service stays tied to the companion it was bound with, so when a different
        // hardware address is configured the service is unbound first and the code below binds it
        // again for the new device.
        if(!TextUtils.isEmpty(deviceHwAddress) && bound && !pclUtils.getActivatedCompanion().equals(deviceHwAddress)){
            unbindPclService();
        }

        // Any address that does not have the Bluetooth hardware address format goes the USB route.
        if(com.ru.ingenico.android.arcus2.internal.util.TextUtils.isBluetoothHwAddress(deviceHwAddress)){
            // With Bluetooth off, nothing is bound here. BluetoothStateReceiver activates the
            // companion and binds once the adapter reports STATE_ON.
            if(BluetoothAdapter.getDefaultAdapter().isEnabled()){
                pclUtils.ActivateCompanion(deviceHwAddress);
                bindPclService();
            }
        }else{
            pclUtils.activateUsbCompanion(deviceHwAddress);
            bindPclService();
        }

        // The TCP port and its bridge change only for the TCP terminal interface, only for a
        // positive configured port, and only when that port differs from the one Arcus2 already
        // uses. This keeps repeated applies from adding the same bridge again.
        if(currentConfiguration.getArcus2Port() > 0 && arcus2.getTerminalInterface() == Arcus2.TerminalInterface.TCP && arcus2.getTcpPort() != currentConfiguration.getArcus2Port()){
            arcus2.setTcpPort(currentConfiguration.getArcus2Port());
            addDynamicBridge(currentConfiguration.getArcus2Port(), DYNAMIC_BRIDGE_DIRECTION_TO_ANDROID);
        }

        // Family, edition and dialog timeout are pushed on every apply, whether or not the
        // terminal is bound.
        arcus2.setSoftwareFamily(currentConfiguration.getArcus2SoftwareFamily());
        arcus2.setSoftwareEdition(currentConfiguration.getArcus2SoftwareEdition());
        arcus2.setDialogsTimeout(currentConfiguration.getArcus2DialogTimeout());
    }
    /**
     * Binds to the PCL service.
     */
    private void bindPclService(){
        // The bound flag becomes true only in onServiceConnected, so this guard covers an
        // established binding and not one still in progress.
        if(!bound) {
            Intent expectedIntent = new Intent(this, PclService.class);
            expectedIntent.putExtra(EXTRA_PCL_PACKAGE_NAME, getApplicationContext().getPackageName());
            expectedIntent.putExtra(EXTRA_PCL_FILE_NAME, PCL_CONFIGURATION_FILE);
            bindService(expectedIntent, pclServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }
    /**
     * Processes return codes from all PCL methods with output parameter {@code [status]}.
     *
     * @param status PCL method output status value
     *
     * @return {@code true} if PCL method returned with no errors, {@code false} otherwise.
     */
    private boolean isPclCommandSucceeded(byte[] status) {
        // Only the first byte is read. Zero means success; any other value is an error code from
        // the PCL call. Callers also check the call's own boolean result, so both must succeed.
        return status[0] == 0;
    }
    /**
     * Checks permission for pending Ingenico USB devices
     */
    private void requestPermissionForPendingUsbDevices() {
        // Only one device is asked for at a time. The next one is requested when the
        // ACTION_USB_PERMISSION broadcast for the current one arrives.
        if (pendingIngenicoUsbDevices.size() > 0) {
            requestUsbPermission(pendingIngenicoUsbDevices.iterator().next());
        }
    }
    /**
     * Requests permission to use with device
     * @param usbDevice USB device to access
     */
    private void requestUsbPermission(@NonNull UsbDevice usbDevice) {
        // The flag is cleared only by the ACTION_USB_PERMISSION handler, so a new request waits
        // until the system answers the one in flight.
        if (isRequestingUsbPermission) {
            return;
        }

        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);

        if (usbManager != null) {
            usbManager.requestPermission(usbDevice, usbPermissionIntent);
            // The flag is set only when a request was actually sent. Without a UsbManager, later
            // calls can still try again.
            isRequestingUsbPermission = true;
        }
    }
    /**
     * Stores configuration in SharedPreferences and reloads it as current configuration
     *
     * @param configuration new configuration
     */
    private void saveConfiguration(@NonNull Configuration configuration){
        Arcus2ServicePreferences prefs = Arcus2ServicePreferences.getInstance(this);
        prefs.saveConfiguration(configuration);
        // The configuration is reloaded from preferences rather than kept as passed, so the
        // current configuration is always what was persisted.
        currentConfiguration = prefs.getCurrentConfiguration();
    }
    /**
     * Call {@link Arcus2#interrupt()} method in order to stop running application
     *
     * @see Arcus2#interrupt()
     */
    private void stopArcus2() {
        arcus2.interrupt();
    }
    /**
     * Unbinds from the PCL service.
     */
    private void unbindPclService() {
        // The callback is unregistered while pclService is still set. The reference is cleared
        // only after unbinding, so this order must be kept.
        if (bound) {
            pclService.unregisterCallback(pclCallbackInt);
            unbindService(pclServiceConnection);
            bound = false;
            pclService = null;
        }
    }
    /**
     * Creates dynamic bridge between application port and port on terminal.
     * <p>
     * Those bridges has to be created after binding to PCL service.
     *
     * @param port            application port number
     * @param direction       direction of bridge to create.
     * @return status of bridge creation
     * @see PclDynamicBridgeStatus
     * @see #DYNAMIC_BRIDGE_SUCCESS
     * @see #DYNAMIC_BRIDGE_NO_BRIDGES_LEFT
     * @see #DYNAMIC_BRIDGE_ALREADY_EXIST
     * @see #DYNAMIC_BRIDGE_THREAD_ERROR
     * @see #DYNAMIC_BRIDGE_INITIALIZATION_ERROR
     */
    @PclDynamicBridgeStatus
    public int addDynamicBridge(int port, @PclDynamicBridgeDirection int direction) {
        // This creates the non-loopback variant of the bridge.
        return addDynamicBridge(port, direction, false);
    }
    /**
     * Closes barcode interface.
     *
     * @return {@code true} if barcode closed successfully, {@code false} otherwise
     * or if service is not bound to paired Bluetooth device.
     */
    public boolean closeBarcode() {
        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.closeBarcode(status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Closes printer interface.
     *
     * @return {@code true} if printer closed successfully, {@code false} otherwise
     * or if service is not bound to paired Bluetooth device.
     */
    public boolean closePrinter() {
        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.closePrinter(status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Send simple transaction request to terminal.
     *
     * @param transIn transaction parameters
     * @param transOut transaction result
     *
     * @return {@code true} if transaction went correctly, {@code false} otherwise.
     *
     */
    @Deprecated
    public boolean doTransaction(@NonNull TransactionIn transIn,@NonNull TransactionOut transOut){
         if(pclService != null){
             return pclService.doTransaction(transIn,transOut);
         }
        return false;
    }
    /**
     * Simulates keypad keypress.
     *
     * @param keys sequence of keypad keys to simulate
     *
     * @return {@code true} if simulation was successful, {@code false} otherwise or service not bound
     * to paired Bluetooth device.
     */
    public boolean emulateKeyPress(@NonNull String keys) {
        // Keys are converted to a C string before they are passed to the PCL service.
        return bound && pclService.inputSimul(com.ru.ingenico.android.arcus2.internal.util.TextUtils.stringToCString(keys));
    }
    /**
     * Clears all messages in message queue.
     *
     * @return {@code true} if method executed successfully or {@code false} otherwise.
     * Method also returns {@code false} when service is not bound to paired device.
     */
    public boolean flushMessages() {
        return bound && pclService.flushMessages();
    }
    /**
     * Returns all available terminals
     *
     * @return set of available terminals
     */
    @NonNull public Set<Terminal> getAvailableTerminals(){
        Set<Terminal> availableTerminals = new HashSet<>();
        Set<BluetoothTerminal> bluetoothTerminals = getBluetoothTerminals();
        Set<UsbTerminal> usbTerminals = getUsbTerminals();

        availableTerminals.addAll(bluetoothTerminals);
        availableTerminals.addAll(usbTerminals);

        return availableTerminals;
    }
    /**
     * Retrieves firmware version of barcode reader installed in terminal.
     *
     * @return firmware version represented as {@link String} hex value
     */
    @Nullable public String getBarcodeFirmwareVersion() {
        if (bound) {
            // A 16-byte buffer is filled by the PCL call and converted to hex text.
            byte[] firmwareVersion = new byte[16];
            if (pclService.bcrGetFirmwareVersion(firmwareVersion)) {
                return com.ru.ingenico.android.arcus2.internal.util.TextUtils.hexToString(firmwareVersion);
            }
        }

        return null;
    }
    /**
     * Retrieves settings version of barcode reader installed in terminal.
     *
     * @return settings version represented as {@link String}
     */
    @Nullable public String getBarcodeSettingsVersion() {
        if (bound) {
            // The settings version is two bytes; setBarcodeSettingsVersion requires the same
            // length.
            byte[] settingsVersion = new byte[2];
            if (pclService.bcrGetSettingsVersion(settingsVersion)) {
                return com.ru.ingenico.android.arcus2.internal.util.TextUtils.hexToString(settingsVersion);
            }
        }

        return null;
    }
    /**
     * Return human readable format of symbology code to {@link String}.
     *
     * @param symbologyCode symbology code integer representation
     * @return human readable format of symbology
     */
    public String getBarcodeSymbologyName(int symbologyCode){
        // Returns null when unbound.
        return bound ? pclService.bcrSymbologyToText(symbologyCode) : null;
    }
    /**
     * Retrieves battery level of the connected terminal.
     *
     * @return Battery level in device or {@code -1} when error occurred or
     * service is not bound to paired Bluetooth device.
     */
    public int getBatteryLevel() {
        int result = -1;

        if (bound) {
            int[] batteryLevel = new int[1];
            if (pclService.getBatteryLevel(batteryLevel)) {
                result = batteryLevel[0];
            }
        }

        return result;
    }
    /**
     * shows available paired Bluetooth terminals
     *
     * @return set of paired Bluetooth terminals
     */
    @NonNull public Set<BluetoothTerminal> getBluetoothTerminals(){
        Set<PclUtilities.BluetoothCompanion> companions = pclUtils.GetPairedCompanions();
        Set<BluetoothTerminal> terminals = new HashSet<>();
        // PclUtilities may return null; that case gives an empty set.
        if(companions != null){
            for(PclUtilities.BluetoothCompanion comp : companions){
                terminals.add(new BluetoothTerminal(comp));
            }
        }

        return terminals;
    }
    /**
     * shows current terminal's configuration
     *
     * @return current terminal's Configuration instance
     */
    @NonNull public Configuration getConfiguration(){
        // A copy is returned, so changes by the caller do not affect the current configuration;
        // changes must go through setConfiguration.
        return new Configuration(currentConfiguration);
    }
    /**
     * Retrieves terminal's full serial number.
     *
     * @return serial number or {@code null} when error occurred or service is not bound to paired device
     */
    public @Nullable String getFullSerialNumber(){
        if(!bound){
            return null;
        }

        byte[] serialNumber = new byte[32];

        // The whole 32-byte buffer becomes the string, so any unused trailing bytes are included.
        return pclService.getFullSerialNumber(serialNumber) ? new String(serialNumber) : null;
    }
    /**
     * Retrieves PCL library version
     *
     * @return PCL version or {@code null} when service is not bound to paired device.
     */
    public @Nullable String getPclLibraryVersion(){
        return bound ? pclService.getAddonVersion() : null;
    }
    /**
     * Retrieves PCL version running on terminal
     *
     * @return PCL version or {@code null} or service is not bound to paired device
     * or error occurred while reading version.
     */
    public @Nullable String getPclTeliumVersion(){
        if(!bound){
            return null;
        }

        String result = null;
        byte[] version = new byte[4];

        if(pclService.getSPMCIVersion(version)){
            // All four version bytes are turned into the string as they are.
            result = new String(version);
        }

        return result;
    }
    /**
     * Retrieves printer's status.
     *
     * @return printer's status
     */
    public int getPrinterStatus() {
        int resultCode = PrinterStatus.STATUS_UNAVAILABLE;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.getPrinterStatus(status)) {
                // The status byte is signed, so the 0x80 flag reads as -128. For example, 0x20
                // (32) means paper out, 0x40 (64) means connection failed, and 0x80 means battery
                // low. Any other non-zero value, including combined flags, maps to STATUS_ERROR.
                switch (status[0]) {
                    case 0:
                        resultCode = PrinterStatus.STATUS_OK;
                        break;
                    case 32:
                        resultCode = PrinterStatus.STATUS_PAPER_OUT;
                        break;
                    case 64:
                        resultCode = PrinterStatus.STATUS_CONNECTION_FAILED;
                        break;
                    case -128:
                        resultCode = PrinterStatus.STATUS_BATTERY_LOW;
                        break;
                    default:
                        resultCode = PrinterStatus.STATUS_ERROR;
                        break;
                }
            } else {
                // A failed PCL call is reported as STATUS_ERROR. STATUS_UNAVAILABLE is used only
                // when the service is not bound.
                resultCode = PrinterStatus.STATUS_ERROR;
            }
        }

        return resultCode;
    }
    /**
     * Retrieves currently selected terminal.
     *
     * @return selected terminal
     */
    public @Nullable String getSelectedTerminal(){
        return currentConfiguration.getDeviceHwAddress();
    }
    /**
     * Loads names of all components installed on terminal from text file
     *
     * @return array of all installed components.
     */
    public @Nullable String[] getTerminalComponents(){
        if(!bound){
            return null;
        }

        // The PCL service writes the component list into the app-private file "components.txt",
        // which is then read back line by line.
        if(pclService.getTerminalComponents("components.txt")){
            BufferedReader reader;
            try {
                reader = new BufferedReader(new InputStreamReader(createPackageContext(getPackageName(), 0).openFileInput("components.txt")));

                List<String> terminalComp = new ArrayList<>();

                // Lines are read while the reader reports buffered data; each line becomes one
                // array element.
                while (reader.ready()){
                    terminalComp.add(reader.readLine());
                }

                reader.close();

                String[] componentsStringArr = new String[terminalComp.size()];
                for (int i = 0; i < terminalComp.size(); i++) {
                    componentsStringArr[i] = terminalComp.get(i);
                }

                return componentsStringArr;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
    /**
     * Returns terminal's hardware details.
     *
     * @return {@link Bundle} with terminal's hardware details(product number and serial number)
     * or {@code null} if error occurred or service not bound to paired Bluetooth.
     *
     * @see #EXTRA_SERIAL_NUMBER
     * @see #EXTRA_PRODUCT_NUMBER
     */
    public @Nullable Bundle getTerminalInformation() {
        if (bound) {
            Bundle terminalInformationBundle = new Bundle();
            byte serialNumberBytes[] = new byte[4];
            byte productNumberBytes[] = new byte[4];
            byte serialNumberLittleEndian[];
            byte productNumberLittleEndian[];

            if (pclService.getTerminalInfo(serialNumberBytes, productNumberBytes)) {
                // The bytes are reversed before hex conversion. For example, {0x01,0x02,0x03,0x04}
                // becomes {0x04,0x03,0x02,0x01}.
                serialNumberLittleEndian = ArrayUtils.invert(serialNumberBytes);
                productNumberLittleEndian = ArrayUtils.invert(productNumberBytes);

                terminalInformationBundle.putString(EXTRA_SERIAL_NUMBER, com.ru.ingenico.android.arcus2.internal.util.TextUtils.hexToString(serialNumberLittleEndian));
                terminalInformationBundle.putString(EXTRA_PRODUCT_NUMBER, com.ru.ingenico.android.arcus2.internal.util.TextUtils.hexToString(productNumberLittleEndian));

                return terminalInformationBundle;
            }
        }

        return null;
    }
    /**
     * Retrieves current Date and time running on terminal.
     *
     * @return Calendar instance with time and date from terminal or {@code null} when error occurred
     * or service not bound to paired Bluetooth.
     */
    public @Nullable Calendar getTerminalTime(){
        if(bound){
            byte[] timeData = new byte[16];
            if(pclService.getTerminalTime(timeData)){
                // The buffer holds eight little-endian 16-bit fields (16 bytes): year, month, day
                // of week, day, hour, minute, second and milliseconds. They must be read in this
                // exact order.
                ByteBuffer buf = ByteBuffer.wrap(timeData).order(ByteOrder.LITTLE_ENDIAN);

                int wYear = buf.getShort();
                int wMonth = buf.getShort();
                buf.getShort(); //Day of the week 0 - Sunday, 6 - Saturday
                int wDay = buf.getShort();
                int wHour = buf.getShort();
                int wMinute = buf.getShort();
                int wSecond = buf.getShort();
                buf.getShort(); //Milliseconds

                // The terminal month is 1-based and Calendar's month is 0-based. For example,
                // wMonth 3 becomes month index 2 (March). Day of week and milliseconds are
                // dropped.
                return new GregorianCalendar(wYear, wMonth - 1, wDay, wHour, wMinute, wSecond);
            }
        }
        return null;
    }
    /**
     * Retrieves all important TMS parameters from connected terminal.
     *
     * @return {@link Bundle} with all TMS parameters communicated via TMS_INFO,
     * {@code null} when read failed, service not bound to paired device or TMS not configured on terminal
     *
     * @see #EXTRA_TMS_PORT
     * @see #EXTRA_TMS_IP_ADDRESS
     * @see #EXTRA_TMS_IDENTIFIER
     * @see #EXTRA_TMS_SSL_PROFILES
     * @see #EXTRA_TMS_CURRENT_SSL_PROFILE
     */
    public @Nullable Bundle getTmsConfiguration(){
        if(bound){
            String[] tmsIpAddress = new String[1];
            String[] tmsPort = new String[1];
            String[] tmsIdentifier = new String[1];
            // Up to 20 SSL profiles are accepted. Unused slots stay null and are filtered out
            // below, so the array in the bundle holds only real entries.
            String[] tmsSslProfiles = new String[20];
            String[] tmsCurrentSslProfile = new String[1];
            byte[] status = new byte[1];

            boolean result = pclService.tmsReadParam(tmsIpAddress, tmsPort, tmsIdentifier, tmsSslProfiles, tmsCurrentSslProfile, status);
            // A Bundle is returned only when both the call and the status byte report success.
            if(result && isPclCommandSucceeded(status)){
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_TMS_IP_ADDRESS, tmsIpAddress[0]);
                bundle.putString(EXTRA_TMS_PORT, tmsPort[0]);
                bundle.putString(EXTRA_TMS_IDENTIFIER, tmsIdentifier[0]);
                bundle.putString(EXTRA_TMS_CURRENT_SSL_PROFILE, tmsCurrentSslProfile[0]);

                List<String> sslProfiles = new ArrayList<>();
                for(String tmsSslProfile : tmsSslProfiles){
                    if(tmsSslProfile != null){
                        sslProfiles.add(tmsSslProfile);
                    }
                }

                String[] sslArray = new String[sslProfiles.size()];
                sslProfiles.toArray(sslArray);

                bundle.putStringArray(EXTRA_TMS_SSL_PROFILES, sslArray);

                return bundle;
            }
        }

        return null;
    }
    /**
     * retrieves UsbTerminal instance for a given UsbDevice instance
     *
     * @param usbDevice UsbDevice instance
     * @return UsbTerminal instance
     */
    public @Nullable UsbTerminal getUsbTerminal(@NonNull UsbDevice usbDevice) {
        PclUtilities.UsbCompanion usbCompanion = pclUtils.getUsbCompanion(usbDevice);

        // Returns null when PclUtilities does not recognise the device as a companion.
        return (usbCompanion != null ? new UsbTerminal(usbCompanion) : null);
    }
    /**
     * retrieves Usb Terminal set
     *
     * @return set containing all Usb terminals
     */
    @NonNull
    public Set<UsbTerminal> getUsbTerminals() {
        Set<UsbDevice> usbDevices = pclUtils.getUsbDevices();
        // When PclUtilities reports no USB devices, an empty set is returned and no permission
        // requests are made.
        if (usbDevices == null) {
            return new HashSet<>();
        }

        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        Set<UsbTerminal> terminals = new HashSet<>();
        Set<PclUtilities.UsbCompanion> usbCompanions = pclUtils.getUsbCompanions();

        if(usbCompanions != null){
            for(PclUtilities.UsbCompanion comp : usbCompanions){
                terminals.add(new UsbTerminal(comp));
            }
        }

        // Ingenico devices without permission are queued. The returned set still lists companions
        // whether or not permission has been granted. The set removes duplicates, so repeated
        // calls do not queue a device twice.
        for (UsbDevice usbDevice : usbDevices) {
            if ((usbManager != null) && (PclUtilities.isIngenicoUsbDevice(usbDevice)) && (!usbManager.hasPermission(usbDevice))) {
                pendingIngenicoUsbDevices.add(usbDevice);
            }
        }

        // Permission is requested as a side effect of listing terminals.
        requestPermissionForPendingUsbDevices();

        return terminals;
    }
    /**
     * Check connection state between Arcus 2.0 device and PCL Frame Interface.
     *
     * @return {@code true} if connection to Arcus 2.0 device is open, {@code false} otherwise
     * or if service is not bound to paired Bluetooth device
     */
    public boolean isPclConnected() {
        if (!bound) {
            return false;
        }

        byte[] status = new byte[1];

        // Bit 0x10 of the server status byte marks an open connection. For example, 0x13 means
        // connected and 0x03 means not connected.
        return pclService.serverStatus(status) && (status[0] & 0x10) != 0;
    }
    /**
     * Checks if printer's battery is low.
     *
     * @return {@code true} if printer's battery is low, {@code false} otherwise
     */
    public boolean isPrinterBatteryLow() {
        boolean result = false;
        if (bound) {
            byte[] status = new byte[1];
            // Only the value 1 counts as low battery; any other value, or a failed call, gives
            // false.
            if (pclService.isPrinterBatteryLow(status) && status[0] == 1) {
                result = true;
            }
        }
        return result;
    }
    /**
     * Checks connection state between Arcus 2.0 device and printer.
     *
     * @return {@code true} if connection to printer is open, {@code false} otherwise
     */
    public boolean isPrinterConnected() {
        boolean result = false;
        if (bound) {
            byte[] status = new byte[1];
            // Only the value 1 counts as connected.
            if (pclService.isPrinterConnected(status) && status[0] == 1) {
                result = true;
            }
        }
        return result;
    }
    /**
     * Checks general connection state to terminal.
     *
     * @return {@code true} if any protocol reported open connection to terminal, {@code false} otherwise.
     */
    public boolean isTerminalConnected() {
        // Returns true when either PCL or Arcus2 reports a connection. PCL is checked first, and
        // only when bound.
        return isPclConnected() || arcus2.isConnected();
    }
    /**
     * Launches component in Telium Manager.
     *
     * @param shortcutName name of shortcut to launch
     *
     * @return {@code true} if launched successfully, {@code false} otherwise
     * or if service not bound to paired Bluetooth device.
     */
    public boolean launchTeliumManagerShortcut(@NonNull String shortcutName) {
        return bound && pclService.launchM2OSShortcut(com.ru.ingenico.android.arcus2.internal.util.TextUtils.stringToCString(shortcutName));
    }
    /**
     * Stores configuration passed via intent extra [EXTRA_CONFIGURATION], if any,
     * and applies current configuration.
     *
     * @param intent intent called at service bind. Optionally contains service {@link Configuration}.
     *
     * @see #EXTRA_CONFIGURATION
     *
     * @return an {@link Arcus2ExtendedBinder} instance, used to interact with the Arcus 2.0 Service
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Extras without a configuration keep the stored one, and it is still applied.
        Bundle extras = intent.getExtras();
        Configuration newConfiguration;

        if (extras != null) {
            newConfiguration = extras.getParcelable(EXTRA_CONFIGURATION);

            if (newConfiguration != null) {
                saveConfiguration(newConfiguration);
            }
        }

        // The configuration is applied on every bind, which may unbind and rebind the PCL service.
        applyConfiguration();

        // The same binder instance is handed to every client.
        return extBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Context context = getApplicationContext();

        // The same configuration file name is passed to PCL on bind, so both sides use the same
        // pairing file.
        pclUtils = new PclUtilities(context, context.getPackageName(), PCL_CONFIGURATION_FILE);
        currentConfiguration = Arcus2ServicePreferences.getInstance(this).getCurrentConfiguration();

        // This broadcast is what UsbDeviceStateReceiver handles as ACTION_USB_PERMISSION to move
        // on to the next pending device.
        usbPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);

        pclExtended.setOnTransactionStateListener(transactionStateListenerInt);

        // Arcus2 is created with the port from the stored configuration. Later port changes go
        // through applyConfiguration.
        arcus2 = new Arcus2(currentConfiguration.getArcus2Port(), protocolConnectionStateListenerInt);
        arcus2.setOnTransactionStateListener(transactionStateListenerInt);
        arcus2.setOnPrinterEventListener(printerEvenListenerInt);
        arcus2.setOnDialogRequestListener(dialogRequestListenerInt);

        // Receivers are registered for the service's whole lifetime and unregistered in onDestroy.
        registerAppReceiver(channelConnectionReceiver, channelConnectionReceiver.getFilter());
        registerAppReceiver(barcodeEventReceiver, barcodeEventReceiver.getFilter());
        registerAppReceiver(btStateReceiver, btStateReceiver.getFilter());
        registerAppReceiver(usbDeviceStateReceiver, usbDeviceStateReceiver.getFilter());
    }
    /**
     * Registers a receiver that only gets broadcasts from this application and the system.
     *
     * @param receiver receiver to register
     * @param filter   intent filter of the receiver
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 on, runtime receivers must declare whether they are exported; these are not
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Arcus2 is interrupted before the PCL service is unbound, then the receivers are
        // unregistered. Each receiver must be unregistered exactly once, matching onCreate.
        stopArcus2();
        unbindPclService();

        unregisterReceiver(channelConnectionReceiver);
        unregisterReceiver(barcodeEventReceiver);
        unregisterReceiver(btStateReceiver);
        unregisterReceiver(usbDeviceStateReceiver);
    }
    /**
     * Stores configuration passed via intent extra [EXTRA_CONFIGURATION], if any,
     * and applies current configuration.
     *
     * @param intent intent used at service start. Optionally contains a {@link Configuration} instance.
     *
     * @see #EXTRA_CONFIGURATION
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        Configuration newConfiguration;

        if (extras != null) {
            newConfiguration = extras.getParcelable(EXTRA_CONFIGURATION);

            if (newConfiguration != null) {
                saveConfiguration(newConfiguration);
            }
        }
        // Same handling as onBind. The super call decides the restart behaviour.
        applyConfiguration();

        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Keeps the service ready to be rebound by new clients.
     *
     * @return {@code true}
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind for later clients instead of onBind.
        return true;
    }
    /**
     * Opens barcode interface.
     *
     * @return {@code true} if barcode opened successfully, {@code false} otherwise
     * or when service is not bound to paired Bluetooth device.
     *
     * @see #closeBarcode()
     */
    public boolean openBarcode() {
        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.openBarcode(status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Opens printer interface.
     *
     * @return {@code true} if printer opened successfully, {@code false} otherwise
     * or when service is not bound to paired Bluetooth device.
     *
     * @see #closePrinter()
     */
    public boolean openPrinter() {
        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.openPrinter(status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Prints bitmap defined by bit array.
     *
     * @param bitmapByteArray array of bits
     * @return {@code true} if bitmap was printed successfully or {@code false} otherwise or if service
     * is not bound to paired Bluetooth device.
     *
     * @see #openPrinter()
     * @see #closePrinter()
     */
    public boolean printBitmap(@NonNull byte[] bitmapByteArray) {
        // The argument is checked before the bound state, so empty data throws even when unbound.
        if (bitmapByteArray.length == 0) {
            throw new IllegalArgumentException("Bitmap data can't be empty");
        }

        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.printBitmap(bitmapByteArray, bitmapByteArray.length, status) &&
                    isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Prints Logo stored in printer's memory.
     *
     * @param logoName logo name
     * @return {@code true} if logo was printed successfully or {@code false} otherwise or if service
     * is not bound to paired Bluetooth device.
     *
     * @see #setPrinterLogo(String, byte[])
     */
    public boolean printLogo(@NonNull String logoName) {
        // An empty name throws before the bound state is checked.
        if (logoName.length() == 0) {
            throw new IllegalArgumentException("Logo name can't be empty");
        }

        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.printLogo(logoName, status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Prints text.
     *
     * @param text text to print
     * @return {@code true} if text was printed successfully or {@code false} otherwise or if service
     * is not bound to paired Bluetooth device.
     */
    public boolean printText(@NonNull String text) {
        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.printText(text, status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Reads message from message pool of PCL.
     *
     * @return {@code byte[]} with message or {@code null} if method call fails or service is not
     * bound to paired Bluetooth device.
     */
    @Nullable
    public byte[] readMessage() {
        if (bound) {
            // The buffer size matches the 1024-byte message limit of sendMessage. The copy is
            // trimmed to the length the service reports; for example, a report of 12 gives a
            // 12-byte array.
            byte[] buffer = new byte[1024];
            int[] responseLength = new int[1];

            if (pclService.receiveMessage(buffer, responseLength)) {
                return Arrays.copyOf(buffer, responseLength[0]);
            }
        }
        return null;
    }
    /**
     * Reboots terminal.
     *
     * @param mode reboot level
     * @return {@code true} if method was executed successfully or {@code false} otherwise.
     * Method also returns {@code false} when service is not bound to paired Bluetooth device.
     */
    public boolean rebootTerminal(int mode) {
        return bound && pclService.resetTerminal(mode);
    }
    /**
     * Soft reset of barcode reader.
     *
     * @return {@code true} if resetted successfully or {@code false} otherwise or if service is not
     * bound to paired Bluetooth device.
     */
    public boolean resetBarcode() {
        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.bcrSoftReset(status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Sends message to another application.
     * Maximum allowed message length is 1024 bytes.
     *
     * @param message message payload
     * @return result value reported by PCL service or {@code 0} when error occurred or service
     * is not bound to paired Bluetooth device.
     */
    public int sendMessage(@NonNull byte[] message) {
        // Both size checks throw before the bound state is checked. Valid lengths are 1 to 1024
        // bytes.
        if (message.length == 0) {
            throw new IllegalArgumentException("Message can't be empty");
        }

        if (message.length > 1024) {
            throw new IllegalArgumentException("Message length can't exceed 1024 bytes");
        }

        if (bound) {
            // The service fills two ints, but only the first is returned. A result of 0 is
            // indistinguishable from the failure return.
            int[] resultBuffer = new int[2];
            if (pclService.sendMessage(message, resultBuffer)) {
                return resultBuffer[0];
            }
        }
        return 0;
    }
    /**
     * Locks or unlocks terminal keypad and screen.
     *
     * @param blockTerminal block flag ({@code true} blocks terminal, {@code false} unblocks terminal)
     * @return {@code true} if method was executed successfully or {@code false} otherwise.
     * Method also returns {@code false} when service is not bound to paired Bluetooth device.
     */
    public boolean setBacklightLock(boolean blockTerminal) {
        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            // 3 locks the terminal and 0 unlocks it.
            if (pclService.setBacklightLock(blockTerminal ? 3 : 0, status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Sets barcode reader's beep durationMillis and frequency.
     *
     * @param frequencyHertz Frequency <1000; 5110>
     * @param durationMillis Duration <0; 2550> ms
     * @return {@code true} if configured successfully, {@code false} otherwise
     * or when service is not bound to paired Bluetooth device.
     */
    public boolean setBarcodeBeep(int frequencyHertz, int durationMillis) {
        // Both ranges are inclusive. For example, 1000 Hz and 0 ms are accepted, while 5111 Hz or
        // 2551 ms throw.
        if (frequencyHertz < 1000 || frequencyHertz > 5110) {
            throw new IllegalArgumentException("Beep frequency must be between 1000 and 5110");
        }

        if (durationMillis < 0 || durationMillis > 2550) {
            throw new IllegalArgumentException("Beep length must be between 0 and 2550 ms");
        }

        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.bcrSetBeep(frequencyHertz, durationMillis, status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Sets barcode reader's image modes. 1D barcode image, 1D and 2D barcode image and image with
     * settings for reflective codes are allowed now.
     *
     * @param mode Image mode
     * @return {@code true} if configured successfully, {@code false} otherwise
     * or when service is not bound to paired Bluetooth device.
     *
     * @see BarcodeScannerMode
     */
    public boolean setBarcodeImageMode(int mode) {
        // Only the four image modes in BarcodeScannerMode pass this check; other values throw
        // before the service is called.
        if (mode != BarcodeScannerMode.IMAGE_MODE_1D && mode != BarcodeScannerMode.IMAGE_MODE_1D_2D &&
                mode != BarcodeScannerMode.IMAGE_MODE_1D_2D_BRIGHT && mode != BarcodeScannerMode.IMAGE_MODE_1D_2D_REFLECTIVE) {
            throw new IllegalArgumentException("Image mode not supported");
        }

        if (bound) {
            byte[] status = new byte[1];

            return pclService.bcrSetImagerMode(mode, status) && isPclCommandSucceeded(status);
        }
        return false;
    }
    /**
     * Sets barcode reader's lighting modes. Illumination Led and Aperture mode are allowed now.
     *
     * @param mode Lighting mode
     * @return {@code true} if configured successfully, {@code false} otherwise
     * or when service is not bound to paired Bluetooth device.
     *
     * @see BarcodeScannerMode
     */
    public boolean setBarcodeLightingMode(int mode) {
        if (mode != BarcodeScannerMode.LIGHTING_MODE_ILLUMINATION_LED &&
                mode != BarcodeScannerMode.LIGHTING_MODE_APERTURE) {
            throw new IllegalArgumentException("Lighting mode not supported");
        }

        if (bound) {
            byte[] status = new byte[1];

            return pclService.bcrSetLightingMode(mode, status) && isPclCommandSucceeded(status);
        }
        return false;
    }
    /**
     * Sets non volatile mode.
     *
     * @param enable enable/disable non volatile mode
     * @return {@code true} if non volatile mode set successfully, {@code false} otherwise
     * or if service is not bound to paired Bluetooth device.
     */
    public boolean setBarcodeNonVolatileMode(boolean enable) {
        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.bcrSetNonVolatileMode(enable ? 1 : 0, status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Sets barcode reader's reading mode. Only SCAN_MODE_SINGLE and SCAN_MODE_MULTIPLY are allowed.
     *
     * @param mode Reader mode
     * @return {@code true} if configured successfully, {@code false} otherwise
     * or when service is not bound to paired Bluetooth device.
     *
     * @see BarcodeScannerMode
     */
    public boolean setBarcodeReaderMode(int mode) {
        if (mode != BarcodeScannerMode.SCAN_MODE_SINGLE && mode != BarcodeScannerMode.SCAN_MODE_MULTIPLY) {
            throw new IllegalArgumentException("Scan mode not supported");
        }

        if (bound) {
            byte[] status = new byte[1];

            return pclService.bcrSetReaderMode(mode, status) && isPclCommandSucceeded(status);
        }
        return false;
    }
    /**
     * Sets barcode reader's beep settings after successful barcode scan.
     *
     * @param mode Beep mode
     * @return {@code true} if configured successfully, {@code false} otherwise
     * or when service is not bound to paired Bluetooth device.
     *
     * @see BarcodeScannerMode
     */
    public boolean setBarcodeScannedBeep(int mode) {
        if (mode != BarcodeScannerMode.BEEP_MODE_DISABLE && mode != BarcodeScannerMode.BEEP_MODE_SINGLE &&
                mode != BarcodeScannerMode.BEEP_MODE_DOUBLE) {
            throw new IllegalArgumentException("Beep mode not supported");
        }

        if (bound) {
            byte[] status = new byte[1];

            return pclService.bcrSetGoodScanBeep(mode, status) && isPclCommandSucceeded(status);
        }
        return false;
    }
    /**
     * Sets barcode reader's settings version.
     *
     * @param version settings version
     * @return {@code true} if configured successfully, {@code false} otherwise
     * or when service is not bound to paired Bluetooth device.
     */
    public boolean setBarcodeSettingsVersion(@NonNull byte[] version) {
        if (version.length != 2) {
            throw new IllegalArgumentException("Version array must have 2 bytes");
        }

        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.bcrSetSettingsVersion(version, status) && isPclCommandSucceeded(status)) {
                result = true;
            }

        }
        return result;
    }
    /**
     * Enables or disables barcode symbologies.
     *
     * @param symbologies symbology set
     * @param enabled     enable or disable symbologies
     * @return {@code true} if configured successfully, {@code false} otherwise
     * or when service is not bound to paired Bluetooth device.
     */
    public boolean setBarcodeSymbologiesEnabled(@NonNull Symbologies[] symbologies, boolean enabled) {
        boolean result = false;

        // An empty symbology array returns false without calling the service.
        if (bound && symbologies.length > 0) {
            byte[] status = new byte[1];
            int[] tmpSymbologies = new int[symbologies.length];

            for (int i = 0; i < symbologies.length; i++) {
                // Each symbology is sent as its integer code.
                tmpSymbologies[i] = symbologies[i].toInt();
            }

            boolean pclResult;
            if (enabled) {
                pclResult = pclService.bcrEnableSymbologies(tmpSymbologies, tmpSymbologies.length, status);
            } else {
                pclResult = pclService.bcrDisableSymbologies(tmpSymbologies, tmpSymbologies.length, status);
            }

            if (pclResult && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Enables or disables trigger button of barcode reader.
     *
     * @param enable enable or disable trigger button
     * @return {@code true} if trigger button enabled/disabled successfully, {@code false} otherwise
     * or if service is not bound to paired Bluetooth device.
     */
    public boolean setBarcodeTriggerEnabled(boolean enable) {
        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.bcrEnableTrigger(enable ? 1 : 0, status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Sets current configuration that will be applied right away.
     *
     * @param newConfiguration new configuration
     *
     */
    public void setConfiguration(@NonNull Configuration newConfiguration){
        saveConfiguration(newConfiguration);
        // The configuration is saved first, so applyConfiguration reads the new values.
        applyConfiguration();
    }
    /**
     * Enables debug logging mode in Arcus and PCL libraries.
     *
     * @param enabled enable/disable debugging
     */
    public void setDebugEnabled(boolean enabled){
        // The flag is kept even when PCL is not bound, so isDebugEnabled reflects the request. The
        // PCL log is switched only when the service exists.
        this.debug = enabled;

        if(pclService != null){
            pclService.enableDebugLog(enabled);
        }

        arcus2.setDebugEnabled(enabled);
    }
    /**
     * Sets default printer's font.
     *
     * @param font new printers default font
     * @return {@code true} if configured successfully, {@code false} otherwise
     * or when service is not bound to paired Bluetooth device
     *
     * @see Fonts
     */
    public boolean setPrinterFont(@NonNull Fonts font) {
        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            // The font is passed by enum ordinal, so the order of Fonts must match the indices the
            // PCL service expects.
            if (pclService.setPrinterFont(font.ordinal(), status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Stores logo in printer's memory.
     *
     * @param logoName    custom future logo in printer's memory name
     * @param bitmapArray byte array representing future logo bitmap
     * @return {@code true} if stored successfully, {@code false} otherwise
     * or when service is not bound to paired Bluetooth device.
     *
     * @see #printLogo(String)
     */
    public boolean setPrinterLogo(@NonNull String logoName, @NonNull byte[] bitmapArray) {
        if (logoName.length() == 0) {
            throw new IllegalArgumentException("Logo name can't be empty");
        }

        if (bitmapArray.length == 0) {
            throw new IllegalArgumentException("Bitmap data can't be empty");
        }

        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.storeLogo(logoName, 1, bitmapArray, bitmapArray.length, status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Reports to the terminal whether the calling application accepted the captured signature.
     *
     * @param accepted acceptance result
     */
    public void setSignatureCaptureResult(boolean accepted){
        if(bound){
            // Accepted maps to 0 and rejected maps to -1.
            pclService.setSignatureCaptureResult(accepted ? 0 : -1);
        }
    }
    /**
     * Sends signature captured on application side to Arcus 2.0 device
     *
     * @param bitmap signature captured on application side
     */
    public void setSignatureImage(@NonNull Bitmap bitmap) {
        if (bound) {
            pclService.submitSignatureWithImage(bitmap);
        }
    }
    /**
     * Sets provided TMS parameters on terminal.
     *
     * @param tmsData all TMS parameters communicated via TMS_INFO
     * @return {@code true} if parameters were written successfully, {@code false} otherwise
     * or when service is not bound to paired Bluetooth device.
     *
     * @see #EXTRA_TMS_PORT
     * @see #EXTRA_TMS_IDENTIFIER
     * @see #EXTRA_TMS_IP_ADDRESS
     * @see #EXTRA_TMS_CURRENT_SSL_PROFILE
     */
    public boolean setTmsConfiguration(@NonNull Bundle tmsData){
        if(bound){
            byte[] status = new byte[1];
            // Missing bundle keys are sent as empty strings. SSL profile lists are not written,
            // only the current profile.
            boolean result = pclService.tmsWriteParam(tmsData.getString(EXTRA_TMS_IP_ADDRESS, ""),tmsData.getString(EXTRA_TMS_PORT, ""),tmsData.getString(EXTRA_TMS_IDENTIFIER, ""),tmsData.getString(EXTRA_TMS_CURRENT_SSL_PROFILE, ""),status);

            return result && isPclCommandSucceeded(status);
        }
        return false;
    }
    /**
     * Starts barcode scan
     *
     * @return {@code true} if scan started successfully, {@code false} otherwise
     * or when service is not bound to paired Bluetooth device.
     */
    public boolean startBarcodeScan() {
        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.bcrStartScan(status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Starts terminal update. Terminal will search for new update files and install them on terminal.
     *
     * @return {@code true} if method was executed successfully or {@code false} otherwise.
     * Method also returns {@code false} when service is not bound to paired Bluetooth device.
     */
    public boolean startUpdate() {
        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.doUpdate(status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Stops barcode scan.
     *
     * @return {@code true} if scan stopped successfully, {@code false} otherwise
     * or when service is not bound to paired Bluetooth device.
     */
    public boolean stopBarcodeScan() {
        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.bcrStopScan(status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Synchronize terminal's common clock to this device local date and time.
     *
     * @return {@code true} if method was executed successfully or {@code false} otherwise.
     * Method also returns {@code false} when service is not bound to paired Bluetooth device or error occurred.
     */
    public boolean syncTerminalTime(){
        if(bound){
            byte[] status = new byte[1];
            return pclService.setTerminalTime(status) && isPclCommandSucceeded(status);
        }

        return false;
    }
    /**
     * Creates PCL dynamic bridge between specific ports.
     *
     * @param bridgePort      the port number
     *
     * @param bridgeDirection the direction of the bridge into terminal or into Android
     *
     * @param loopbackNetwork whether the local variant of the bridge should be created.
     *
     * @return status of dynamic bridge creation
     *
     * @see #DYNAMIC_BRIDGE_DIRECTION_TO_TERMINAL
     * @see #DYNAMIC_BRIDGE_DIRECTION_TO_ANDROID
     */
    @PclDynamicBridgeStatus
    public int addDynamicBridge(int bridgePort, @PclDynamicBridgeDirection int bridgeDirection, boolean loopbackNetwork) {
        // Invalid directions throw even when PCL is not available.
        if (bridgeDirection != DYNAMIC_BRIDGE_DIRECTION_TO_ANDROID &&
                bridgeDirection != DYNAMIC_BRIDGE_DIRECTION_TO_TERMINAL) {
            throw new IllegalArgumentException("Invalid dynamic bridge direction");
        }

        // This value is returned whenever pclService is null, including before the first
        // connection.
        int result = DYNAMIC_BRIDGE_INITIALIZATION_ERROR;

        // This checks pclService rather than bound, so the call from onServiceConnected works
        // before bound is set.
        if (pclService != null) {
            if (loopbackNetwork) {
                result = pclService.addDynamicBridgeLocal(bridgePort, bridgeDirection);
            } else {
                result = pclService.addDynamicBridge(bridgePort, bridgeDirection);
            }
        }

        return result;
    }

    /**
     * Sends simple transaction to terminal.
     *
     * @param transIn transaction parameters
     * @return transaction result
     */
    public Single<TransactionOut> doTransaction(@NonNull final TransactionIn transIn){

        // The callable runs only on subscription, on whatever scheduler the caller chooses. Both
        // failures reach the subscriber through onError.
        return Single.fromCallable(new Callable<TransactionOut>() {
            @Override
            public TransactionOut call() throws Exception {
                TransactionOut transOut = new TransactionOut();
                if(pclService != null && isPclConnected()){
                    if(!pclService.doTransaction(transIn, transOut)){
                        throw new RuntimeException("Error while executing the transaction");
                    }
                }else{
                    throw new RuntimeException("No connection to terminal");
                }

                return transOut;
            }
        });
    }
    /**
     * Receives {@link Transaction} object and executes it via most suitable protocol.
     *
     * @param transaction all transaction data needed to execute the transaction
     * @return {@code true} if the the transaction was executed successfully, {@code false} otherwise
     *
     * throws {@link OperationNotSupportedByProtocolException} when trying to execute unsupported transaction via current protocol
     */
    public boolean doTransaction(@NonNull Transaction transaction) throws OperationNotSupportedByProtocolException {
        // Arcus2 takes precedence over the PCL extended protocol when both are connected.
        if(arcus2.isConnected()){
            return arcus2.doTransaction(pclService, transaction);
        }else if(pclExtended.isConnected()){
            return pclExtended.doTransaction(pclService, transaction);
        }else{
            if(isDebugEnabled()){
                com.ru.ingenico.android.arcus2.log.Log.e(TAG, "No protocols available");
            }

            return false;
        }
    }
    /**
     * Opens barcode interface.
     *
     * @param timeout barcode reader auto close timeout
     * @return {@code true} if barcode opened successfully, {@code false} otherwise
     * or if service is not bound to paired Bluetooth device.
     */
    public boolean openBarcode(int timeout) {
        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            // The timeout is passed to PCL unchecked.
            if (pclService.openBarcodeWithInactivityTo(timeout, status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Prints bitmap from {@link Bitmap} object.
     *
     * @param bitmap Bitmap Object
     * @return {@code true} if bitmap was printed successfully or {@code false} otherwise or if service
     * is not bound to paired Bluetooth device.
     *
     * @see #openPrinter()
     * @see #closePrinter()
     */
    public boolean printBitmap(@NonNull Bitmap bitmap) {
        boolean result = false;

        if (bound) {
            byte[] status = new byte[1];
            if (pclService.printBitmapObject(bitmap, status) && isPclCommandSucceeded(status)) {
                result = true;
            }
        }

        return result;
    }
    /**
     * Checks PCL debug mode state.
     * @return {@code true} if service set to debug mode, {@code false} otherwise
     */
    public boolean isDebugEnabled(){
        return debug;
    }

    /**
     * Binder to communicate with {@link Arcus2ServiceExtended}.
     *
     * @see #getService()
     * @see #onBind(Intent)
     */
    public class Arcus2ExtendedBinder extends Binder {
        /**
         * Returns current running service instance.
         *
         * @return instance of this service
         */
        public Arcus2ServiceExtended getService() {
            return Arcus2ServiceExtended.this;
        }
    }
    /**
     * Unregisters {@link OnBarcodeEventListener} from service.
     *
     * @param barcodeEventListener instance of {@link OnBarcodeEventListener} to unregister
     */
    public void removeOnBarcodeEventListener(OnBarcodeEventListener barcodeEventListener){
        // Listeners are compared by identity; a different instance leaves the registered listener
        // in place.
        if(onBarcodeEventListener == barcodeEventListener){
            onBarcodeEventListener = null;
        }
    }
    /**
     * Unregisters {@link OnConnectionStateListener} from service.
     *
     * @param connectionStateListener instance of {@link OnConnectionStateListener} to unregister
     */
    public void removeOnConnectionStateListener(OnConnectionStateListener connectionStateListener){
        if(onConnectionStateListener == connectionStateListener){
            onConnectionStateListener = null;
        }
    }
    /**
     * Unregisters {@link OnDialogRequestListener} from service.
     *
     * @param dialogRequestListener instance of {@link OnDialogRequestListener} to unregister
     */
    public void removeOnDialogRequestListener(OnDialogRequestListener dialogRequestListener){
        if(onDialogRequestListener == dialogRequestListener){
            onDialogRequestListener = null;
        }
    }
    /**
     * Unregisters {@link OnPrinterEventListener} from service.
     *
     * @param printerEventListener instance of {@link OnPrinterEventListener} to unregister
     */
    public void removeOnPrinterEventListener(OnPrinterEventListener printerEventListener){
        if(onPrinterEventListener == printerEventListener){
            onPrinterEventListener = null;
        }
    }
    /**
     * Unregisters {@link OnTransactionStateListener} from service.
     *
     * @param transactionStateListener instance of {@link OnTransactionStateListener} to unregister
     */
    public void removeOnTransactionStateListener(OnTransactionStateListener transactionStateListener){
        if(onTransactionStateListener == transactionStateListener){
            onTransactionStateListener = null;
        }
    }
    /**
     * Unregisters {@link OnUsbTerminalEventListener} from service.
     *
     * @param usbEventListener instance of {@link OnUsbTerminalEventListener} to unregister
     */
    public void removeOnUsbTerminalEventListener(OnUsbTerminalEventListener usbEventListener){
        if(onUsbTerminalEventListener == usbEventListener){
            onUsbTerminalEventListener = null;
        }
    }
    /**
     * Registers {@link OnBarcodeEventListener} to service.
     *
     * @param barcodeEventListener instance of {@link OnBarcodeEventListener} to register
     */
    public void setOnBarcodeEventListener(@NonNull OnBarcodeEventListener barcodeEventListener) {
        // Only one listener per kind is held; setting a new one replaces the previous one.
        this.onBarcodeEventListener = barcodeEventListener;
    }
    /**
     * Registers {@link OnConnectionStateListener} to service.
     *
     * @param connectionStateListener instance of {@link OnConnectionStateListener} to register
     */
    public void setOnConnectionStateListener(@NonNull OnConnectionStateListener connectionStateListener) {
        onConnectionStateListener = connectionStateListener;
    }
    /**
     * Registers {@link OnDialogRequestListener} to service.
     *
     * @param dialogRequestListener instance of {@link OnDialogRequestListener} to register
     */
    public void setOnDialogRequestListener(@NonNull OnDialogRequestListener dialogRequestListener) {
        onDialogRequestListener = dialogRequestListener;
    }
    /**
     * Registers {@link OnPrinterEventListener} to service.
     *
     * @param printerEventListener instance of {@link OnPrinterEventListener} to register
     */
    public void setOnPrinterEventListener(@NonNull OnPrinterEventListener printerEventListener) {
        this.onPrinterEventListener = printerEventListener;
    }
    /**
     * Registers {@link OnTransactionStateListener} with internal components.
     *
     * @param transactionStateListener instance of {@link OnTransactionStateListener} to register
     */
    public void setOnTransactionStateListener(@NonNull OnTransactionStateListener transactionStateListener) {
        onTransactionStateListener = transactionStateListener;
    }
    /**
     * Registers {@link OnUsbTerminalEventListener} to service.
     *
     * @param usbTerminalEventListener instance of {@link OnUsbTerminalEventListener} to register
     */
    public void setOnUsbTerminalEventListener(@NonNull OnUsbTerminalEventListener usbTerminalEventListener){
        onUsbTerminalEventListener = usbTerminalEventListener;
    }
    /**
     * Broadcast receiver for receiving PCL connection state changes and
     * informing registered {@link OnConnectionStateListener} about those changes.
     */
    private class ChannelConnectionReceiver extends BroadcastReceiver {
        public static final String ACTION_PCL_STATE = "com.alnolix.pclservice.intent.action.STATE_CHANGED";
        public static final String EXTRA_STATE = "state";
        public static final String STATE_CONNECTED = "CONNECTED";
        public static final String STATE_DISCONNECTED = "DISCONNECTED";

        private final IntentFilter filter;

        public ChannelConnectionReceiver() {
            filter = new IntentFilter();

            filter.addAction(ACTION_PCL_STATE);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String state;

            switch (intent.getAction()) {
                case ACTION_PCL_STATE:
                    state = intent.getExtras().getString(EXTRA_STATE);

                    // States other than connected or disconnected are ignored.
                    if (state != null && state.equals(STATE_CONNECTED)) {
                        com.ru.ingenico.android.arcus2.log.Log.d("ChannelConnection", "onReceive: PCL Connected");
                        if (onConnectionStateListener != null) {
                            // PCL state is reported with pclExtended as the protocol.
                            onConnectionStateListener.onConnected(pclExtended);
                        }
                    } else if (state != null && state.equals(STATE_DISCONNECTED)) {
                        com.ru.ingenico.android.arcus2.log.Log.d("ChannelConnection", "onReceive: PCL Disconnected");
                        if (onConnectionStateListener != null) {
                            onConnectionStateListener.onDisconnected(pclExtended);
                        }
                    }
                    break;
            }
        }
        public IntentFilter getFilter() {
            return filter;
        }
    }
    /**
     * Receives data from barcode reader and broadcasts those to service {@link OnBarcodeEventListener}
     */
    private class BarcodeEventReceiver extends BroadcastReceiver {
        private static final String ACTION_BARCODE_EVENT = "com.alnolix.pclservice.action.BARCODE_EVENT";
        private static final String ACTION_BARCODE_CLOSED = "com.alnolix.pclservice.action.BARCODE_CLOSED";
        private static final String EXTRA_BARCODE = "barcode";
        private static final String EXTRA_SYMBOLOGY = "barcode_symbology";

        private final IntentFilter iFilter;

        public BarcodeEventReceiver() {
            iFilter = new IntentFilter();
            iFilter.addAction(ACTION_BARCODE_EVENT);
            iFilter.addAction(ACTION_BARCODE_CLOSED);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The closed event is delivered even without data. Reading data requires a registered
            // listener.
            if (intent.getAction().equals(ACTION_BARCODE_CLOSED)) {
                if (onBarcodeEventListener != null) {
                    onBarcodeEventListener.onBarcodeReaderClosed();
                }
            } else if (intent.getAction().equals(ACTION_BARCODE_EVENT)) {
                if (onBarcodeEventListener != null) {
                    byte[] barcode = intent.getExtras().getByteArray(EXTRA_BARCODE);
                    // -2 is the symbology passed on when the extra is missing.
                    int symbology = intent.getExtras().getInt(EXTRA_SYMBOLOGY, -2);
                    onBarcodeEventListener.onBarcodeDataRead(barcode, symbology);
                }
            }
        }

        public IntentFilter getFilter() {
            return iFilter;
        }
    }
    /**
     * Rebinds the PCL service to the configured Bluetooth terminal when Bluetooth gets enabled.
     */
    private class BluetoothStateReceiver extends BroadcastReceiver{
        private final IntentFilter iFilter;

        public BluetoothStateReceiver(){
            iFilter = new IntentFilter();
            iFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle intentBundle = intent.getExtras();
            int currState = intentBundle.getInt(BluetoothAdapter.EXTRA_STATE);
            String activatedCompanion = currentConfiguration.getDeviceHwAddress();

            // Only a configured Bluetooth address is rebound. The unbind-then-bind order forces a
            // fresh connection to the activated companion even if a stale binding exists.
            if(currState == BluetoothAdapter.STATE_ON && !TextUtils.isEmpty(activatedCompanion) && com.ru.ingenico.android.arcus2.internal.util.TextUtils.isBluetoothHwAddress(activatedCompanion)){
                    pclUtils.ActivateCompanion(activatedCompanion);
                    unbindPclService();
                    bindPclService();
            }
        }
        public IntentFilter getFilter(){
            return iFilter;
        }
    }
    /**
     * Listens and reacts to Usb device connection state changes.
     */
    private class UsbDeviceStateReceiver extends BroadcastReceiver {

        private final IntentFilter iFilter;

        public UsbDeviceStateReceiver() {
            iFilter = new IntentFilter();

            iFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            iFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            iFilter.addAction(ACTION_USB_PERMISSION);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

            // Non-Ingenico devices and intents without a device are ignored, including permission
            // results.
            if((usbDevice == null) || (!PclUtilities.isIngenicoUsbDevice(usbDevice))){
                return;
            }

            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            // This can be null, in which case the listener calls below are skipped.
            UsbTerminal connectedUsbTerminal = getUsbTerminal(usbDevice);
            switch(intent.getAction()){
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                    if(usbManager != null){
                        Log.i("UsbDeviceStateReceiver", "onReceive: Ingenico USB device attached");

                        if (usbManager.hasPermission(usbDevice)) {
                            Log.i("UsbDeviceStateReceiver", "onReceive: Ingenico USB device permission granted");
                            if(onUsbTerminalEventListener != null && connectedUsbTerminal != null){
                                onUsbTerminalEventListener.onUsbTerminalAttached(connectedUsbTerminal);
                            }
                        } else if (currentConfiguration.isRequestUsbPermissionOnAttach()) {
                            pendingIngenicoUsbDevices.add(usbDevice);
                            requestPermissionForPendingUsbDevices();
                            Log.i("UsbDeviceStateReceiver", "onReceive: Requesting permission");
                        }
                    }
                break;
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    Log.i("UsbDeviceStateReceiver", "onReceive: Ingenico USB device detached");
                    if(onUsbTerminalEventListener != null && connectedUsbTerminal != null){
                        onUsbTerminalEventListener.onUsbTerminalDetached(connectedUsbTerminal);
                    }
                break;
                case ACTION_USB_PERMISSION:
                    Log.i("UsbDeviceStateReceiver", "onReceive: Ingenico USB device permission granted");

                    if (onUsbTerminalEventListener != null){
                        if(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && connectedUsbTerminal != null){
                            onUsbTerminalEventListener.onUsbTerminalAttached(connectedUsbTerminal);
                        }else if(connectedUsbTerminal != null){
                            onUsbTerminalEventListener.onUsbTerminalPermissionNotGranted(connectedUsbTerminal);
                        }
                    }

                    // The queue and flag are updated whether permission was granted or not, so the
                    // next pending device is always asked.
                    pendingIngenicoUsbDevices.remove(usbDevice);
                    isRequestingUsbPermission = false;
                    requestPermissionForPendingUsbDevices();
                break;
            }
        }

        public IntentFilter getFilter(){
            return iFilter;
        }
    }

    /**
     * {@link ServiceConnection} implementation used to bind to the PCL service.
     *
     * @see #onServiceConnected(ComponentName, IBinder)
     * @see #onServiceDisconnected(ComponentName)
     */
    private class PclServiceConnection implements ServiceConnection {
        /**
         * Called when binding to PCL service performed successfully.
         *
         * @param className name of bound service
         * @param iBinder   binder used by service
         */
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder iBinder) {
            PclService.LocalBinder binder = (PclService.LocalBinder) iBinder;

            pclService = binder.getService();
            pclService.registerCallback(pclCallbackInt);
            // The bridge is added before bound is set; addDynamicBridge checks only pclService.
            addDynamicBridge(currentConfiguration.getArcus2Port(), DYNAMIC_BRIDGE_DIRECTION_TO_ANDROID);

            // bound turns true only after the callback is registered and the bridge requested, so
            // bound-guarded calls never see a half-initialised service.
            bound = true;

            pclExtended.attachPclService(pclService);
        }
        /**
         * Called when binding to PCL service was destroyed.
         *
         * @param componentName name of unbound service
         */
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // No unregister or unbind happens here; the binding stays registered with the system,
            // which may reconnect later.
            bound = false;
            pclService = null;
        }
    }
    /**
     * {@link IPclServiceCallback} implementation used to receive current PCL state and react to it
     * by calling specific {@link OnPrinterEventListener} method.
     * <p>
     * This class implements callback methods called by terminal wanting to print out data formatted in receipt data
     * or add signature.
     *
     * @see #shouldAddSignature()
     * @see #shouldCutPaper()
     * @see #shouldDoSignatureCapture(int, int, int, int, int)
     * @see #shouldEndReceipt()
     * @see #shouldFeedPaper(int)
     * @see #shouldPrintImage(Bitmap, byte)
     * @see #shouldPrintRawText(byte[], byte, byte, byte, byte, byte, byte, byte)
     * @see #shouldPrintText(String, byte, byte, byte, byte, byte, byte)
     * @see #shouldStartReceipt(byte)
     * @see #signatureTimeoutExceeded()
     */
    private class PclServiceCallbackImpl implements IPclServiceCallback{
        @Override
        public void shouldAddSignature() {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onAddSignature();
            }
        }

        @Override
        public void shouldCutPaper() {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onCutPaper();
            }
        }

        @Override
        public void shouldDoSignatureCapture(int width, int height, int quality, int transparentColor, int durationMillis) {
            if(onPrinterEventListener != null){
                // The quality value is used as an index into Fonts. A value outside the enum range
                // throws ArrayIndexOutOfBoundsException.
                onPrinterEventListener.onSignatureCapture(width, height, Fonts.values()[quality], transparentColor, durationMillis);
            }
        }

        @Override
        public int shouldEndReceipt() {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onEndReceipt();
            }

            // 0 is returned to PCL whether or not a listener exists.
            return 0;
        }

        @Override
        public void shouldFeedPaper(int numOfLines) {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onFeedPaper(numOfLines);
            }
        }

        @Override
        public void shouldPrintImage(Bitmap bitmap, byte alignment) {
            if(onPrinterEventListener != null){
                // The alignment byte indexes the Alignment enum, so the enum order must match the
                // terminal's codes.
                onPrinterEventListener.onPrintImage(bitmap, OnPrinterEventListener.Alignment.values()[alignment]);
            }
        }

        @Override
        public void shouldPrintRawText(byte[] hexaText, byte format, byte font, byte alignment, byte width, byte height, byte style, byte reserved) {
            if(onPrinterEventListener != null){
                // Style and reserved become true only for the value 1.
                onPrinterEventListener.onPrintRawText(hexaText, format, Fonts.values()[font], OnPrinterEventListener.Alignment.values()[alignment],  OnPrinterEventListener.ScaleFactor.getScaleFactor(width),  OnPrinterEventListener.ScaleFactor.getScaleFactor(height), style == 1, reserved == 1);
            }
        }

        @Override
        public void shouldPrintText(String text, byte font, byte alignment, byte width, byte height, byte style, byte reserved) {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onPrintText(text, Fonts.values()[font], OnPrinterEventListener.Alignment.values()[alignment], OnPrinterEventListener.ScaleFactor.getScaleFactor(width), OnPrinterEventListener.ScaleFactor.getScaleFactor(height), style == 1, reserved == 1);
            }
        }

        @Override
        public int shouldStartReceipt(byte receiptType) {
            if(onPrinterEventListener != null){
                // Receipt types 0 and 1 are passed on as is, any other value as -1
                int receiptMode;
                switch (receiptType){
                    case 0:
                        receiptMode = 0;
                        break;
                    case 1:
                        receiptMode = 1;
                        break;
                    default:
                        receiptMode = -1;
                        break;
                }

                return onPrinterEventListener.onStartReceipt(receiptMode);
            }

            // With no listener, 0 is returned to PCL.
            return 0;
        }

        @Override
        public void signatureTimeoutExceeded() {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onSignatureTimeoutExpired();
            }
        }
    }
    /**
     * Implementation of {@link OnTransactionStateListener} used only internally to notify
     * caller application about transaction changes.
     *
     * @see #onTransactionFinished(Transaction)
     * @see #onTransactionInterrupted()
     * @see #onTransactionStarted()
     * @see #onTransactionStatusChanged(String)
     */
    private class OnTransactionStateListenerImpl implements OnTransactionStateListener {
        @Override
        public void onTransactionFinished(@NonNull Transaction transaction) {
            if(onTransactionStateListener != null){
                onTransactionStateListener.onTransactionFinished(transaction);
            }
        }
        @Override
        public void onTransactionInterrupted() {
            if(onTransactionStateListener != null){
                onTransactionStateListener.onTransactionInterrupted();
            }
        }
        @Override
        public void onTransactionStarted() {
            if(onTransactionStateListener != null){
                onTransactionStateListener.onTransactionStarted();
            }
        }
        @Override
        public void onTransactionStatusChanged(@NonNull String status) {
            if(onTransactionStateListener != null){
                onTransactionStateListener.onTransactionStatusChanged(status);
            }
        }
    }
    /**
     * Implementation of {@link OnPrinterEventListener} used only internally to notify
     * caller application about printer actions.
     *
     * @see #onAddSignature()
     * @see #onCutPaper()
     * @see #onEndReceipt()
     * @see #onFeedPaper(int)
     * @see #onPrintImage(Bitmap, Alignment)
     * @see #onPrintRawText(byte[], byte, Fonts, Alignment, ScaleFactor, ScaleFactor, boolean, boolean)
     * @see #onPrintText(String)
     * @see #onSignatureCapture(int, int, Fonts, int, int)
     * @see #onSignatureTimeoutExpired()
     * @see #onStartReceipt(int)
     */
    private class OnPrinterEventListenerImpl implements OnPrinterEventListener{
        @Override
        public void onAddSignature() {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onAddSignature();
            }
        }
        @Override
        public void onCutPaper() {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onCutPaper();
            }
        }
        @Override
        public void onEndReceipt() {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onEndReceipt();
            }
        }
        @Override
        public void onFeedPaper(int numOfLines) {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onFeedPaper(numOfLines);
            }
        }
        @Override
        public void onPrintImage(Bitmap bitmap, Alignment alignment) {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onPrintImage(bitmap, alignment);
            }
        }
        @Override
        public void onPrintRawText(@NonNull byte[] hexaText, byte format, Fonts font, Alignment alignment, ScaleFactor width, ScaleFactor height, boolean scaleStyle, boolean reserved) {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onPrintRawText(hexaText, format, font, alignment, width, height, scaleStyle, reserved);
            }
        }
        @Override
        public void onPrintText(@NonNull String text) {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onPrintText(text);
            }
        }
        @Override
        public void onSignatureCapture(int width, int height, Fonts font, int foregroundColor, int backgroundColor) {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onSignatureCapture(width, height, font, foregroundColor, backgroundColor);
            }
        }
        @Override
        public void onSignatureTimeoutExpired() {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onSignatureTimeoutExpired();
            }
        }
        @Override
        public int onStartReceipt(int receiptType) {
            // With no listener, 0 is returned.
            int resultCode = 0;
            if(onPrinterEventListener != null){
                resultCode = onPrinterEventListener.onStartReceipt(receiptType);
            }
            return resultCode;
        }
        @Override
        public void onPrintText(@NonNull String s, Fonts fonts, Alignment alignment, ScaleFactor scaleFactor, ScaleFactor scaleFactor1, boolean b, boolean b1) {
            if(onPrinterEventListener != null){
                onPrinterEventListener.onPrintText(s, fonts,alignment,scaleFactor,scaleFactor1,b,b1);
            }
        }
    }
    /**
     * Implementation of {@link OnDialogRequestListener} used only internally to notify
     * caller application about dialog events.
     *
     * @see #onDialogTimeout()
     * @see #onShowDataInput(OnDialogResultListener, String, String, InputMode, int, long)
     * @see #onShowMenu(OnDialogResultListener, String, List, long)
     * @see #onShowQuestion(OnDialogResultListener, String, long)
     * @see #onShowWarning(OnDialogResultListener, String, long)
     */
    private class OnDialogRequestListenerImpl implements OnDialogRequestListener {
        @Override
        public void onDialogTimeout() {
            if(onDialogRequestListener != null){
                onDialogRequestListener.onDialogTimeout();
            }
        }

        @Override
        public boolean onShowDataInput(@NonNull OnDialogResultListener dialogResultListener, @NonNull String message, @NonNull String messageType, @NonNull InputMode inputMode, int inputLength, long timeout) {
            if(onDialogRequestListener != null){
                return onDialogRequestListener.onShowDataInput(dialogResultListener, message, messageType, inputMode, inputLength, timeout);
            }

            return false;
        }

        @Override
        public boolean onShowMenu(@NonNull OnDialogResultListener dialogResultListener, @NonNull String message, @NonNull List<String> messageItems, long timeout) {
            if(onDialogRequestListener != null){
                return onDialogRequestListener.onShowMenu(dialogResultListener, message, messageItems, timeout);
            }

            return false;
        }

        @Override
        public boolean onShowQuestion(@NonNull OnDialogResultListener dialogResultListener, @NonNull String message, long timeout) {
            if(onDialogRequestListener != null){
                return onDialogRequestListener.onShowQuestion(dialogResultListener, message, timeout);
            }

            return false;
        }

        @Override
        public boolean onShowWarning(@NonNull OnDialogResultListener dialogResultListener, @NonNull String warningMessage, long timeout) {
            if(onDialogRequestListener != null){
                return onDialogRequestListener.onShowWarning(dialogResultListener, warningMessage, timeout);
            }

            return false;
        }
    }
    /**
     * Listener used only internally to react to connection state changes between terminal and
     * protocol library and bubble them up to caller application.
     *
     * @see #onConnected(Protocol)
     * @see #onDisconnected(Protocol)
     */
    private class OnProtocolConnectionStateListenerImpl implements OnConnectionStateListener {
        @Override
        public void onConnected(@NonNull Protocol connectedProtocol) {
            if(onConnectionStateListener != null){
                onConnectionStateListener.onConnected(connectedProtocol);
            }
        }

        @Override
        public void onDisconnected(@NonNull Protocol disconnectedProtocol) {
            if(onConnectionStateListener != null){
                onConnectionStateListener.onDisconnected(disconnectedProtocol);
            }
        }
    }
}
