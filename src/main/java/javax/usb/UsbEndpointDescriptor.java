/*
 * Fields of the standard USB endpoint descriptor, as raw byte or short values.
 */
package javax.usb;

public interface UsbEndpointDescriptor extends UsbDescriptor {
	public byte bEndpointAddress();

	public byte bmAttributes();

	public short wMaxPacketSize();

	public byte bInterval();

}
