/*
 * Reads and writes one IPCP configuration option as a type byte, a length byte and data, where the
 * length counts the two header bytes plus the data. IpcpConfigureMessage calls read repeatedly
 * while parsing and write for each option while serializing.
 */
package com.melrinia.cashdesk.hardware.ipcp;

import frame.FrameUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class IpcpConfigOption
{
    private IpcpConfOption option;
    private int type;
    private int length;
    private byte[] data;

    public IpcpConfigOption() {}

    public static IpcpConfigOption read(ByteArrayInputStream bais)
    {
        IpcpConfigOption confMessage = new IpcpConfigOption();
        confMessage.type = bais.read();
        confMessage.option = IpcpConfOption.fromCode(confMessage.type);
        confMessage.length = bais.read();

        // Data is read only when the length exceeds the 2 header bytes, so an option of length 2
        // keeps data null.
        if (confMessage.length > 2)
        {
            confMessage.data = new byte[confMessage.length - 2];
            bais.read(confMessage.data, 0, confMessage.length - 2);
        }
        return confMessage;
    }

    public IpcpConfOption getOption()
    {
        return option;
    }

    public byte[] getData()
    {
        return data;
    }

    public void write(ByteArrayOutputStream baos)
    {
        // An unmatched type falls back to the raw byte, so an option read with type 130 is written
        // back as 130.
        baos.write(this.option != null ? this.option.code : this.type);
        if (data != null)
        {
            // Adds the 2 header bytes, so 4 data bytes give a length of 6.
            baos.write(this.data.length + 2);
            baos.write(this.data, 0, this.data.length);
        }
        else
            baos.write(2);
    }

    @Override
    public String toString()
    {

        return " " + option + "(" + this.length + ")" + (data != null ? " " + FrameUtils.toHex(data) : "");
    }

    public IpcpConfigOption(IpcpConfOption option, byte[] data)
    {
        this.option = option;
        this.length = data.length;
        this.data = data;
    }

}
