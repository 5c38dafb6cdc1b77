/*
 * Fields of the standard USB device descriptor. The i-prefixed methods return string descriptor
 * indexes, not the strings themselves.
 */
package javax.usb;

public interface UsbDeviceDescriptor extends UsbDescriptor {
	public short bcdUSB();

	public byte bDeviceClass();

	public byte bDeviceSubClass();

	public byte bDeviceProtocol();

	public byte bMaxPacketSize0();

	public short idVendor();

	public short idProduct();

	public short bcdDevice();

	public byte iManufacturer();

	public byte iProduct();

	public byte iSerialNumber();

	public byte bNumConfigurations();

}
