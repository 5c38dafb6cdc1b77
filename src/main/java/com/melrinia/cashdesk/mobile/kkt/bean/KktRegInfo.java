/*
 * Registration details of a cash register: its factory number, the fiscal drive's factory number
 * and the drive's state. All three are set only in the constructor and have no setters, so an
 * instance does not change after creation.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import com.melrinia.cashdesk.mobile.enums.FnStateManual;

public class KktRegInfo {

    /**
     * 	Заводской номер ККТ
     */
    private String kktFactoryNumber;

    /**
     * Заводской номер ФН
     */
    private String fnFactoryNumber;

    /**
     * 	Состояние ФН
     */
    private FnStateManual fnState;

    public KktRegInfo(String kktFactoryNumber, String fnFactoryNumber, FnStateManual fnState) {
        this.kktFactoryNumber = kktFactoryNumber;
        this.fnFactoryNumber = fnFactoryNumber;
        this.fnState = fnState;
    }

    public String getFnFactoryNumber() {
        return fnFactoryNumber;
    }

    public FnStateManual getFnState() {
        return fnState;
    }

    public String getKktFactoryNumber() {
        return kktFactoryNumber;
    }
}
