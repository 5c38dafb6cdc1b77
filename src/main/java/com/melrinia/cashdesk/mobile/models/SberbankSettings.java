/*
 * Stores a card-payment connection setup (connection type, reader type, host, port and Bluetooth
 * device name) and converts it to and from JSON through JsonUtils. The network fields and the
 * Bluetooth name sit side by side, and nothing here checks which of them are filled for a given
 * connection type.
 */
package com.melrinia.cashdesk.mobile.models;

import app.json.JsonUtils;

import com.melrinia.cashdesk.mobile.card_payment.sberbank_bt.SberbankConnectionType;

import ru.fenvavo.connectionreaders.activate.enums.ReaderType;

public class SberbankSettings {
    private SberbankConnectionType connectionType;
    private ReaderType readerType;
    private String host;
    private String port;
    private String bluetoothDeviceName;

    public static SberbankSettings fromJson (String json) {
        return JsonUtils.fromJson(json, SberbankSettings.class);
    }

    public String toJson () {
        return JsonUtils.toJson(this);
    }

    public String getBluetoothDeviceName() {
        return bluetoothDeviceName;
    }

    public SberbankConnectionType getConnectionType() {
        return connectionType;
    }

    public String getHost() {
        return host;
    }

    /**
     * The port is kept as a String, not a number, and nothing here converts it or checks its
     * range.
     */
    public String getPort() {
        return port;
    }

    public ReaderType getReaderType() {
        return readerType;
    }

    public void setBluetoothDeviceName(String bluetoothDeviceName) {
        this.bluetoothDeviceName = bluetoothDeviceName;
    }

    public void setConnectionType(SberbankConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setReaderType(ReaderType readerType) {
        this.readerType = readerType;
    }
}
