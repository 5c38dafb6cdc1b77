/*
 * Mutable settings for reaching an Atol device, grouped by the transport chosen in connectionType.
 * There are fields for IP and port, USB vendor and product ids, a UART path with its baud rate,
 * and a Bluetooth address and name, next to two passwords, the model and an OFD link type. Fields
 * for every transport sit side by side, and nothing here clears or checks the ones that do not
 * match connectionType. Apart from uartPath, every field starts null.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.atol;

import com.melrinia.cashdesk.hardware.atol.AtolModel;

public class AtolConnectionSettings {

    /**
     * connectionType selects among the transports in AtolConnectionType, and ofdConnectionType is
     * a separate choice from AtolOfdConnectionType. Both stay null until set.
     */
    private AtolConnectionType connectionType;
    private AtolOfdConnectionType ofdConnectionType;
    private AtolProtocolType protocolType;
    private String ip;
    /**
     * Port and the USB ids are strings. To check them with AtolUsbDevice.isExist, which takes int
     * ids, a caller must parse them first, and parsing a null or non-numeric value throws.
     */
    private String port;
    private String vendorId;
    private String productId;
    /**
     * This is the only field with a default, so a caller that never sets it still gets "ttyMT1".
     * Calling setUartPath(null) removes that default.
     */
    private String uartPath = "ttyMT1";
    /**
     * No baud rate is preselected, so getBaudRate returns null until a value is set.
     */
    private AtolBaudRate baudRate;
    private String bluetoothAddress;
    private String bluetoothDeviceName;
    /**
     * Both passwords are held as plain Strings, and their getters return them as stored.
     */
    private String accessPassword;
    private String userPassword;
    private AtolModel model;

    public String getAccessPassword() {
        return accessPassword;
    }

    public AtolBaudRate getBaudRate() {
        return baudRate;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public String getBluetoothDeviceName() {
        return bluetoothDeviceName;
    }

    public AtolConnectionType getConnectionType() {
        return connectionType;
    }

    public String getIp() {
        return ip;
    }

    public AtolModel getModel() {
        return model;
    }

    public AtolOfdConnectionType getOfdConnectionType() {
        return ofdConnectionType;
    }

    public String getPort() {
        return port;
    }

    public String getProductId() {
        return productId;
    }

    public AtolProtocolType getProtocolType() {
        return protocolType;
    }

    public String getUartPath() {
        return uartPath;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setAccessPassword(String accessPassword) {
        this.accessPassword = accessPassword;
    }

    public void setBaudRate(AtolBaudRate baudRate) {
        this.baudRate = baudRate;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public void setBluetoothDeviceName(String bluetoothDeviceName) {
        this.bluetoothDeviceName = bluetoothDeviceName;
    }

    public void setConnectionType(AtolConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setModel(AtolModel model) {
        this.model = model;
    }

    public void setOfdConnectionType(AtolOfdConnectionType ofdConnectionType) {
        this.ofdConnectionType = ofdConnectionType;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProtocolType(AtolProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public void setUartPath(String uartPath) {
        this.uartPath = uartPath;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

}
