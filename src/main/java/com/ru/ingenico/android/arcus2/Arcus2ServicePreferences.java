/*
 * Persists a Configuration's terminal connection settings in a private SharedPreferences file and
 * rebuilds a Configuration from them. One process-wide instance is obtained through getInstance.
 * getCurrentConfiguration reads every key, falling back to a default for each, and feeds the
 * values through Configuration.Builder. saveConfiguration writes back only the fields that carry a
 * set value, so unset fields keep what was stored before. Each private getter and setter wraps a
 * single key.
 */
package com.ru.ingenico.android.arcus2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

@SuppressWarnings({"WeakerAccess", "unused"})
final class Arcus2ServicePreferences {
    private static final String SHARED_PREFERENCES_NAME = "arcus2_extended_preferences";

    private static final String PREF_TERMINAL_HW_ADDRESS = "terminal_hw_address";
    private static final String PREF_REQUEST_USB_PERMISSION = "request_usb_permission";
    private static final String PREF_ARCUS2_SOFTWARE = "arcus2_software";
    private static final String PREF_ARCUS2_PROTOCOL_TYPE = "arcus2_host_protocol";
    private static final String PREF_ARCUS2_PORT = "arcus2_port";
    private static final String PREF_ARCUS2_CONNECTION_TIMEOUT = "arcus2_connection_timeout";
    private static final String PREF_ARCUS2_DIALOG_TIMEOUT = "arcus2_dialog_timeout";

    // Default when no port is stored; it lies inside the 1024–65535 range that
    // Configuration.setArcus2Port accepts, so the builder call in getCurrentConfiguration does not
    // throw for it.
    private static final int ARCUS2_DEFAULT_PORT = 9301;

    // Created lazily once; the Context passed on the first getInstance call is the one used, and
    // contexts passed on later calls are ignored.
    private static Arcus2ServicePreferences pclPreferences;

    private final SharedPreferences preferences;

    private Arcus2ServicePreferences(@NonNull Context context) {
        this.preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private long getArcus2ConnectionTimeout() {
        // -1 means never saved, because saveConfiguration only stores timeouts greater than zero.
        return preferences.getLong(PREF_ARCUS2_CONNECTION_TIMEOUT, -1);
    }

    private long getArcus2DialogTimeout() {
        return preferences.getLong(PREF_ARCUS2_DIALOG_TIMEOUT, -1);
    }

    private int getArcus2Port() {
        return preferences.getInt(PREF_ARCUS2_PORT, ARCUS2_DEFAULT_PORT);
    }

    private String getArcus2ProtocolType() {
        // The stored string is later passed to Builder.arcus2SoftwareEdition, which throws
        // IllegalArgumentException for anything outside the Arcus2Software edition constants.
        return preferences.getString(PREF_ARCUS2_PROTOCOL_TYPE, Arcus2Software.EDITION_OPENWAY);
    }

    private int getArcus2Software() {
        return preferences.getInt(PREF_ARCUS2_SOFTWARE, Arcus2Software.FAMILY_NEWWAY_INT);
    }

    public static Arcus2ServicePreferences getInstance(@NonNull Context context) {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (pclPreferences == null) {
            synchronized (Arcus2ServicePreferences.class) {
                if (pclPreferences == null) {
                    pclPreferences = new Arcus2ServicePreferences(context);
                }
            }
        }
        return pclPreferences;
    }

    private boolean getRequestUsbPermissionOnAttach() {
        return preferences.getBoolean(PREF_REQUEST_USB_PERMISSION, false);
    }

    @Nullable
    private String getTerminalHwAddress() {
        return preferences.getString(PREF_TERMINAL_HW_ADDRESS, null);
    }

    private void setArcus2ConnectionTimeout(long timeout) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // getter called right after sees the new value.
        preferences.edit().putLong(PREF_ARCUS2_CONNECTION_TIMEOUT, timeout).apply();
    }

    private void setArcus2DialogTimeout(long timeout) {
        preferences.edit().putLong(PREF_ARCUS2_DIALOG_TIMEOUT, timeout).apply();
    }

    private void setArcus2Port(int port) {
        preferences.edit().putInt(PREF_ARCUS2_PORT, port).apply();
    }

    private void setArcus2ProtocolType(String type) {
        preferences.edit().putString(PREF_ARCUS2_PROTOCOL_TYPE, type).apply();
    }

    private void setArcus2Software(int software) {
        preferences.edit().putInt(PREF_ARCUS2_SOFTWARE, software).apply();
    }

    private void setRequestUsbPermissionOnAttach(boolean request) {
        preferences.edit().putBoolean(PREF_REQUEST_USB_PERMISSION, request).apply();
    }

    private void setTerminalHwAddress(@NonNull String address) {
        preferences.edit().putString(PREF_TERMINAL_HW_ADDRESS, address).apply();
    }

    @NonNull
    public Configuration getCurrentConfiguration() {
        // The dialog timeout is passed as MILLISECONDS, so toMillis leaves it unchanged: a stored
        // 30000 stays 30000, and the default -1 stays -1.
        return new Configuration.Builder()
                .deviceAddress(getTerminalHwAddress())
                .requestUsbPermissionOnAttach(getRequestUsbPermissionOnAttach())
                .arcus2DialogTimeout(getArcus2DialogTimeout(), TimeUnit.MILLISECONDS)
                .arcus2Port(getArcus2Port())
                .arcus2Timeout(getArcus2ConnectionTimeout())
                .arcus2SoftwareFamily(getArcus2Software())
                .arcus2SoftwareEdition(getArcus2ProtocolType())
                .build();
    }

    public void saveConfiguration(@NonNull Configuration configuration) {
        // Each field is written only when it holds a set value. For example, a Configuration built
        // with only arcus2Port(9400) updates the port key and leaves the address, timeouts,
        // family, edition and USB flag as they were.
        if (!TextUtils.isEmpty(configuration.getDeviceHwAddress())) {
            setTerminalHwAddress(configuration.getDeviceHwAddress());
        }
        if (configuration.getArcus2Port() > 0) {
            setArcus2Port(configuration.getArcus2Port());
        }
        if (configuration.getArcus2Timeout() > 0) {
            setArcus2ConnectionTimeout(configuration.getArcus2Timeout());
        }
        if (configuration.getArcus2DialogTimeout() > 0) {
            setArcus2DialogTimeout(configuration.getArcus2DialogTimeout());
        }
        // FAMILY_UNKNOWN_INT is never written, so the family read back is NEWWAY or UNIPAY.
        if (configuration.getArcus2SoftwareFamily() == Arcus2Software.FAMILY_NEWWAY_INT ||
                configuration.getArcus2SoftwareFamily() == Arcus2Software.FAMILY_UNIPAY_INT) {
            setArcus2Software(configuration.getArcus2SoftwareFamily());
        }
        if (configuration.getArcus2SoftwareEdition() != null) {
            setArcus2ProtocolType(configuration.getArcus2SoftwareEdition());
        }
        // A null Boolean means the flag was not set; a non-null value is unboxed for the setter.
        if (configuration.isRequestUsbPermissionOnAttach() != null) {
            setRequestUsbPermissionOnAttach(configuration.isRequestUsbPermissionOnAttach());
        }
    }
}
