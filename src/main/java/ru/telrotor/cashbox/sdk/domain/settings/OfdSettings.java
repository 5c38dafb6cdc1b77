/*
 * Lombok data class for a host, port and two timers; the no-argument constructor gives port 7777,
 * timers 10 and 300, and an empty host.
 */
package ru.telrotor.cashbox.sdk.domain.settings;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class OfdSettings {
    private String HostAddress;
    private int portNumber;
    private int fiscalTimer;
    private int connectionTimer;

    public OfdSettings() {
        HostAddress = "";
        portNumber = 7777;
        fiscalTimer = 10;
        connectionTimer = 300;
    }
}
