package usb;

/**
 * Result of one USB permission request (UsbPermissions.requestPermission).
 */
public interface PermissionCallback {

    void onPermissionResult(boolean granted);
}
