/*
 * Converts between raw IPCP frames and a code, an identifier and a list of IpcpConfigOption
 * entries. Parsing skips the 4-byte PPP header, reads the code and id, discards the length field
 * and then reads options until the input runs out. Serializing writes a fixed header and each
 * option, then patches in the length.
 */
package com.melrinia.cashdesk.hardware.ipcp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;

public class IpcpConfigureMessage
{
    private IpcpCode code;
    private int id;
    /**
     * parse appends to this list, so each call adds to any options already present.
     */
    private List<IpcpConfigOption> options = new LinkedList<>();

    public IpcpConfigureMessage(byte[] in)
    {
        parse(in);
    }
    public IpcpConfigureMessage parse(byte[] in)
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(in);
        // The two skips pass the address/control pair and the protocol number, which toBytes
        // writes as ff 03 and 80 21.
        bais.skip(2);
        bais.skip(2);

        this.code = IpcpCode.fromCode(bais.read() & 0xff);
        this.id = bais.read();
        // The 2-byte length field is discarded; option reading stops at the end of the array
        // instead.
        bais.read();
        bais.read();

        while (true)
        {
            if (bais.available() <= 0)
                break;

            IpcpConfigOption confOptionMessageHolder = IpcpConfigOption.read(bais);
            options.add(confOptionMessageHolder);
        }
        return this;
    }

    public byte[] toBytes()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(0xff);
        baos.write(0x03);
        baos.write(0x80);
        baos.write(0x21);
        baos.write(this.code.code);
        baos.write(this.id);
        baos.write(0x00);
        baos.write(0x00);

        for (IpcpConfigOption option : options)
            option.write(baos);

        byte[] bytes = baos.toByteArray();
        // length field covers everything after the 4-byte PPP header
        bytes[6] = (byte) (((bytes.length - 4) >> 8) & 0xff);
        bytes[7] = (byte) (((bytes.length - 4)) & 0xff);
        return bytes;
    }

    public IpcpCode getCode()
    {
        return code;
    }

    public int getId()
    {
        return id;
    }

    public List<IpcpConfigOption> getOptions()
    {
        return options;
    }

    @Override
    public String toString()
    {
        return "IpcpConfigureMessage{" +
                "code=" + code +
                ", id=" + id +
                ", options=" + options +
                '}';
    }

    public IpcpConfigureMessage(IpcpCode code, int id, List<IpcpConfigOption> options)
    {
        this.code = code;
        this.id = id;
        // The given list is stored as passed, not copied.
        this.options = options;
    }

}
