/*
 * javax.usb view of one interface of a configuration. It covers alternate settings, claiming the
 * interface for exclusive use, and looking up endpoints by address.
 */
package javax.usb;

import java.io.UnsupportedEncodingException;
import java.util.List;

public interface UsbInterface {
	public int getNumSettings();

	public boolean isActive();

	public byte getActiveSettingNumber() throws UsbNotActiveException;

	/**
	 * Each alternate setting is itself a UsbInterface. This returns the one currently active, and
	 * throws if the interface is not active.
	 */
	public UsbInterface getActiveSetting() throws UsbNotActiveException;

	public boolean containsSetting(byte bAlternateSettingNumber);

	public UsbInterface getSetting(byte bAlternateSettingNumber);

	public List getSettings();

	public boolean isClaimed();

	/**
	 * In javax.usb an interface must be claimed before pipes on its endpoints are opened; release
	 * gives the claim back.
	 */
	public void claim()
	throws UsbClaimException, UsbException, UsbNotActiveException,
			UsbDisconnectedException;

	public void claim(UsbInterfacePolicy policy)
	throws UsbClaimException, UsbException, UsbNotActiveException,
			UsbDisconnectedException;

	public void release()
	throws UsbClaimException, UsbException, UsbNotActiveException,
			UsbDisconnectedException;

	public UsbConfiguration getUsbConfiguration();

	public UsbInterfaceDescriptor getUsbInterfaceDescriptor();

	public boolean containsUsbEndpoint(byte bEndpointAddress);

	public UsbEndpoint getUsbEndpoint(byte bEndpointAddress);

	public List getUsbEndpoints();

	public String getInterfaceString()
	throws UsbException, UnsupportedEncodingException,
			UsbDisconnectedException;

}
