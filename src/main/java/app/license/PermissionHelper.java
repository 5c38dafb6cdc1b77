/*
 * Reports whether the app holds a given permission, with a shortcut for READ_PHONE_STATE, which
 * the IMEI read relies on.
 */
package app.license;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.PermissionChecker;

public class PermissionHelper {
	private static final String TAG = "f";
	private Context context;

	public PermissionHelper(Context context) {
		this.context = context;
	}

	public boolean hasPhoneStatePermission() {
		return this.hasPermission(Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * The result starts as true, so on API levels below 23, or when the package lookup fails, the
	 * permission counts as granted. From API 23, apps targeting 23 or higher use
	 * Context.checkSelfPermission. Apps with older targets use PermissionChecker, which also
	 * reflects app-ops denials.
	 */
	public boolean hasPermission(String permissionName) {
		boolean result = true;

		try {
			PackageInfo packageInfo = this.context.getPackageManager()
					.getPackageInfo(this.context.getPackageName(), 0);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			int targetSdk = applicationInfo.targetSdkVersion;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				if (targetSdk >= android.os.Build.VERSION_CODES.M) {
					Log.e(TAG, "SDK_INT >= M" + targetSdk);
					if (this.context.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED) {
						return true;
					}
					result = false;
				} else {
					Log.e(TAG, "SDK_INT < M" + targetSdk);
					if (PermissionChecker.checkSelfPermission(this.context, permissionName) != PackageManager.PERMISSION_GRANTED) {
						result = false;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

}
