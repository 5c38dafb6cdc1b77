package ru.fenvavo.util.d200lib.enums;

public enum D200SpecialSymbol {

    STX(0x02),
    ETX(0x03),
    EOT(0x04),
    ACK(0x06),
    BEL(0x07),
    NAK(0x15),
    /**
     * The "#" character's byte code.
     */
    NEW_PROTOCOL_MARK((byte) "#".charAt(0));

    private final byte code;

    D200SpecialSymbol(int code) {
        this.code = (byte) code;
    }

    /**
     * Returns corresponding {@link D200SpecialSymbol} for the given char's code
     *
     * @param code char's code
     * @return corresponding {@link D200SpecialSymbol} for the given char's code
     * @throws IllegalArgumentException if there is no special symbol for given char's code
     */
    public static D200SpecialSymbol getByCode(byte code) {
        // Linear search over the few constants; each code is unique, so at most one matches.
        for (D200SpecialSymbol symbol : values()) {
            if (symbol.getCode() == code) {
                return symbol;
            }
        }
        // Unknown codes are an error here, unlike CardEntryType, which falls back to a default.
        throw new IllegalArgumentException("Wrong code!");
    }

    public byte getCode() {
        return code;
    }
}
