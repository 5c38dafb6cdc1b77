package com.melrinia.cashdesk.mobile.kkt.bean.port;

import com.melrinia.cashdesk.mobile.kkt.bean.BaudRate;

import lombok.Data;

/**
 * How the register is reached: by Bluetooth (device address and name), USB (device name) or
 * network (host, port), with the serial speed and the register's password.
 */
@Data
public class PortConnectionSettings {
    /**
     * A new instance has every field null except port, which is 0.
     */
    private PortConnectionType connectionType;
    private String device;
    private String btName;
    private String host;
    private int port;
    private BaudRate baudRate;
    private String password;
}
