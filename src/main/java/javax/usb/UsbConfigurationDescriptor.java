/*
 * Fields of a standard USB configuration descriptor, each returned as a signed Java byte or short.
 */
package javax.usb;

public interface UsbConfigurationDescriptor extends UsbDescriptor {
	public short wTotalLength();

	public byte bNumInterfaces();

	public byte bConfigurationValue();

	public byte iConfiguration();

	public byte bmAttributes();

	public byte bMaxPower();

}
