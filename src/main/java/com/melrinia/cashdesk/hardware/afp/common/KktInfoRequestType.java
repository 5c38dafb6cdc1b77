/*
 * Maps each information request to its request number; these are 1, 3 and 4, and no constant uses
 * 2.
 */
package com.melrinia.cashdesk.hardware.afp.common;

public enum KktInfoRequestType
{
    FACTORY_NUMBER(1),
    INN(3),
    REGISTRATION_NUMBER(4);

    private int requestNumber;

    KktInfoRequestType(int requestNumber)
    {
        this.requestNumber = requestNumber;
    }

    public int getRequestNumber()
    {
        return requestNumber;
    }
}
