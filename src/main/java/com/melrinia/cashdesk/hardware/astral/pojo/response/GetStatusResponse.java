package com.melrinia.cashdesk.hardware.astral.pojo.response;

import java.util.Date;

/**
 * Response to get cash machine state command.
 */
public class GetStatusResponse extends AbstractResponse {
    /**
     * Info about current check state.
     */
    private CheckInfo checkInfo;

    /**
     * Cash machine datetime.
     */
    private Date dateTime;

    /**
     * Info about FN.
     */
    private FnInfo fnInfo;

    /**
     * True, if paper is present.
     * False, otherwise.
     */
    private Boolean paperPresence;

    /**
     * Info about current shift state.
     */
    private ShiftInfo shiftInfo;

    /**
     * Getter.
     *
     * @return checkInfo
     */
    public CheckInfo getCheckInfo() {
        // This nested object can be null; check it before reading check state.
        return checkInfo;
    }

    /**
     * Getter.
     *
     * @return dateTime
     */
    public Date getDateTime() {
        // This returns the stored mutable Date and can be null.
        return dateTime;
    }

    /**
     * Getter.
     *
     * @return fnInfo
     */
    public FnInfo getFnInfo() {
        // This nested object can be null; check it before reading FN state.
        return fnInfo;
    }

    /**
     * Getter.
     *
     * @return paperPresence
     */
    public Boolean getPaperPresence() {
        // This is a Boolean and can be null, which is neither true nor false; unboxing it then
        // throws.
        return paperPresence;
    }

    /**
     * Getter.
     *
     * @return shiftInfo
     */
    public ShiftInfo getShiftInfo() {
        // This nested object can be null; check it before reading shift state.
        return shiftInfo;
    }
}
