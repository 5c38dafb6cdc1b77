/*
 * Read-only registration results, decoded by parse from a fixed sequence: a 4-byte date-time, a
 * 12-byte CP866 tax number, a 20-byte CP866 registration number and three single-byte codes, 39
 * bytes by the counts passed. Two of the codes are mapped to KktMode and SignAgent through their
 * fromCode methods. Only the tax number has a getter; the rest show in toString.
 */
package fiscal2;

import com.melrinia.cashdesk.hardware.prinetec.enums.KktMode;
import com.melrinia.cashdesk.hardware.prinetec.enums.Parameter;
import com.melrinia.cashdesk.hardware.prinetec.enums.SignAgent;
import codec.BinaryUtils;
import app.exception3.ProtocolException;

import java.io.ByteArrayInputStream;

/**
 * Результаты регистрации.
 *
 */
public class RegistrationResults extends FiscalParameter {
    /** Рег.ном.ККТ для ФН. */
    private String kktRegNumber;

    /** ИНН. */
    private String inn;
    /** СНО. */
    private long taxSystemCode;
    /** Режим раб.ККТ. */
    private KktMode kktMode;
    /** Признак агента. */
    private SignAgent signAgent;
    /** Дата и время регистрации. */
    private long dateTime;

    public RegistrationResults() {
        super(Parameter.REGISTRATION_RESULTS);
    }

    /**
     * Преобразовать параметр Инкотекс к двоичному массиву.
     * Поддерживается только чтение.
     * @return - массив байтов.
     */
    @Override
    public byte[] toBytes() {
        throw new ProtocolException("Read-only parameter");
    }

    @Override
    public void parse (long length, ByteArrayInputStream stream) {
        // The read order here differs from the field declarations and from toString, and it is
        // this order that must match the incoming bytes. The length argument is not consulted.
        dateTime = BinaryUtils.readLittleEndianLong(4, stream);

        inn = BinaryUtils.readCp866String(12, stream);

        kktRegNumber = BinaryUtils.readCp866String(20, stream);

        taxSystemCode = BinaryUtils.readLittleEndianLong(1, stream);
        // Each raw code is handed to fromCode as a long, so how an unknown code is handled depends
        // on those enums.
        kktMode = KktMode.fromCode(BinaryUtils.readLittleEndianLong(1, stream));
        signAgent = SignAgent.fromCode(BinaryUtils.readLittleEndianLong(1, stream));

    }

    /**
     * ИНН.
     * @return - ИНН.
     */
    public String getInn() {
        return inn;
    }

    @Override
    public String toString() {
        return "RegistrationResults{" +
                "dateTime=" + dateTime +
                ", inn=" + inn +
                ", kktRegNumber=" + kktRegNumber +
                ", taxSystemCode=" + taxSystemCode +
                ", kktMode=" + kktMode +
                ", signAgent=" + signAgent +
                '}';
    }
}
