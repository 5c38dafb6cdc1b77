/*
 * Mutable bean holding agent details for a fiscal document: an operation string, the transfer
 * side's name, address and transferInn, and three phone lists. Every field starts null and changes
 * only through its setter, and nothing is validated or copied on the way in or out.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import java.util.List;

public class Agent {

    private String operation;
    /**
     * The lists are stored and returned by reference, so changing a list after passing it to a
     * setter also changes what this bean holds.
     */
    private List<String> phones;
    private List<String> receiverPhones;
    private String transferAddress;
    private String transferInn;
    private String transferName;
    private List<String> transferPhones;

    public String getOperation() {
        return operation;
    }

    public List<String> getPhones() {
        return phones;
    }

    public List<String> getReceiverPhones() {
        return receiverPhones;
    }

    public String getTransferAddress() {
        return transferAddress;
    }

    public String getTransferInn() {
        return transferInn;
    }

    public String getTransferName() {
        return transferName;
    }

    public List<String> getTransferPhones() {
        return transferPhones;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public void setReceiverPhones(List<String> receiverPhones) {
        this.receiverPhones = receiverPhones;
    }

    public void setTransferAddress(String transferAddress) {
        this.transferAddress = transferAddress;
    }

    public void setTransferInn(String transferInn) {
        this.transferInn = transferInn;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public void setTransferPhones(List<String> transferPhones) {
        this.transferPhones = transferPhones;
    }
}
