/*
 * Common header of every USB descriptor: its length and type bytes.
 */
package javax.usb;

public interface UsbDescriptor {
	public byte bLength();

	public byte bDescriptorType();

}
