/*
 * Drives a D200 payment terminal over Bluetooth through D200Controller, turning this library's
 * operations into controller transactions and the controller's callbacks into the base class's
 * events. Instances must come from getNewInstance, which builds and initialises the controller;
 * the private constructor alone leaves it null. The usual order is connect(), which offers paired
 * D200 devices through viewDeviceOfList, then selectedReader with a chosen name, which opens the
 * link and later yields onConnected. Operations store the caller's handler via super, record the
 * transaction type, and send a TransactionComponents through ConverterTransactionComponentsD200;
 * onTransactionCompleted converts the result using that recorded type.
 */
package ru.fenvavo.cardreaderlib.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ru.fenvavo.cardreaderlib.data.ReversalTransactionComponents;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfoD200;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.components.transaction.ConverterTransactionComponentsD200;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.selected.BluetoothDeviceStringConverter;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.service.DeviceSelectionServiceBluetooth;
import ru.fenvavo.cardreaderlib.readers.host.HostReaderTransactionTypeConverter;
import ru.fenvavo.cardreaderlib.readers.host.d200.D200TransactionCompletionDataConverter;
import ru.fenvavo.util.d200lib.D200Controller;
import ru.fenvavo.util.d200lib.ExternalD200CallbackReceiver;
import ru.fenvavo.util.d200lib.dto.DeviceInformationData;
import ru.fenvavo.util.d200lib.dto.TransactionResultData;

/**
 * Взаимодействие с  D200
 */
public class CardReaderD200 extends CardReader implements ExternalD200CallbackReceiver {

    /**
     * Built by connect(); maps the display strings shown to the caller back to BluetoothDevice
     * objects. Null before the first connect(), in which case selectedReader does nothing.
     */
    private DeviceSelectionServiceBluetooth deviceSelectionService;
    private D200Controller controller;
    /**
     * Type of the transaction last sent; read in onTransactionCompleted to tag the result, so a
     * newer request overwrites the tag of one still pending.
     */
    private TransactionType transactionType;
    /**
     * Set by getCardReaderInformation and answered in onDeviceInformationReceived, so device
     * information must be requested through that method first.
     */
    private ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler;

    private CardReaderD200(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        super(context, cardReaderConnectionHandler);
    }

    public static CardReaderD200 getNewInstance(Context context, CardReaderConnectionHandler
            cardReaderConnectionHandler) {
        CardReaderD200 cardReaderD200 = new CardReaderD200(context, cardReaderConnectionHandler);
        // The controller gets this object as its callback target, so D200 events come back to the
        // overrides below.
        cardReaderD200.controller = new D200Controller(cardReaderD200);
        // init() runs once here, before any connect or transaction call can reach the controller.
        cardReaderD200.controller.init();
        return cardReaderD200;
    }

    @Override
    public void connect() {
        List<BluetoothDevice> bluetoothDeviceList = new ArrayList<>();
        // Only bonded devices are offered, and only those whose name contains "D200". Devices with
        // no name are skipped. This throws if there is no Bluetooth adapter.
        Set<BluetoothDevice> bluetoothDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        for (BluetoothDevice device : bluetoothDevices) {
            if (device.getName() != null && device.getName().contains("D200"))
                bluetoothDeviceList.add(device);
        }
        deviceSelectionService = new DeviceSelectionServiceBluetooth(bluetoothDeviceList, new BluetoothDeviceStringConverter());
        // The names go to the caller through its handler; the caller answers by calling
        // selectedReader with one of them.
        viewDeviceOfList(deviceSelectionService.getSelectionList());
    }

    @Override
    public void disconnect() {
        // Skips the controller when no link is up, including after onReaderError has cleared the
        // flag.
        if (statusConnect)
            controller.disconnect();
    }

    @Override
    public void enterServiceMenu(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        // super stores the handler that onTransactionCompleted will use; the no-argument overload
        // then sends the request.
        super.enterServiceMenu(cardReaderResponseExternalHandler);
        enterServiceMenu();
    }

    @Override
    public void getCardReaderInformation(ReaderInfoStatusTransactionHandler
                                                 readerInfoStatusTransactionHandler) {
        this.readerInfoStatusTransactionHandler = readerInfoStatusTransactionHandler;
        // The answer arrives later through onDeviceInformationReceived.
        controller.getInformation();

    }

    @Override
    public void onConnected() {
        onReaderConnected();
    }

    @Override
    public void onConnectionError(String s) {
        // The controller is disconnected before the base class marks the reader as failed and
        // tells the caller.
        controller.disconnect();
        onReaderError();
    }

    @Override
    public void onConnectionProcessInterrupted() {
        // Reported as an error, which clears the connected flag, but unlike onConnectionError the
        // controller is not told to disconnect.
        onReaderError();
    }

    @Override
    public void onDeviceInformationReceived(DeviceInformationData deviceInformationData) {
        // ReaderInfoD200 builds its version data from the controller's DeviceInformationData.
        ReaderInfo readerInfoD200 = new ReaderInfoD200();
        readerInfoD200.createReaderVersion(deviceInformationData);
        readerInfoStatusTransactionHandler.success(readerInfoD200);
    }

    @Override
    public void onDisconnected() {
        onReaderDisconnected();
    }

    @Override
    public void onTransactionCompleted(TransactionResultData transactionResultData) {
        D200TransactionCompletionDataConverter testD200Transaction = new D200TransactionCompletionDataConverter();
        // Uses the handler stored by the last operation call. A completion arriving after the
        // no-argument revertLastOperation, with no earlier operation, has no one to tell.
        if (cardReaderResponseExternalHandler != null)
            cardReaderResponseExternalHandler.onTransactionWithHostCompleted(
                    testD200Transaction.convert(transactionResultData, new HostReaderTransactionTypeConverter().convert(transactionType)));
    }

    @Override
    public void readCard(TransactionComponents c, CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        super.readCard(c, cardReaderResponseExternalHandler);
        // Recorded before the send so the completion can be labelled with this type.
        transactionType = c.getTransactionType();
        controller.makeTransaction(new ConverterTransactionComponentsD200().createTransactionComponents(c));
    }

    @Override
    public void reconciliation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        super.reconciliation(cardReaderResponseExternalHandler);
        reconciliation();
    }

    @Override
    public void reversalOperation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler,
                                  ReversalTransactionComponents reversalTransactionComponents) {

        // Reversal by operation number is refused at once: the reversal data is ignored and, with
        // no super call, no handler is stored.
        cardReaderResponseExternalHandler.unsupportedMethod();
    }

    @Override
    public void revertLastOperation() {
        // Cancel is sent as a zero-amount transaction of type CANCEL; only amount and type are
        // set. Called alone, it reuses whatever handler an earlier operation stored, so its result
        // goes to that earlier caller or nowhere.
        TransactionComponents c = new TransactionComponents();
        c.setAmount("0");
        c.setTransactionType(TransactionType.CANCEL);
        transactionType = c.getTransactionType();
        controller.makeTransaction(new ConverterTransactionComponentsD200().createTransactionComponents(c));
    }

    @Override
    public void selectedReader(String n) {
        // A name chosen before connect() has no list to look it up in and is ignored.
        if (deviceSelectionService != null) {
            BluetoothDevice selectedDevice = (BluetoothDevice)
                    deviceSelectionService.getObject(n);
            // The connection outcome comes back through onConnected or the error callbacks.
            controller.connect(selectedDevice);
        }
    }

    /**
     * Same pattern as revertLastOperation, with type RECONCILIATION; the result reaches the
     * handler stored by the public overload.
     */
    private void reconciliation() {
        TransactionComponents c = new TransactionComponents();
        c.setAmount("0");
        c.setTransactionType(TransactionType.RECONCILIATION);
        transactionType = c.getTransactionType();
        controller.makeTransaction(new ConverterTransactionComponentsD200().createTransactionComponents(c));
    }

    /**
     * Public, so it can be called without a handler; the result then goes to whichever handler an
     * earlier operation stored.
     */
    public void enterServiceMenu() {
        TransactionComponents c = new TransactionComponents();
        c.setAmount("0");
        c.setTransactionType(TransactionType.ENTER_SERVICE_MENU);
        transactionType = c.getTransactionType();
        controller.makeTransaction(new ConverterTransactionComponentsD200().createTransactionComponents(c));
    }

    @Override
    public void revertLastOperation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        // The handler is stored first so the cancel's completion reaches this caller.
        super.revertLastOperation(cardReaderResponseExternalHandler);
        revertLastOperation();
    }
}
