/*
 * Plain bean for the printer settings stored as JSON and read back by PrinterFactory; it does no
 * validation. The address format depends on the printer: BluetoothPrinter passes it as a Bluetooth
 * device address, GprinterPrinter expects "host:port".
 */
package app.printer;

import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.mobile.printer.PrinterType;

public class PrinterSettings {

    /**
     * In the code here only BluetoothPrinter reads it, to decide whether to connect.
     */
    private KkmConnectionTypeDto connectionType;
    private PrinterType type;
    private String name;
    private String address;

    public KkmConnectionTypeDto getConnectionType() {
        return connectionType;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public PrinterType getType() {
        return type;
    }

    public void setConnectionType(KkmConnectionTypeDto connectionType) {
        this.connectionType = connectionType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(PrinterType type) {
        this.type = type;
    }
}
