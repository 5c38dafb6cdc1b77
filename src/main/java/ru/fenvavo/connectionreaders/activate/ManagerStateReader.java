/*
 * Keeps one card reader connection and reports its state to a ConnectionReader. activateReader
 * creates a reader through SelectCardReaderManager and connects it, or, when a reader is already
 * connected, disconnects it first and lets the disconnection callback start the new one. The
 * reader library calls back into this class as its CardReaderConnectionHandler; on connection a
 * Bluetooth receiver is registered so a dropped link stops the reader. The startNewReader and
 * connectedDevice flags tie these calls together, and a ConnectionReader must be set before any
 * callback arrives.
 */
package ru.fenvavo.connectionreaders.activate;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.List;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.connectionreaders.activate.handler.ConnectionReader;

public class ManagerStateReader implements CardReaderConnectionHandler {
    private CardReader cardReader = null;
    private ReaderType readerType;
    private ConnectionReader connectionReader;
    private boolean connectedDevice = false;
    private boolean startNewReader = false;
    private Context context;

    /**
     * Both handled link events end in stopReader, so the reader is disconnected and not restarted.
     */
    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            BluetoothDevice mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.d("123", "Device " + mDevice.getName() + ", received " + action + " event.");
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)) {
                stopReader();
            }
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                stopReader();
            }
        }
    };

    public ManagerStateReader(Context context) {
        this.context = context;
    }

    public ManagerStateReader(Context context, ConnectionReader connectionReader) {
        this(context);
        this.setConnectionReader(connectionReader);
    }

    /**
     * Базовый метод инициализации
     * Подключает тип считывателя на стороне Sdk
     * @param selectedDevice переменная задается через {@link ReaderType}
     */
    private void initCardReader(ReaderType selectedDevice, Context context) {
        cardReader = new SelectCardReaderManager(selectedDevice).create(context, this);
    }

    /**
     * Запускает новый Reader, если {@link ManagerStateReader#startNewReader} разрешает
     */
    private void launchNewReader() {
        // Runs after every disconnection callback: a pending switch started by
        // activateReader(ReaderType) connects the new reader type, otherwise the reader reference
        // is dropped and the listener is told with a null reader.
        if (startNewReader) {
            // Cleared before connecting so the next disconnection does not start yet another
            // reader.
            startNewReader = false;
            this.initCardReader(readerType, context);
            cardReader.connect();
        } else {
            cardReader = null;
            connectionReader.onDisconnected(null);
        }
    }

    /**
     * Отключает BroadcastReceiver
     */
    private void unregisterReceiver() {
        // Android throws when unregistering a receiver that is not registered, e.g. after a
        // disconnect with no prior connection, so that failure is ignored.
        try {
            context.unregisterReceiver(mBluetoothReceiver);
        } catch (Exception e) {
            /* nothing*/
        }
    }

    /**
     * Активация считывателя
     * Если считыватель не подключен, то подключает его
     * @param reader            считыватель
     * @return                  возвращает переданный считыватель
     */
    public CardReader activateReader(CardReader reader, String nameDevice) {
        cardReader = reader;
        if (!cardReader.isConnected()) {
            cardReader.selectedReader(nameDevice);
        }
        return reader;
    }

    /**
     * Активация считывателя
     * Если считыватель подключен, то отключает его и переопределяет {@link ManagerStateReader#startNewReader},
     * чтобы запустился новый Reader
     * @param reader тип считывателя
     * @return считыватель
     */
    public CardReader activateReader(ReaderType reader) {
        readerType = reader;
        // Example: connected to ICMP_UPOS and asked for D200, this sets the flag and disconnects;
        // onReaderDisconnected then calls launchNewReader, which builds and connects a D200
        // reader. Unless that callback has already run, the value returned here is still the old
        // reader.
        if (cardReader != null && connectedDevice) {
            startNewReader = true;
            cardReader.disconnect();
            connectedDevice = false;
        } else {
            startNewReader = false;
            this.initCardReader(reader, context);
            cardReader.connect();
        }
        return this.cardReader;
    }

    public CardReader getCardReader() {
        return cardReader;
    }

    public boolean getConnectedDevice() {
        return connectedDevice;
    }

    public void selectReaderFromList(String nameDevice) {
        cardReader.selectedReader(nameDevice);
    }

    public void setCardReader(CardReader cardReader) {
        this.cardReader = cardReader;
    }

    public void setConnectionReader(ConnectionReader connectionReader) {
        this.connectionReader = connectionReader;
    }

    public void stopReader() {
        // Clearing the flag first makes the coming disconnection end in onDisconnected rather than
        // start a pending reader.
        startNewReader = false;
        if (cardReader != null) {
            cardReader.disconnect();
        }
    }

    /**
     * Обработчики коллбеков
     */
    @Override
    public void onReaderConnected() {
        connectedDevice = true;
        // Only the disconnected action is registered, so the receiver lives from connection until
        // the next unregisterReceiver call.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(mBluetoothReceiver, filter);

        this.connectionReader.onConnected(cardReader);
    }

    @Override
    public void onReaderDisconnected() {
        connectedDevice = false;
        unregisterReceiver();
        launchNewReader();
    }

    @Override
    public void onReaderDisconnectedWithOutCallbacks() {
        // Marks the link down without calling launchNewReader, so no pending reader starts and the
        // listener is not told.
        unregisterReceiver();
        connectedDevice = false;
    }

    @Override
    public void onReaderError() {
        connectedDevice = false;
        this.connectionReader.onConnectedError(cardReader);
    }

    @Override
    public void viewDeviceOfList(List<String> pairedDevices) {
        this.connectionReader.onDeviceList(pairedDevices);
    }
}
