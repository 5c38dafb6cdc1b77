/*
 * Request packet carrying the setup fields of a USB control transfer.
 */
package javax.usb;

public interface UsbControlIrp extends UsbIrp {
	public byte bmRequestType();

	public byte bRequest();

	public short wValue();

	public short wIndex();

}
