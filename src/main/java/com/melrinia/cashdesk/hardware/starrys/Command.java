package com.melrinia.cashdesk.hardware.starrys;

/**
 * Команды ККТ: код и подкод по протоколу RS232, имя метода HTTP API (POST на базовый адрес + имя)
 * и пароль по умолчанию. Пароль null означает, что команду выполняет кассир с паролем драйвера;
 * служебные команды идут с паролем администратора.
 */
public enum Command {
    NO_OPERATION(0x01, null, "NoOperation", true),
    LONG_DEVICE_STATUS(0x02, null, "LongDeviceStatus", true),

    GET_TABLE_DATA(0x1D, null, "GetTableData", true),
    GET_TABLE_FIELD(0x1E, null, "GetTableField", true),
    SET_TABLE_FIELD(0x1F, null, "SetTableField", true),

    PREPARE_DATE(0x20, null, "PrepareDate", true),
    PREPARE_TIME(0x21, null, "PrepareTime", true),
    CONFIRM_DATE(0x22, null, "ConfirmDate", true),

    FEED_PAPER(0x30, null, "FeedPaper", false),
    CUT_PAPER(0x31, null, "CutPaper", false),
    PRINT_STRING(0x32, null, "PrintString", false),
    PRINT_STRING_BOLD(0x33, null, "PrintStringBold", false),

    OPEN_TURN(0x40, null, "OpenTurn", false),
    CLOSE_TURN(0x41, null, "CloseTurn", false),
    INTERMEDIATE_TURN_REPORT(0x42, null, "IntermediateTurnReport", false),
    PRINT_REGISTERS(0x43, null, "PrintRegisters", false),

    OPEN_DOCUMENT(0x50, null, "OpenDocument", false),
    /**
     * These four share code 0x51 and differ only by subcode 1-4, so the RS232 code alone cannot
     * tell them apart.
     */
    SALE(0x51, 0x01, "Sale", false),
    SALE_RETURN(0x51, 0x02, "SaleReturn", false),
    PURCHASE(0x51, 0x03, "Purchase", false),
    PURCHASE_RETURN(0x51, 0x04, "PurchaseReturn", false),
    CLOSE_DOCUMENT(0x52, null, "CloseDocument", false),
    CANCEL_DOCUMENT(0x53, null, "CancelDocument", false),
    /**
     * 0x54 subcodes pick the attribute: 1 is line, 2 is customer phone or email, 3 is CGN.
     */
    ADD_LINE_ATTR(0x54, 0x01, "AddLineAttribute", false),
    ADD_PHONE_ATTR(0x54, 0x02, "AddPhoneOrEmailOfCustomer", false),
    ADD_CGN(0x54, 0x03, "AddCGNAttribute", false),

    /**
     * The correction steps share code 0x58 with subcodes 1-5.
     */
    CORRECTION_SET_TYPE(0x58, 0x01, "CorrectionSetType", false),
    CORRECTION_SET_DESC(0x58, 0x02, "CorrectionSetDesc", false),
    CORRECTION_SET_DOC_DATE(0x58, 0x03, "CorrectionSetDocDate", false),
    CORRECTION_SET_DOC_NUMBER(0x58, 0x04, "CorrectionSetDocNumber", false),
    MAKE_CORRECTION_DOCUMENT(0x58, 0x05, "MakeCorrectionDocument", false),

    REGISTRATION_REPORT(0x60, null, "RegistrationReport", true),
    RE_REGISTRATION_REPORT(0x61, null, "ReRegistrationReport", true),
    RE_REGISTRATION_REPORT_FN_CHANGE(0x62, null, "ReRegistrationReportFnChange", true),
    CLOSE_FISCAL_MODE(0x63, null, "CloseFiscalMode", true);

    /** Пароль системного администратора (строка 30 таблицы кассиров). */
    private static final long ADMIN_PASSWORD = 30L;

    /**
     * Every constant sets an RS232 code; subCommand is null except under the shared codes 0x51,
     * 0x54 and 0x58.
     */
    private final Integer commandRs232;
    private final Integer subCommand;
    private final String commandHttp;
    private final boolean admin;

    /**
     * admin only decides the password and plays no part in the codes.
     */
    Command(Integer commandRs232, Integer subCommand, String commandHttp, boolean admin) {
        this.commandRs232 = commandRs232;
        this.subCommand = subCommand;
        this.commandHttp = commandHttp;
        this.admin = admin;
    }

    /**
     * @return код команды RS232, null - команда по RS232 не поддерживается
     */
    public Integer getCommandRs232() {
        return commandRs232;
    }

    /**
     * @return подкод команды, null - у команды нет подкода
     */
    public Integer getSubCommand() {
        return subCommand;
    }

    public String getCommandHttp() {
        return commandHttp;
    }

    /**
     * Admin commands get 30, boxed; all others get null, which must not be read as password zero.
     */
    public Long getPassword() {
        return admin ? ADMIN_PASSWORD : null;
    }
}
