/*
 * Collects device identifiers (Wi-Fi MAC, IMEI, Android ID) and reads license files for the
 * license check. MAC and IMEI reads fall back to values cached through PrefsHelper, and each
 * successful read refreshes that cache. Static filter strings hold pipe-joined MAC and IMEI
 * prefixes, and checkDeviceFilters matches the current device against them. The identifiers are
 * also combined into a zero-padded license key, a hashed device id and plain descriptive strings
 * for activation requests.
 */
package app.license;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.UUID;

public abstract class DeviceInfo2 {

	/**
	 * Pipe-joined, trimmed IMEI prefixes; an empty value means no IMEI check is made.
	 */
	private static String imeiFilter = "";
	private static String macFilter = "";
	private static String licensePath = "";

	public final static String TAG = "h";

	/**
	 * Tries up to six MAC reads, one second apart. If the preference holds a cached "mac", that
	 * value is used at once whenever a read comes back empty. The first non-empty value is cached
	 * and returned. When every attempt fails, the result can be null or empty after about six
	 * seconds of blocking the caller.
	 */
	public static String getMacAddress2(Context context) {
		String mac = PrefsHelper.getString2(context, "mac", "");
		int i = 0;
		String macAddress;
		do {
			i++;
			macAddress = readMacAddress(context);
			if (!TextUtils.isEmpty(mac) && TextUtils.isEmpty(macAddress)) {
				macAddress = mac;
			}
			if (TextUtils.isEmpty(macAddress)) {
				try {
					Thread.sleep(1000);
				} catch (Exception localException) {
				}
			} else {
				PrefsHelper.putValue(context, "mac", macAddress);
			}
		} while ((TextUtils.isEmpty(macAddress)) && (i <= 5));
		return macAddress;
	}

	/**
	 * If the connection info has no MAC, Wi-Fi is switched on when it was off and the MAC is read
	 * again. Wi-Fi is switched back off only if this method turned it on. A read that is still
	 * empty is covered by the caller's retry loop. Errors are logged, and the value read so far,
	 * possibly null, is returned.
	 */
	private static String readMacAddress(Context context) {
		String mac = null;
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			mac = wifiManager.getConnectionInfo().getMacAddress();
			if (TextUtils.isEmpty(mac)) {
				boolean f = enableWifiIfNeeded(wifiManager);
				mac = wifiManager.getConnectionInfo().getMacAddress();
				if (f) {
					disableWifi(wifiManager);
				}
			}
			return mac;
		} catch (Exception e) {
			Log.e(TAG, "get wifi mac address failed.", e);
		}
		return mac;
	}

	/**
	 * Reads the device id only when READ_PHONE_STATE is granted. An empty result falls back to the
	 * cached "imei" preference, which defaults to an empty string, so nothing known gives "". A
	 * non-empty result refreshes the cache.
	 */
	private static String getImei(Context context) {
		String imei;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		PermissionHelper ph = new PermissionHelper(context);
		imei = null;

		try {
			boolean hasPhoneStatePermission = ph.hasPhoneStatePermission();
			if (hasPhoneStatePermission) {
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
			Log.e(TAG, "get IMEI failed.", e);
		}
		if (TextUtils.isEmpty(imei)) {
			imei = PrefsHelper.getString2(context, "imei", "");
		} else {
			PrefsHelper.putValue(context, "imei", imei);
		}

		return imei;
	}

	/**
	 * Returns true only when this call turned Wi-Fi on, so the caller knows to restore the off
	 * state.
	 */
	private static boolean enableWifiIfNeeded(WifiManager wifiManager) {
		int state = wifiManager.getWifiState();

		boolean f = false;
		if ((WifiManager.WIFI_STATE_ENABLED != state)
				&& (WifiManager.WIFI_STATE_ENABLING != state)) {
			f = true;
			wifiManager.setWifiEnabled(true);
		}
		return f;
	}

	private static void disableWifi(WifiManager wifiManager) {
		wifiManager.setWifiEnabled(false);
	}

	public static String getLicenseFilePath() {
		return String.format("%s/lic.data", getDecodeEngineDir());
	}

	private static String getDecodeEngineDir() {
		return String.format("%s/decodeEngine", Environment
				.getExternalStorageDirectory().getPath());
	}

	/**
	 * Reads the first two lines of the primary license file as the activation code and the
	 * signature and hands them to the callback. A missing line arrives as null. Returns true only
	 * if the file exists, was read and a callback was given.
	 */
	static boolean loadLicense(Context context, LicenseCallback callback) {
		String licPath = getLicenseFilePath();
		File licFileObj = new File(licPath);
		if (!licFileObj.exists()) {
			Log.w(TAG, String.format("File[%s] is not found", licFileObj.getAbsolutePath()));
			return false;
		}
		try {
			FileInputStream fis = new FileInputStream(
					licFileObj.getAbsolutePath());
			InputStreamReader isr = new InputStreamReader(fis,
					Charset.forName("UTF-8"));
			BufferedReader br = new BufferedReader(isr);
			String acitivationCode = br.readLine();
			String digitSig = br.readLine();
			if (callback != null) {
				Log.i(TAG, "Load license file");
				callback.onLicenseRead(acitivationCode, digitSig);
				return true;
			}
			return false;
		} catch (FileNotFoundException fnfex) {
			Log.e(TAG,
					String.format("File[%s] is not found",
							licFileObj.getAbsolutePath()), fnfex);
			return false;
		} catch (IOException e) {
			Log.e(TAG,
					String.format("Read file[%s] encountered IO error",
							licFileObj.getAbsolutePath()), e);
		}
		return false;
	}

	/**
	 * Joins non-empty trimmed values with "|" and drops the trailing separator; e.g. (" A1 ", "",
	 * "B2") gives "A1|B2". If every value is empty, the previous filter is kept unchanged.
	 */
	public static void setImeiFilter(String... imeiFiltes) {
		if (imeiFiltes.length >= 1) {
			StringBuffer sBufferBuffer = new StringBuffer();
			for (String imeiString : imeiFiltes) {
				if (!TextUtils.isEmpty(imeiString)) {
					sBufferBuffer.append(imeiString.trim());
					sBufferBuffer.append("|");
				}
			}
			if (sBufferBuffer.toString().length() >= 1) {
				imeiFilter = sBufferBuffer.deleteCharAt(
						sBufferBuffer.toString().length() - 1).toString();
			}
		}
	}

	/**
	 * Uses the same joining rules as setImeiFilter, for MAC prefixes.
	 */
	public static void setMacFilter(String... macFiltes) {
		if (macFiltes.length >= 1) {
			StringBuffer stringBuffer = new StringBuffer();
			for (String mac : macFiltes) {
				if (!TextUtils.isEmpty(mac)) {
					stringBuffer.append(mac.trim());
					stringBuffer.append("|");
				}
			}
			if (stringBuffer.toString().length() >= 1) {
				macFilter = stringBuffer.deleteCharAt(
						stringBuffer.toString().length() - 1).toString();
			}
		}
	}

	/**
	 * Each non-empty filter becomes the regex "(a|b)[\s\S]*", so the identifier must start with
	 * one of the listed values; e.g. filter "AA:BB" accepts "AA:BB:CC:DD:EE:FF". Filter entries
	 * are inserted as regex text without escaping. An empty filter skips its check.
	 */
	public static boolean checkDeviceFilters(Context context) {
		if (!TextUtils.isEmpty(macFilter)) {
			String currDeiceMac = getMacAddress2(context);
			String regexMac = "(" + macFilter + ")[\\s\\S]*";
			if (!currDeiceMac.matches(regexMac)) {
				Log.e(TAG, "mac address is illegal:" + currDeiceMac);
				return false;
			}
		}
		if (!TextUtils.isEmpty(imeiFilter)) {
			String imeiStr = getImei(context);
			String imeiRegex = "(" + imeiFilter + ")[\\s\\S]*";
			if (!imeiStr.matches(imeiRegex)) {
				Log.e(TAG, "imei address is illegal:" + imeiStr);
				return false;
			}
		}
		return true;

	}

	/**
	 * Performs the same two-line read as loadLicense, but from licensePath. An empty path returns
	 * false before the file system is touched. LicenseManager treats these lines as MAC and IMEI
	 * filter lists.
	 */
	static boolean loadBackupLicense(Context context,
			LicenseCallback callback) {
		if (TextUtils.isEmpty(DeviceInfo2.licensePath)) {
			return false;
		}
		File licFileObj = new File(DeviceInfo2.licensePath);
		if (!licFileObj.exists()) {
			Log.w(TAG, String.format("File[%s] is not found",
					DeviceInfo2.licensePath));
			return false;
		} else {
			try {
				FileInputStream fis = new FileInputStream(
						licFileObj.getAbsolutePath());
				InputStreamReader isr = new InputStreamReader(fis,
						Charset.forName("UTF-8"));
				BufferedReader br = new BufferedReader(isr);
				String acitivationCode = br.readLine();
				String digitSig = br.readLine();
				if (callback != null) {
					callback.onLicenseRead(acitivationCode, digitSig);
					return true;
				} else {
					return false;
				}
			} catch (FileNotFoundException fnfex) {
				Log.e(TAG,
						String.format("File[%s] is not found",
								licFileObj.getAbsolutePath()), fnfex);
				return false;
			} catch (IOException e) {
				Log.e(TAG,
						String.format("Read file[%s] encountered IO error",
								licFileObj.getAbsolutePath()), e);
				return false;
			}
		}
	}

	public interface LicenseCallback {
		void onLicenseRead(String licenseKey, String licenseCode);
	}
	/**
	 * The MAC without colons followed by the IMEI, right-padded with zeros to 32 characters; e.g.
	 * a 12-character MAC plus a 15-character IMEI (27) gets five zeros. Longer keys are left
	 * unchanged.
	 */
	public static String getLicenseKey(Context context) {
		String licenseKey = getMacAddress2(context).replace(":", "") + getImei(context);
		int num = 32 - licenseKey.length();
		for (int i = 0; i < num; i++) {
			licenseKey = licenseKey + "0";
		}
		return licenseKey;
	}

  /**
   * Concatenates the non-null MAC, IMEI and Android ID and hashes the UTF-8 bytes into a
   * name-based (MD5) UUID. The dashes are then removed, leaving 32 hex characters.
   */
  public static String getDeviceId(Context context)
      throws UnsupportedEncodingException {
    String mac = getMacAddress2(context);
    String imei = getImei(context);
    String androidID = Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID);

    StringBuilder sb = new StringBuilder();
    if (mac != null) {
      sb.append(mac);
    }
    if (imei != null) {
      sb.append(imei);
    }
    if (androidID != null) {
      sb.append(androidID);
    }
    Log.e("dd", "mac===" + mac);
    Log.e("dd", "imei===" + imei);
    Log.e("dd", "androidid====" + androidID);
    UUID uuid = UUID.nameUUIDFromBytes(sb.toString().getBytes("utf-8"));
    return uuid.toString().replace("-", "");
  }
    
	/**
	 * Makes a single MAC read, with no retry and no cache fallback. A missing part appears as the
	 * text "null", e.g. "null|<imei>|2.0".
	 */
	static String getSdkInfo(Context context) {
		String macAddress = readMacAddress(context);
		String imei = getImei(context);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(macAddress).append("|").append(imei).append("|")
				.append("2.0");
		return stringBuffer.toString();
	}

    /**
     * Joins MAC, IMEI and Android ID with commas; null parts are formatted as "null".
     */
    static String getDeviceInfo(Context context) {
      String macAddress = getMacAddress2(context);
      String imei = getImei(context);
      String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      return String.format("%s,%s,%s", macAddress, imei, androidID);
    }

}
