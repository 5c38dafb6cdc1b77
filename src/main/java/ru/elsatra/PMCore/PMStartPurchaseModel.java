package ru.elsatra.PMCore;

import android.bluetooth.BluetoothDevice;

/**
 * Public input fields for starting a purchase; nothing here checks that they are present.
 */
public class PMStartPurchaseModel {
    public String payment_info;
    public double amount;
    public String phone; // номер телефона для скидочной карты
    public String email; // email для отправки чека
    public String addInfo;
    public String merchantId;
    public String terminalId;
    public String printerName;
    public BluetoothDevice device;
    public String describe;
}
