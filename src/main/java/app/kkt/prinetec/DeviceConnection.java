/*
 * Common contract for device links: open, get the driver, close.
 */
package app.kkt.prinetec;

import com.melrinia.cashdesk.hardware.mercurius_proto.driver.DeviceDriver;

import java.io.IOException;

public interface DeviceConnection
{
    DeviceDriver getDriver();
    void close();
    void open() throws IOException;
}
