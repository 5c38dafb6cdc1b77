/*
 * A USB device that also has ports and lists the devices attached to them.
 */
package javax.usb;

import java.util.List;

public interface UsbHub extends UsbDevice {
	public List getAttachedUsbDevices();

	public boolean isRootUsbHub();

	public byte getNumberOfPorts();

	public UsbPort getUsbPort(byte bPortNumber);

	public List getUsbPorts();

}
