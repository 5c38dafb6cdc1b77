/*
 * Parses an application-info reply into the command's extras Bundle. The body after the command
 * type prefix is split on the ESC (27) item separator. Each field that starts with a known key
 * prefix has that prefix stripped, and the rest is stored under the matching EXTRA_TELIUM_ key.
 * Fields with unknown prefixes are ignored, and a key seen twice overwrites the earlier value.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import com.ru.ingenico.android.arcus2.internal.util.ArrayUtils;

/**
 * A command for getting application information
 *
 * Extracts the application info fields from the ApplicationInfo request and stores them in ExtraData
 */
final class ApplicationInfo extends Arcus2ProtocolCommand {

    /**
     * Key prefixes are matched byte by byte against the start of each field, and getBytes uses the
     * platform default charset.
     */
    private static final byte[] APP_INFO_FIELD_FAMILY = "FAMILY:".getBytes();
    private static final byte[] APP_INFO_FIELD_APP_VERSION = "VER:".getBytes();
    private static final byte[] APP_INFO_FIELD_HOST_PROTOCOL = "PROTO:".getBytes();
    private static final byte[] APP_INFO_FIELD_BUILD_SYMBOLS = "BUILD:".getBytes();
    private static final byte[] APP_INFO_FIELD_RECEIPT_ENCODING = "RCPTENC:".getBytes();
    private static final byte[] APP_INFO_FIELD_OS_VERSION = "OSVER:".getBytes();
    private static final byte[] APP_INFO_FIELD_SERIAL_NUMBER = "SN:".getBytes();

    ApplicationInfo() {
        super(CommandType.APPLICATION_INFO);
    }

    @Override
    public void parseCommandData(byte[] commandData) {
        // getData creates the Bundle if it is absent, so extraData is non-null before any
        // putString. Values stored by an earlier call stay in it.
        extraData = getData();

        // Splitting starts at offset commandType.length(), so the command type bytes at the front
        // are not read as a field.
        java.util.List<byte[]> fields = ArrayUtils.split(commandData, commandType.length(),
                Arcus2ProtocolCommand.ITEM_SEPARATOR);

        for (byte[] field : fields) {
            // The prefixes are tested in this order and the first match wins, so each field fills
            // at most one key.
            if (ArrayUtils.startsWith(field, APP_INFO_FIELD_FAMILY)) {
                // The value is every byte after the prefix, decoded with the default charset. For
                // example, "FAMILY:ABC" gives "ABC", and a bare "FAMILY:" stores an empty string.
                String family = new String(field, APP_INFO_FIELD_FAMILY.length,
                        field.length - APP_INFO_FIELD_FAMILY.length);

                extraData.putString(Arcus2ProtocolCommand.EXTRA_TELIUM_APPLICATION_FAMILY, family);
            } else if (ArrayUtils.startsWith(field, APP_INFO_FIELD_APP_VERSION)) {
                // For example, the field "VER:1.2" stores "1.2" under the application version key.
                String version = new String(field, APP_INFO_FIELD_APP_VERSION.length,
                        field.length - APP_INFO_FIELD_APP_VERSION.length);

                extraData.putString(Arcus2ProtocolCommand.EXTRA_TELIUM_APPLICATION_VERSION, version);
            } else if (ArrayUtils.startsWith(field, APP_INFO_FIELD_HOST_PROTOCOL)) {
                String protocol = new String(field, APP_INFO_FIELD_HOST_PROTOCOL.length,
                        field.length - APP_INFO_FIELD_HOST_PROTOCOL.length);

                extraData.putString(Arcus2ProtocolCommand.EXTRA_TELIUM_APPLICATION_PROTOCOL, protocol);
            } else if (ArrayUtils.startsWith(field, APP_INFO_FIELD_BUILD_SYMBOLS)) {
                String appBuildSymbols = new String(field, APP_INFO_FIELD_BUILD_SYMBOLS.length,
                        field.length - APP_INFO_FIELD_BUILD_SYMBOLS.length);

                extraData.putString(Arcus2ProtocolCommand.EXTRA_TELIUM_APPLICATION_BUILD_SYMBOLS, appBuildSymbols);
            } else if (ArrayUtils.startsWith(field, APP_INFO_FIELD_RECEIPT_ENCODING)) {
                String rcptEncoding = new String(field, APP_INFO_FIELD_RECEIPT_ENCODING.length,
                        field.length - APP_INFO_FIELD_RECEIPT_ENCODING.length);

                extraData.putString(Arcus2ProtocolCommand.EXTRA_TELIUM_RECEIPT_ENCODING, rcptEncoding);
            } else if (ArrayUtils.startsWith(field, APP_INFO_FIELD_OS_VERSION)) {
                String osVersion = new String(field, APP_INFO_FIELD_OS_VERSION.length,
                        field.length - APP_INFO_FIELD_OS_VERSION.length);

                extraData.putString(Arcus2ProtocolCommand.EXTRA_TELIUM_OS_VERSION, osVersion);
            } else if (ArrayUtils.startsWith(field, APP_INFO_FIELD_SERIAL_NUMBER)) {
                // The serial number is kept as text exactly as received, with no trimming or
                // validation.
                String serialNumer = new String(field, APP_INFO_FIELD_SERIAL_NUMBER.length,
                        field.length - APP_INFO_FIELD_SERIAL_NUMBER.length);

                extraData.putString(Arcus2ProtocolCommand.EXTRA_TELIUM_SERIAL_NUMBER, serialNumer);
            }

        }

    }


}
