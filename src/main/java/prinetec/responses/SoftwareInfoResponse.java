/*
 * Reply to SOFTWARE_INFO with a fixed layout: a 20-byte serial number, a 30-byte model and a
 * 30-byte manufacturer, each read by readCp866String, then a 2-byte software version and a 2-byte
 * build number, 84 bytes in all.
 */
package prinetec.responses;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;

import codec.BinaryUtils;

import java.io.ByteArrayInputStream;

public class SoftwareInfoResponse extends AbstractCommandResponse {

    private String serialNumber;
    private String model;
    private String manufacturer;
    /**
     * Raw numeric version value as read, with no split into parts.
     */
    private long softwareVersion;
    private long buildNumber;


    public SoftwareInfoResponse() {
        super(Command.SOFTWARE_INFO);
    }

    /**
     * Consumes the fixed 84 bytes in field order whatever expectedLen says, giving offsets of
     * serial 0–19, model 20–49, manufacturer 50–79, version 80–81 and build 82–83.
     */
    @Override
    protected void readPayload(long expectedLen, ByteArrayInputStream in) {
        // серийный номер
        this.serialNumber = BinaryUtils.readCp866String(20, in);

        // модель ккт
        model = BinaryUtils.readCp866String(30, in);

        // производитель
        manufacturer = BinaryUtils.readCp866String(30, in);

        // версия ПО
        this.softwareVersion = BinaryUtils.readLittleEndianLong(2, in);

        // номер сборки ПО
        this.buildNumber = BinaryUtils.readLittleEndianLong(2, in);
    }

    public String getModel() {
        return model;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public String toString() {
        return "SoftwareInfoResponse{" +
            "serialNumber='" + serialNumber + '\'' +
            ", model='" + model + '\'' +
            ", manufacturer='" + manufacturer + '\'' +
            ", softwareVersion=" + softwareVersion +
            ", buildNumber=" + buildNumber +
            '}';
    }
}
