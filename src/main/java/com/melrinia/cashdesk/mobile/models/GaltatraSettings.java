/*
 * Holds a Galtatra terminal's id, the connection type and the address data for that connection,
 * either a Bluetooth name or an IP and port, and round-trips them as JSON through JsonUtils. Two
 * nested enums map values to string resource ids. ConnectionType names the transport, and
 * Operation pairs each terminal operation with its numeric code. Lookups by resource id or by code
 * return null when nothing matches.
 */
package com.melrinia.cashdesk.mobile.models;

import app.json.JsonUtils;

import com.melrinia.cashdesk.mobile.R;

/**
 * Galtatra terminal settings kept as JSON; port is a string, so numeric checks fall to the caller.
 */
public class GaltatraSettings
{
    private String terminalId;

    private String bluetoothName;

    private String ip;

    private String port;

    private ConnectionType connectionType;

    /**
     * Static, so it belongs to the class rather than to any single settings object.
     */
    public static final String CURRENCY_RUB = "643";

    public static GaltatraSettings fromJson(String json)
    {
        return JsonUtils.fromJson(json, GaltatraSettings.class);
    }

    public String toJson()
    {
        return JsonUtils.toJson(this);
    }

    public String getBluetoothName()
    {
        return bluetoothName;
    }

    public ConnectionType getConnectionType()
    {
        return connectionType;
    }

    public String getIp()
    {
        return ip;
    }

    public String getPort()
    {
        return port;
    }

    public String getTerminalId()
    {
        return terminalId;
    }

    public void setBluetoothName(String bluetoothName)
    {
        this.bluetoothName = bluetoothName;
    }

    public void setConnectionType(ConnectionType connectionType)
    {
        this.connectionType = connectionType;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public void setPort(String port)
    {
        this.port = port;
    }

    public void setTerminalId(String terminalId)
    {
        this.terminalId = terminalId;
    }

    /**
     * Each transport is identified by the string resource id of its label.
     */
    public enum ConnectionType
    {
        WI_FI(R.string.galtatraConnectionWiFi),
        BLUETOOTH(R.string.galtatraConnectionBluetooth),
        USB(R.string.galtatraConnectionUsb),
        RPC(R.string.galtatraConnectionRpc);

        /**
         * Holds an R.string id, not text; callers resolve it through a Context.
         */
        int description;

        ConnectionType(int description)
        {
            this.description = description;
        }

        /**
         * Compares resource ids, so only ids of the four galtatraConnection strings match; any
         * other int returns null.
         */
        public static ConnectionType fromDescription(int description)
        {
            for (ConnectionType type : values())
            {
                if (type.getDescription() == description)
                {
                    return type;
                }
            }
            return null;
        }

        public int getDescription()
        {
            return description;
        }
    }

    /**
     * Terminal operations, each with a numeric code and a string resource id for its label.
     */
    public enum Operation
    {
        PAYMENT(1, R.string.galtatraOperationPayment),

        CANCEL(4, R.string.galtatraOperationCancel),

        EMERGENCY_CANCELLATION(53, R.string.galtatraOperationEmergencyCancellation),

        CUSTOM_OPERATION(63, R.string.galtatraOperationCustom),

        SHORT_REPORT(20, R.string.galtatraOperationShortReport),

        LONG_REPORT(21, R.string.galtatraOperationLongReport),

        Z_REPORT(59, R.string.galtatraOperationZReport),

        CHECK_CONNECTION(26, R.string.galtatraOperationCheckConnection);

        int code;

        /**
         * This is an int resource id despite its name, and getName() has nothing to do with
         * Enum.name(), which still returns the constant's identifier.
         */
        int name;

        Operation(int code, int name)
        {
            this.code = code;
            this.name = name;
        }

        /**
         * Linear scan over the eight operations. Their codes are all distinct, so at most one
         * matches, and an unknown code returns null.
         */
        public static Operation findByCode(int code)
        {
            for (Operation operation : values())
            {
                if (code == operation.code)
                {
                    return operation;
                }
            }
            return null;
        }

        public int getCode()
        {
            return code;
        }

        public int getName()
        {
            return name;
        }
    }
}
