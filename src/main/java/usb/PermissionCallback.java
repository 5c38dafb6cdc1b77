package usb;

/**
 * Result of one USB permission request (UsbPermissions.requestPermission2).
 */
public interface PermissionCallback {

    void onPermissionResult(boolean granted);
}
