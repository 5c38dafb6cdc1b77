/*
 * Sends a single cloud activation request for the barcode license. It builds a device code from
 * DeviceInfo2 and splices it into the activation code. It then encrypts that code and a
 * timestamped device description through LicenseMgr and issues the request with HttpClient. The
 * response is only parsed and null-checked; nothing is stored or returned, and failures are logged
 * rather than thrown.
 */
package app.license;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.imagealgorithmlab.barcode.ImageScanner;
import com.imagealgorithmlab.barcode.LicenseMgr;

import app.cashdesk.permissions.AssertUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ActivationClient {
	public static final String TAG = "d";

	/**
	 * Inserts the device code after the first 8 characters of the activation code; e.g. activation
	 * "AAAAAAAABBBBBBBB" and device "D" give "AAAAAAAADBBBBBBBB". An activation code shorter than
	 * 16 characters yields an empty string, which is still encrypted and sent.
	 */
	private static String mixDeviceCode(String activationCode, String deviceCode) {
		if (activationCode==null || activationCode.length()<16) {
			return "";
		}
		
		String part1 = activationCode.substring(0, 8);
		String part2 = activationCode.substring(8, activationCode.length());
		String newActivationCode = String.format("%s%s%s", part1, deviceCode, part2);
		return newActivationCode;
	}

	public static void activateOnCloud(final Context context, String activationCode) {
		try {
			String signatureUrl = "http://www.imagealgorithmlab.com:1066/api/Signature/Activate";
			
			String deviceCode = DeviceInfo2.getLicenseKey(context);
			// The device code must be at least 17 characters. getLicenseKey pads its result to at
			// least 32, so this check normally passes.
			if (deviceCode.length() < (2 * 8 + 1)) {
				Log.e(TAG, "激活参数异常:" + deviceCode.length());
				return;
			}
			String topsign = mixDeviceCode(activationCode, deviceCode);
			String request = LicenseMgr.prepareEncryptedCloudRequestData(topsign);
			
			// The milliseconds are appended after the device info, giving
			// "mac,imei,androidId,ticks" before encryption.
			long ticks=System.currentTimeMillis();
			String deviceInfo = DeviceInfo2.getDeviceInfo(context);
			String encryptedDeviceInfoData = LicenseMgr.prepareEncryptedCloudRequestData(String.format("%s,%d", deviceInfo, ticks));
			
			String aeVer = new ImageScanner().getVersionName();
			
			HttpClient httpClient = new HttpClient();
			httpClient.setEncoding("utf-8");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("encryptedRequest", request);
			params.put("encryptedDeviceInfoData",encryptedDeviceInfoData);
			params.put("bsVer", "1.0");
			params.put("decodeLibVer", aeVer);
			params.put("aeLibVer", DeviceInfo2.getSdkInfo(context));
			
			// get appends the params as a URL-encoded query string, and send then issues the
			// request as a POST with no body.
			String s = httpClient.get(signatureUrl, params);
			if (s == null || "".equals(s)) {
				Log.e(TAG, "response result is empty!");
			} else {
				ActivationResponse activationResponse = new Gson().fromJson(s, ActivationResponse.class);
				AssertUtils.checkNotNull(activationResponse);
				Log.e(TAG, "request json result is failed!");
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "request signature service on cloud failed due to UnsupportedEncodingException." + e);
		} catch (IOException e) {
			Log.e(TAG, "request signature service on cloud failed due to IOException." + e);
		} catch (JsonSyntaxException e) {
			Log.e(TAG, "request signature service on cloud failed due to JsonSyntaxException." + e);
		} catch (Exception e) {
			Log.e(TAG, "request signature service on cloud failed due to Exception."+ e);
		}
	}
}
