/*
 * Mutable bean linking a kkmId to a command queue name, a list of receipt queue names, and login
 * and password strings for the queues. equals and hashCode use only receiptQueues, commandQueue
 * and kkmId, so two records that differ only in their credentials compare equal.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

import java.util.List;
import java.util.Objects;

public class KkmQueue {

    private String commandQueue;
    private Long kkmId;
    private String queueLogin;
    private String queuePassword;
    private List<String> receiptQueues;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KkmQueue kkmQueue = (KkmQueue) o;
        // The lists are compared with List.equals, which is order-sensitive, so receipt queues
        // ["a","b"] and ["b","a"] make two objects unequal.
        return Objects.equals(receiptQueues, kkmQueue.receiptQueues) &&
                Objects.equals(commandQueue, kkmQueue.commandQueue) && Objects.equals(kkmId, kkmQueue.kkmId);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects share a hash;
        // changing the list after the object is placed in a HashSet changes its hash.
        return Objects.hash(receiptQueues, commandQueue, kkmId);
    }

    public String getCommandQueue() {
        return commandQueue;
    }

    public Long getKkmId() {
        return kkmId;
    }

    public String getQueueLogin() {
        return queueLogin;
    }

    public String getQueuePassword() {
        return queuePassword;
    }

    public List<String> getReceiptQueues() {
        return receiptQueues;
    }

    public void setCommandQueue(String commandQueue) {
        this.commandQueue = commandQueue;
    }

    public void setKkmId(Long kkmId) {
        this.kkmId = kkmId;
    }

    public void setQueueLogin(String queueLogin) {
        this.queueLogin = queueLogin;
    }

    public void setQueuePassword(String queuePassword) {
        this.queuePassword = queuePassword;
    }

    public void setReceiptQueues(List<String> receiptQueues) {
        this.receiptQueues = receiptQueues;
    }
}
