/*
 * javax.usb view of one USB device configuration: its descriptor, whether it is active, its owning
 * device, and lookup of its interfaces by interface number.
 */
package javax.usb;

import java.io.UnsupportedEncodingException;
import java.util.List;

public interface UsbConfiguration {
	public UsbConfigurationDescriptor getUsbConfigurationDescriptor();

	public boolean isActive();

	public UsbDevice getUsbDevice();

	public List getUsbInterfaces();

	public UsbInterface getUsbInterface(byte bInterfaceNumber);

	public boolean containsUsbInterface(byte bInterfaceNumber);

	public String getConfigurationString()
			throws UsbException, UnsupportedEncodingException,
			UsbDisconnectedException;

}
