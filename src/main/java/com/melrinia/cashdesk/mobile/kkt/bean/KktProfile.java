/*
 * Device type paired with its settings as a JSON string and an optional general password;
 * isKeepKktConnectionType interprets those settings by device type.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import app.json.JsonUtils;

import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolConnectionSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolOfdConnectionType;

public class KktProfile {

	private KktType kktType;

	private String settings;

	private String generalPassword;
	
	/**
	 * generalPassword stays null with this constructor.
	 */
	public KktProfile(KktType kktType, String settings) {
		this.settings = settings;
		this.kktType = kktType;
	}

	/**
	 * For ATOL, parses the current settings JSON on every call and returns false only when the OFD
	 * connection type is NONE; every other type returns true. kktType must be non-null, since a
	 * switch on a null enum throws NullPointerException.
	 */
	public boolean isKeepKktConnectionType() {
		switch (kktType) {
			case ATOL:
				AtolConnectionSettings atolConnectionSettings = JsonUtils.fromJson(settings, AtolConnectionSettings.class);
				return atolConnectionSettings.getOfdConnectionType() != AtolOfdConnectionType.NONE;
			default:
				return true;
		}
	}

	public KktProfile(KktType kktType, String settings, String generalPassword) {
		this.settings = settings;
		this.kktType = kktType;
		this.generalPassword=generalPassword;
	}

	public String getGeneralPassword() {
		return generalPassword;
	}

	public KktType getKktType() {
		return kktType;
	}

	public String getSettings() {
		return settings;
	}
	
	public void setSettings(String settings) {
		this.settings = settings;
	}
}
