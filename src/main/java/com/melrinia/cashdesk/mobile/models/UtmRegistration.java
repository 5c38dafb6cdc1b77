/*
 * Pairs a registration cheque with the response to it, so both can be handled as one value. Each
 * part is set independently and stays null until its setter runs.
 */
package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.egais.simplexml.Cheque;
import com.melrinia.cashdesk.egais.simplexml.ChequeResponse;

/**
 * Фасад для получения данных по чеку регистрации и ответу на чек регистрации
 */
public class UtmRegistration {

    private ChequeResponse chequeResponse;

    private Cheque cheque;

    public Cheque getCheque() {
        return cheque;
    }

    public ChequeResponse getChequeResponse() {
        return chequeResponse;
    }

    public void setCheque(Cheque cheque) {
        this.cheque = cheque;
    }

    public void setChequeResponse(ChequeResponse chequeResponse) {
        this.chequeResponse = chequeResponse;
    }
}
