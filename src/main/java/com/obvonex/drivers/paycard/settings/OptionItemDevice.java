/*
 * Option row for a device, holding an address and a name; as a single value the two are joined as
 * "address|name".
 */
package com.obvonex.drivers.paycard.settings;

public class OptionItemDevice extends OptionItem {
	private String deviceAddr;
	private String deviceName;

	public OptionItemDevice(String name, String text,
			String textHint) {
		super(name, text, textHint);
		type = itemType.itDevice;
		deviceAddr = "";
		deviceName = "";
	}

	@Override
	public String getValueAsString() {
		return deviceAddr + "|" + deviceName;
	}

	@Override
	public void setValueAsString(String value) {
		// Splits at the first bar, so "0483:5740|Reader" gives address "0483:5740" and name
		// "Reader". A value with no bar clears both.
		int pos = value.indexOf("|");
		if (pos == -1) {
			deviceAddr = "";
			deviceName = "";
		} else {
			deviceAddr = value.substring(0, pos);
			deviceName = value.substring(pos+1);
		}
	}

	public String getDeviceAddr() {
		return deviceAddr;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceAddr(String deviceAddr) {
		this.deviceAddr = deviceAddr;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
}
