/*
 * Entry points for the barcode library's licensing and decoding. activateLicense runs checkLicense
 * on a background thread and asks ActivationClient to activate on the cloud when the local check
 * fails. checkLicense reads the primary license file, applies the optional MAC and IMEI filters
 * from the backup file, then verifies the stored signature against device identifiers through
 * LicenseMgr. Callbacks copy values out through one-element arrays because anonymous classes
 * capture only effectively final locals.
 */
package app.license;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.imagealgorithmlab.barcode.ImageScanner;
import com.imagealgorithmlab.barcode.LicenseMgr;
import com.imagealgorithmlab.barcode.SymbologyData;
import com.imagealgorithmlab.barcode.SymbologySetting;
import com.imagealgorithmlab.barcode.SymbologySettingItem;


public abstract class LicenseManager {

	private final static String TAG = "a";

	public static SymbologySettingItem[] getSymbologySettings() {

		SymbologySetting symbologySetting = new SymbologySetting(
				ImageScanner.a());
		SymbologySettingItem[] items = symbologySetting.a();
		return items;
	}

	/**
	 * Returns true only when the primary license exists, any backup filters match this device, and
	 * LicenseMgr accepts the signature with its boolean argument true or, failing that, false.
	 * Exceptions during verification are logged and leave the result false. fromFirtLaunchingApp
	 * only changes the log message.
	 */
	private static boolean checkLicense(final Context context,
			boolean fromFirtLaunchingApp) {

		LicenseMgr licenseMgr = new LicenseMgr();

		final String[] licenseKey = new String[1];
		final String[] digitSignatire = new String[1];
		boolean hasLicense = DeviceInfo2.loadLicense(
				context,
				new DeviceInfo2.LicenseCallback() {

					@Override
					public void onLicenseRead(String activationCode,
							String digitSignature) {
						licenseKey[0] = activationCode;
						digitSignatire[0] = digitSignature;
					}
				});
		boolean passed = false;
		final String licenseFullPath = DeviceInfo2.getLicenseFilePath();
		if (hasLicense) {
			String activationCode = licenseKey[0];
			String digitSignature = digitSignatire[0];
			Log.i(TAG, String.format(
					"Has license info,isFirstRun:%s,lic data full path:%s",
					fromFirtLaunchingApp ? "yes" : "no", licenseFullPath));

			final String[] backupKey = new String[1];
			final String[] backupDigitSignatire = new String[1];
			boolean hasBackupLicense = DeviceInfo2
					.loadBackupLicense(
							context,
							new DeviceInfo2.LicenseCallback() {

								@Override
								public void onLicenseRead(
										String activationCode,
										String digitSignature) {
									backupKey[0] = activationCode;
									backupDigitSignatire[0] = digitSignature;
								}
							});

			// A backup line containing "|" after its first character is split into several
			// prefixes, e.g. "AA|BB" gives "AA" and "BB". Otherwise the line is used as a single
			// prefix. A failing filter ends the check before any signature work.
			if (hasBackupLicense) {
				if (!TextUtils.isEmpty(backupKey[0])
						&& backupKey[0].indexOf("|") > 0) {
					String[] mac = backupKey[0].split("\\|");
					DeviceInfo2.setMacFilter(mac);
				} else {
					DeviceInfo2.setMacFilter(backupKey[0]);
				}

				if (!TextUtils.isEmpty(backupDigitSignatire[0])
						&& backupDigitSignatire[0].indexOf("|") > 0) {
					String[] imei = backupDigitSignatire[0].split("\\|");
					DeviceInfo2.setImeiFilter(imei);
				} else {
					DeviceInfo2.setImeiFilter(backupDigitSignatire[0]);
				}
				boolean checkPassd = DeviceInfo2.checkDeviceFilters(context);

				if (!checkPassd)
					return false;
			}

			try {
				Log.e("dd",
						"md5======" + DeviceInfo2.getDeviceId(context));
				Log.e("dd",
						"no md5====="
								+ DeviceInfo2.getLicenseKey(context));
				// The device id and license key are recomputed for each call, and each computation
				// may block on MAC retries.
				passed = LicenseMgr.checkLocalSignature(
						DeviceInfo2.getDeviceId(context),
						DeviceInfo2.getLicenseKey(context),
						activationCode, digitSignature, true,
						licenseFullPath)
						|| LicenseMgr.checkLocalSignature(
								DeviceInfo2.getDeviceId(context),
								DeviceInfo2.getLicenseKey(context),
								activationCode, digitSignature,
								false, licenseFullPath);
			} catch (Exception ex) {
				Log.e(TAG, "check local license throw Exception:" + ex);
			}
		} else {
			Log.i(TAG,
					String.format("No license info,lic data full path:%s",
							licenseFullPath));
		}

		return passed;
	}

	/**
	 * The activation code must be non-null and non-empty. The non-short-circuit & is harmless here
	 * because "".equals(null) is simply false. The work runs on a new thread because identifier
	 * reads can sleep and activation makes a network call.
	 */
	public static void activateLicense(final Context context,
			final String activationCode) {
		boolean notEmpty = activationCode != null;

		if (!("".equals(activationCode)) & notEmpty) {
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {

					boolean isAuthedDevice = checkLicense(context, false);
					if (!isAuthedDevice) {
						new ActivationClient();
						ActivationClient
								.activateOnCloud(
										context,
										activationCode);
					}
				}
			});
			thread.start();
		} else {
			Log.e(TAG, "Activation code  is empty!");
		}
	}

	public static SymbologyData decodeBarcode(byte[] pixelsData, int width,
			int height) {

		ImageScanner scanner = new ImageScanner();
		// When the scanner call does not return 1, the method returns null.
		boolean decodeResult = scanner.b(pixelsData, width, height) == 1;

		if (decodeResult) {
			// a single decoded result has no readable data object, so this path fails
			scanner.c();
			throw null;
		} else {
			return null;
		}
	}
}
