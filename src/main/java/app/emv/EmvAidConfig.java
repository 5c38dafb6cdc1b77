/*
 * Holds per-AID terminal settings as strings and bytes set through setters, then packs them into a
 * byte array with buildTerminalConfig or buildAidData. Each builder checks the lengths it relies
 * on before writing anything. On a failed check or conversion it stores a message in lastError and
 * returns null rather than a partial array. Setters may run in any order, since the builders read
 * only the current field values.
 */
package app.emv;

import com.welbera.api.util.Util;

public class EmvAidConfig {

	private String aid = "";
	private byte   asi = 0;
	private String tdol = "";
	/**
	 * Has no setter, so buildTerminalConfig always writes these six characters as three slots
	 * after their length slot.
	 */
	private String ddol = "9f3704";
	private byte   marker = 0;
	private String cardType = "";
	private String reserved = "";
	private String aidVersion = ""; //终端版本号
	private String defaultKey = "11223344";
	private String thresholdValue = "";
	private String targetPercentage = "";
	private String maxTargetPercentage = "";
	private String tacDenial = ""; //行为代码（拒绝）
	private String tacOnline = ""; //行为代码（联机）
	private String tacDefault = ""; //默认行为代码

	/**
	 * Written only on a failed build and never reset, so read it only right after a builder
	 * returns null.
	 */
	private String lastError = "";

	// 获取错误信息
	public String getLastError() {
		return lastError;
	}

	// 设置 AID数据
	public void setAid(String aid) {
		this.aid = aid;
	}

	// 设置 Reserved数据
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	// 设置TDOL数据
	public void setTdol(String tdol) {
		this.tdol = tdol;
	}

	// 设置最大目标百分比
	public void setMaxTargetPercentage(String maxTargetPercentage) {
		this.maxTargetPercentage = maxTargetPercentage;
	}

	// 设置 ASI
	public void setAsi(byte asi) {
		this.asi = asi;
	}

	// 设置默认行为代码（TAC-Default）
	public void setTacDefault(String tacDefault) {
		this.tacDefault = tacDefault;
	}

	// 设置行为代码（TAC-Denial）
	public void setTacDenial(String tacDenial) {
		this.tacDenial = tacDenial;
	}

	// 设置行为代码（TAC-Online）
	public void setTacOnline(String tacOnline) {
		this.tacOnline = tacOnline;
	}

	// 设置目标百分比
	public void setTargetPercentage(String targetPercentage) {
		this.targetPercentage = targetPercentage;
	}

	//设置终端版本号
	public void setAidVersion(String aidVersion) {
		this.aidVersion = aidVersion;
	}

	//设置卡片类型
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	//设置密钥标志
	public void setMarker(byte marker) {
		this.marker = marker;
	}

	//设置阈值加随机选择字段
	public void setThresholdValue(String thresholdValue) {
		this.thresholdValue = thresholdValue;
	}

	/**
	 * Offsets run from the AID and TDOL lengths. With a 14-character AID and a 6-character TDOL
	 * the buffer has 56 slots: AID length at 0, AID at 1–7, ASI at 8, TDOL length at 9, TDOL at
	 * 10–12, DDOL length at 13, DDOL at 14–16, and the version starts at 17.
	 */
	public byte[] buildTerminalConfig() {
		//buf中各数据长度认为正确
		//aid不能为空
		byte[] buf = new byte[46 + aid.length()/2 + tdol.length()/2];

		//check aid length
		if (aid.length() == 0 || (aid.length()%2) == 1) {
			lastError = "aid length error";
			return null;
		}
		//check tdol length
		if (tdol.length() == 0 || (tdol.length()%2 == 1)) {
			lastError = "default DDOL length error";
			return null;
		}
		//check aidVersion length
		if (aidVersion.length() != 4) {
			lastError = "terminal AID version length should be 4";
			return null;
		}
		//check thresholdValue length
		if (thresholdValue.length() != 22) {
			lastError = "biased random selection threshold value length should be 22";
			return null;
		}
		//check targetPercentage length
		if (targetPercentage.length() != 6) {
			lastError = "target percentage length should be 6";
			return null;
		}
		//check maxTargetPercentage length
		if (maxTargetPercentage.length() != 6) {
			lastError = "maximum target percentage length should be 6";
			return null;
		}
		//check tacDenial length
		if (tacDenial.length() != 10) {
			lastError = "terminal TAC-DENIAL length should be 10";
			return null;
		}
		//check tacOnline length
		if (tacOnline.length() != 10) {
			lastError = "terminal TAC-ONLINE legnth should be 10";
			return null;
		}
		//check tacDefault length
		if (tacDefault.length() != 10) {
			lastError = "terminal TAC-DEFAULT length should be 10";
			return null;
		}
		//aid length
		buf[0] = Util.f(aid.length()/2);
		//aid
		System.arraycopy(Util.b(aid), 0, buf, 1, aid.length()/2);
		//asi
		buf[1 + aid.length()/2] = asi;
		//tdol length
		buf[2 + aid.length()/2] = Util.f(tdol.length()/2);
		//tdol
		System.arraycopy(Util.b(tdol), 0, buf, 3 + aid.length()/2, tdol.length()/2);
		//ddol length
		buf[3 + aid.length()/2 + tdol.length()/2] = Util.f(ddol.length()/2);
		//ddol
		System.arraycopy(Util.b(ddol), 0, buf, 4 + aid.length()/2 + tdol.length()/2, ddol.length()/2);
		//aid version
		int offset = 4 + aid.length()/2 + tdol.length()/2 + ddol.length()/2;
		System.arraycopy(Util.b(aidVersion), 0, buf, offset, aidVersion.length()/2);
		//threshold value
		offset += aidVersion.length()/2;
		byte[] arr;
		try {
			// The threshold goes through Util.b, is read back as text, parsed as a decimal int and
			// re-formatted as eight uppercase hex digits, so a parsed 100 becomes 00000064. Any
			// exception, such as non-digit text or a value beyond int range, is reported instead
			// of thrown.
			arr = Util.b(String.format("%08X", Integer.parseInt(new String(Util.b(thresholdValue)))));
		} catch (Exception e) {
			lastError = "threshold convert error";
			return null;
		}
		// Offsets now advance by arr.length, so later fields follow whatever the conversion
		// produced.
		System.arraycopy(arr, 0, buf, offset, arr.length);
		//target percentage
		offset += arr.length;
		try {
			// Same conversion with two hex digits: a parsed 50 becomes 32. The maximum percentage
			// below is handled the same way.
			arr = Util.b(String.format("%02X", Integer.parseInt(new String(Util.b(targetPercentage)))));
		} catch (Exception e) {
			lastError = "targetPer convert error";
			return null;
		}
		System.arraycopy(arr, 0, buf, offset, arr.length);
		//maximum target percentage
		offset += arr.length;
		try {
			arr = Util.b(String.format("%02X", Integer.parseInt(new String(Util.b(maxTargetPercentage)))));
		} catch (Exception e) {
			lastError = "maxTargetPer convert error";
			return null;
		}
		System.arraycopy(arr, 0, buf, offset, arr.length);
		//TAC Denial
		offset += arr.length;
		// The TACs are copied unconverted, five slots from each ten-character string, in the order
		// denial, online, default.
		System.arraycopy(Util.b(tacDenial), 0, buf, offset, tacDenial.length()/2);
		//TAC Online
		offset += tacDenial.length()/2;
		System.arraycopy(Util.b(tacOnline), 0, buf, offset, tacOnline.length()/2);
		//TAC Default
		offset += tacOnline.length()/2;
		System.arraycopy(Util.b(tacDefault), 0, buf, offset, tacDefault.length()/2);
		offset += tacDefault.length()/2;

		return buf;
	}
	
	/**
	 * Writes Util.f of half the AID length into slot 0 and the AID after it, so a 14-character AID
	 * yields an 8-slot array. Only the AID is checked, so the other settings may still be unset.
	 */
	public byte[] buildAidData() {
		//check aid length
		if (aid.length() == 0 || (aid.length()%2) == 1) {
			lastError = "aid length error";
			return null;
		}
		
		byte[] buf = new byte[aid.length()/2 + 1];
		buf[0] = Util.f(aid.length()/2);
		System.arraycopy(Util.b(aid), 0, buf, 1, aid.length()/2);
		
		if (buf.length != (1 + aid.length()/2)) {
			lastError = "data length error";
			return null;
		}
		return buf;
	}

}
