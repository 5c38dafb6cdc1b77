/*
 * Plain mutable holder for a reason text and a responsible person's name, both null until set.
 */
package com.melrinia.cashdesk.client.bean;

public class AdditionalInfo {

    private String reason;
    private String responsiblePerson;


    public String getReason() {
        return reason;
    }

    public String getResponsiblePerson() {
        return responsiblePerson;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResponsiblePerson(String responsiblePerson) {
        this.responsiblePerson = responsiblePerson;
    }
}
