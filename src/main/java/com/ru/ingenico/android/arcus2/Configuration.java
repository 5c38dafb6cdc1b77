package com.ru.ingenico.android.arcus2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Contains parameters used for network and usb device connection.
 */
@SuppressWarnings("WeakerAccess")
public final class Configuration implements Serializable, Parcelable {
    /**
     * Unset markers: null for the address, edition and USB flag, FAMILY_UNKNOWN_INT for the
     * family, and -1 for the port and both timeouts.
     */
    private String deviceHwAddress = null;
    /**
     * Boxed so that null can mean "not specified"; saveConfiguration relies on that to skip it.
     */
    private Boolean requestUsbPermissionOnAttach;
    private int arcus2Software = Arcus2Software.FAMILY_UNKNOWN_INT;
    private int arcus2Port = -1;
    private long arcus2Timeout = -1;
    private long arcus2DialogTimeout = -1;
    private String arcus2SoftwareEdition;

    /**
     * Creates new instance.
     */
    protected Configuration() {
    }

    /**
     * Creates new instance from passed {@code configuration}.
     *
     * @param configuration the configuration that should be copied.
     */
    protected Configuration(Configuration configuration) {
        // A null source leaves every field at its unset default; Builder() relies on this.
        if (configuration != null) {
            deviceHwAddress = configuration.deviceHwAddress;
            requestUsbPermissionOnAttach = configuration.requestUsbPermissionOnAttach;
            arcus2Software = configuration.arcus2Software;
            arcus2Port = configuration.arcus2Port;
            arcus2Timeout = configuration.arcus2Timeout;
            arcus2DialogTimeout = configuration.arcus2DialogTimeout;
            arcus2SoftwareEdition = configuration.arcus2SoftwareEdition;
        }
    }

    /**
     * Recreate object instance from the given {@link Parcel}.
     *
     * @param parcel parcel to recreate from.
     */
    protected Configuration(Parcel parcel) {
        // The read order must match writeToParcel field by field. Changing one side without the
        // other misreads every field after it.
        this.deviceHwAddress = parcel.readString();
        // Read as a Serializable so that a null Boolean survives the round trip.
        this.requestUsbPermissionOnAttach = (Boolean) parcel.readSerializable();
        this.arcus2Software = parcel.readInt();
        this.arcus2Port = parcel.readInt();
        this.arcus2Timeout = parcel.readLong();
        this.arcus2DialogTimeout = parcel.readLong();
        this.arcus2SoftwareEdition = parcel.readString();
    }

    /**
     * Gets arcus2 dialog timeout in milliseconds.
     *
     * @return arcus2 dialog timeout in milliseconds.
     */
    public long getArcus2DialogTimeout() {
        return arcus2DialogTimeout;
    }

    /**
     * Gets the port number using which the connection to ARCUS2 service must be established.
     *
     * @return the arcus2 port number.
     */
    public int getArcus2Port() {
        return arcus2Port;
    }

    /**
     * Gets ARCUS2 software edition provided in configuration.
     *
     * @return ARCUS2 edition provided in configuration or {@code null}.
     */
    @Nullable
    @Arcus2Software.Arcus2SoftwareEdition
    public String getArcus2SoftwareEdition() {
        return arcus2SoftwareEdition;
    }

    /**
     * Gets ARCUS2 software family provided in configuration.
     *
     * @return ARCUS2 software family provided in configuration.
     */
    @Arcus2Software.Arcus2SoftwareFamily
    public int getArcus2SoftwareFamily() {
        return arcus2Software;
    }

    /**
     * Gets the maximum time between read operations. If such time delay difference
     * is exceeded the object that uses configuration should break connection with
     * arcus2.
     *
     * @return the maximum time between read operations.
     */
    public long getArcus2Timeout() {
        return arcus2Timeout;
    }

    /**
     * Gets terminal's hardware address in the following form format:
     * <ul>
     * <li>{@code Bluetooth} : [Converted in HEX string Mac address]</li>
     * <li>{@code USB } : [Serial number string]</li>
     * <li>{@code LAN} : [IP address]</li>
     * </ul>
     *
     * @return the terminal's hardware address or {@code null}.
     */
    @Nullable
    public String getDeviceHwAddress() {
        return deviceHwAddress;
    }

    /**
     * Identifies whether the object that uses configuration will try to ask a permission for USB device
     * communication.
     *
     * @return {@code true} if permission request is required, {@code false} if not, otherwise {@code null}.
     */
    public Boolean isRequestUsbPermissionOnAttach() {
        return requestUsbPermissionOnAttach;
    }

    /**
     * Sets arcus2 dialog timeout. The value is stored in milliseconds.
     *
     * @param timeout  arcus2 dialog timeout in {@code timeUnit} units.
     * @param timeUnit {@link TimeUnit} in which timeout is provided.
     */
    protected void setArcus2DialogTimeout(@IntRange(from = 0) long timeout, @NonNull TimeUnit timeUnit) {
        // Converted to milliseconds on entry; for example 30 seconds is stored as 30000.
        this.arcus2DialogTimeout = timeUnit.toMillis(timeout);
    }

    /**
     * Sets the port number using which the connection to ARCUS2 service must be established.
     *
     * @param port the arcus2 port number.
     * @throws IllegalArgumentException if the port is less than {@code 1024} or
     *                                  greater than {@code 65535}.
     */
    protected void setArcus2Port(@IntRange(from = 1024, to = 65535) int port) throws IllegalArgumentException {
        // The range check applies to the setter only. The parcel and copy constructors can still
        // carry the unset -1.
        if (port < 1024 || port > 65535) {
            throw new IllegalArgumentException("Port number must be in range [1024, 65535]");
        }
        this.arcus2Port = port;
    }

    /**
     * Sets ARCUS2 software edition this Cfg will be used with.
     *
     * @param arcus2SoftwareEdition ARCUS2 software edition this Cfg will be used with.
     * @throws IllegalArgumentException if {@code arcus2SoftwareEdition}
     *                                  isn't equals to any edition from {@link Arcus2Software}
     *                                  class constants.
     */
    protected void setArcus2SoftwareEdition(@Arcus2Software.Arcus2SoftwareEdition String arcus2SoftwareEdition) throws IllegalArgumentException {
        // A null argument makes the String switch throw NullPointerException rather than
        // IllegalArgumentException.
        switch (arcus2SoftwareEdition) {
            case Arcus2Software.EDITION_CORTEX:
            case Arcus2Software.EDITION_CTL:
            case Arcus2Software.EDITION_GOLDENCROWN:
            case Arcus2Software.EDITION_MULTIPROCESSING:
            case Arcus2Software.EDITION_OPENWAY:
            case Arcus2Software.EDITION_SMARTVISTA:
            case Arcus2Software.EDITION_SPDH:
            case Arcus2Software.EDITION_TIETO:
            case Arcus2Software.EDITION_TITP:
            case Arcus2Software.EDITION_TPTP:
                this.arcus2SoftwareEdition = arcus2SoftwareEdition;
                return;
            default:
                throw new IllegalArgumentException(String.format("Edition value can't be '%s'", arcus2SoftwareEdition));
        }
    }

    /**
     * Sets ARCUS2 software family this Cfg will be used with.
     *
     * <ul>
     * <li>{@link Arcus2Software#FAMILY_UNKNOWN_INT} - software family is missing.</li>
     * <li>{@link Arcus2Software#FAMILY_NEWWAY_INT} - software family is set to OPENWAY.</li>
     * <li>{@link Arcus2Software#FAMILY_UNIPAY_INT} - software family is set to UniPay.</li>
     * </ul>
     *
     * @param family the software family this Cfg will be used with.
     * @throws IllegalArgumentException if {@code family} doesn't equals
     *                                  to one family constants
     *                                  from {@link Arcus2Software} class.
     */
    protected void setArcus2SoftwareFamily(@Arcus2Software.Arcus2SoftwareFamily int family) throws IllegalArgumentException {
        // FAMILY_UNKNOWN_INT is accepted, so a caller can reset the family to "not set".
        switch (family) {
            case Arcus2Software.FAMILY_NEWWAY_INT:
            case Arcus2Software.FAMILY_UNIPAY_INT:
            case Arcus2Software.FAMILY_UNKNOWN_INT:
                this.arcus2Software = family;
                return;
            default:
                throw new IllegalArgumentException(String.format(Locale.getDefault(), "Arcus2 software family can't be %d", family));
        }

    }

    /**
     * Sets the maximum time between read operations. If such time delay difference
     * is exceeded the object that uses configuration should break connection with
     * arcus2.
     *
     * @param timeout the maximum time between read operations in milliseconds.
     */
    protected void setArcus2Timeout(@IntRange(from = 0) long timeout) {
        // No range check is made here. A negative value is kept as given and is treated as unset
        // by saveConfiguration.
        this.arcus2Timeout = timeout;
    }

    /**
     * Sets terminal's hardware address. The value of this parameter depends on device interface type and should be
     * passed in the following format:
     * <ul>
     * <li>{@code USB}: [Serial number in CP1251 encoding]</li>
     * <li>{@code Bluetooth}: [Hexadecimal mac address]</li>
     * <li>{@code LAN}: [IP address]</li>
     * </ul>
     *
     * @param deviceHwAddress the device's hardware address. Can be {@code null}.
     */
    protected void setDeviceHwAddress(String deviceHwAddress) {
        this.deviceHwAddress = deviceHwAddress;
    }

    /**
     * Specifies whether the object that uses configuration will try to ask a permission for USB device
     * communication.
     *
     * @param requestUsbPermissionOnAttach {@code true} if permission request is required, {@code false} if not.
     */
    protected void setRequestUsbPermissionOnAttach(Boolean requestUsbPermissionOnAttach) {
        this.requestUsbPermissionOnAttach = requestUsbPermissionOnAttach;
    }

    /**
     * Mutates a private copy. Each build() returns a fresh copy, so later builder calls do not
     * change configurations that were already built.
     */
    public static final class Builder {
        private final Configuration configuration;

        /**
         * Creates new {@link Configuration} instance.
         */
        public Builder() {
            this((Configuration) null);
        }

        /**
         * Creates new {@link Configuration} instance filled with data from passed {@code configuration}.
         *
         * @param configuration the configuration that should be copied.
         */
        public Builder(Configuration configuration) {
            // Copies the source, so the builder never changes the Configuration passed in.
            this.configuration = new Configuration(configuration);
        }

        /**
         * Sets arcus2 dialog timeout. The value is stored in milliseconds.
         *
         * @param timeout  arcus2 dialog timeout in {@code timeUnit} units.
         * @param timeUnit {@link TimeUnit} in which timeout is provided.
         * @return the instance of {@link Builder}.
         */
        public Builder arcus2DialogTimeout(@IntRange(from = 0) long timeout, @NonNull TimeUnit timeUnit) {
            configuration.setArcus2DialogTimeout(timeout, timeUnit);
            return this;
        }

        /**
         * Sets the port number using which the connection to ARCUS2 service must be established.
         *
         * @param port the arcus2 port number.
         * @return the instance of {@link Builder}.
         */
        public Builder arcus2Port(@IntRange(from = 1024, to = 65535) int port) {
            configuration.setArcus2Port(port);
            return this;
        }

        /**
         * Sets ARCUS2 software edition this Cfg will be used with.
         *
         * @param arcus2SoftwareEdition ARCUS2 software edition this Cfg will be used with.
         * @return the instance of {@link Builder}.
         * @throws IllegalArgumentException if {@code arcus2SoftwareEdition}
         * isn't equals to any edition from {@link Arcus2Software} class constants.
         */
        public Builder arcus2SoftwareEdition(@Arcus2Software.Arcus2SoftwareEdition String arcus2SoftwareEdition) {
            configuration.setArcus2SoftwareEdition(arcus2SoftwareEdition);
            return this;
        }

        /**
         * Sets ARCUS2 software family this Cfg will be used with.
         *
         * <ul>
         * <li>{@link Arcus2Software#FAMILY_UNKNOWN_INT} - software family is missing.</li>
         * <li>{@link Arcus2Software#FAMILY_NEWWAY_INT} - software family is set to OPENWAY.</li>
         * <li>{@link Arcus2Software#FAMILY_UNIPAY_INT} - software family is set to UniPay.</li>
         * </ul>
         *
         * @param family the software family this Cfg will be used with.
         * @return the instance of {@link Builder}.
         * @throws IllegalArgumentException if {@code family} doesn't equals
         *                                  to one family constants from {@link Arcus2Software} class.
         */
        public Builder arcus2SoftwareFamily(@Arcus2Software.Arcus2SoftwareFamily int family) {
            configuration.setArcus2SoftwareFamily(family);
            return this;
        }

        /**
         * Sets the maximum time between read operations. If such time delay difference
         * is exceeded the object that uses configuration should break connection with
         * arcus2.
         *
         * @param timeout the maximum time between read operations in milliseconds.
         * @return the instance of {@link Builder}.
         */
        public Builder arcus2Timeout(@IntRange(from = 0) long timeout) {
            configuration.setArcus2Timeout(timeout);
            return this;
        }

        /**
         * Sets the maximum time between read operations. If such time delay difference
         * is exceeded the object that uses configuration should break connection with
         * arcus2.
         *
         * @param timeout  the maximum time between read operations in time units.
         * @param timeUnit {@link TimeUnit} in which timeout is provided.
         * @return the instance of {@link Builder}.
         */
        public Builder arcus2Timeout(@IntRange(from = 0) long timeout, TimeUnit timeUnit) {
            // The time unit is converted to milliseconds here; for example 5 seconds becomes 5000.
            configuration.setArcus2Timeout(timeUnit.toMillis(timeout));
            return this;
        }

        /**
         * Sets terminal's hardware address.
         *
         * @param deviceHwAddress the device's hardware address. Can be {@code null}.
         * @return the instance of {@link Builder}.
         */
        public Builder deviceAddress(String deviceHwAddress) {
            configuration.setDeviceHwAddress(deviceHwAddress);
            return this;
        }

        /**
         * Builds new {@link Configuration} instance.
         *
         * @return new instance of {@link Configuration} class.
         */
        public Configuration build() {
            // Returns a defensive copy, so the builder can be reused after build().
            return new Configuration(configuration);
        }

        /**
         * Specifies whether the object that uses configuration will try to ask a permission for USB device
         * communication.
         *
         * @param requestUsbPermissionOnAttach {@code true} if permission request is required, {@code false} if not.
         * @return the instance of {@link Builder}.
         */
        public Builder requestUsbPermissionOnAttach(Boolean requestUsbPermissionOnAttach) {
            configuration.setRequestUsbPermissionOnAttach(requestUsbPermissionOnAttach);
            return this;
        }
    }

    @NonNull
    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()} and
         * positioned at the current read position in the parcel.
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public Configuration createFromParcel(Parcel source) {
            return new Configuration(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceHwAddress);
        // Written as a Serializable so that null is preserved. This must stay in step with the
        // read in the Parcel constructor.
        dest.writeSerializable(this.requestUsbPermissionOnAttach);
        dest.writeInt(this.arcus2Software);
        dest.writeInt(this.arcus2Port);
        dest.writeLong(this.arcus2Timeout);
        dest.writeLong(this.arcus2DialogTimeout);
        dest.writeString(this.arcus2SoftwareEdition);
    }
}
