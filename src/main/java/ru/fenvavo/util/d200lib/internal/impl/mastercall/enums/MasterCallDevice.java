/*
 * Maps the single-byte device codes used in master-call commands to enum constants, with reverse
 * lookup from a byte.
 */
package ru.fenvavo.util.d200lib.internal.impl.mastercall.enums;

/**
 * Коды устройств
 */
public enum MasterCallDevice {

    /**
     * Код неопределенного устройства
     */
    UNKNOWN(0x00),

    /**
     * Код принтера
     */
    PRINTER(0x03),

    /**
     * Код LAN-интерфейса на устройстве
     */
    LAN(0x19),

    /**
     * Код бипера
     */
    BEEPER(0x20),

    /**
     * Код перезагрузки терминала
     */
    REBOOT(0x29);

    /**
     * Stored as a byte; the constructor keeps the low eight bits of its int argument, which is
     * enough for every listed value.
     */
    private final byte code;

    MasterCallDevice(int code) {
        this.code = (byte) code;
    }

    /**
     * Linear search over values(). Any byte that matches no constant returns UNKNOWN instead of
     * throwing, so callers cannot tell code 0x00 from an unmatched code.
     */
    public static MasterCallDevice getByCode(byte code) {
        for (MasterCallDevice masterCallDevice : MasterCallDevice.values()) {
            if (masterCallDevice.getCode() == code) {
                return masterCallDevice;
            }
        }
        return UNKNOWN;
    }

    public byte getCode() {
        return code;
    }
}
