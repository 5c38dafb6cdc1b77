/*
 * Maps IPCP configuration option type bytes to named options.
 */
package com.melrinia.cashdesk.hardware.ipcp;

public enum IpcpConfOption
{
    IPS(1),
    IPCP(2),
    IP(3),
    MIP(4),

    P_DNS(129),
    S_DNS(131);

    int code;
    IpcpConfOption(int code) { this.code = code;}

    public static IpcpConfOption fromCode(int code)
    {
        for (IpcpConfOption value : values())
            if (value.code  == code)
                return value;
        // Null rather than an exception, so IpcpConfigOption can keep an unmatched option by its
        // raw type.
        return null;

    }
}
