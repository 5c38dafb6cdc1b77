/*
 * Carries the outcome of a payment back to SDK callers: the transaction, schedule item, linked
 * card, EMV tags, card hash, deferred data, terminal name and whether a signature is needed.
 * Getters are public while all setters except setAttachedCard are package-private, so only code in
 * this package fills it in. setCardHash, setDeferredData and setTranId return this, so they can be
 * chained.
 */
package ibox.pro.sdk.external;

import ibox.pro.sdk.external.entities.LinkedCard;
import ibox.pro.sdk.external.entities.ScheduleItem;
import ibox.pro.sdk.external.entities.TransactionItem;

import java.io.Serializable;
import java.util.HashMap;

public final class PaymentResultContext implements Serializable {
    private static final long serialVersionUID = 610843875195884412L;

    private LinkedCard attachedCard;
    private String cardHash;
    private String deferredData;
    private HashMap<String,String> emvData;
    private boolean requiresSignature;
    private ScheduleItem scheduleItem;
    private String terminalName;
    private String tranId;
    private TransactionItem transactionItem;

    public String getTranId() {
        // A transaction item takes priority over the stored tranId; with tranId "A" and an item
        // whose ID is "B", this returns "B", and tranId is returned only while no item is set.
        return transactionItem == null ? tranId : transactionItem.getID();
    }

    public LinkedCard getAttachedCard() {
        return attachedCard;
    }

    public String getCardHash() {
        return cardHash;
    }

    public String getDeferredData() {
        return deferredData;
    }

    public HashMap<String,String> getEmvData() {
        // Returns the stored map itself, so a caller's changes to it show up in this object.
        return emvData;
    }

    public ScheduleItem getScheduleItem() {
        return scheduleItem;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public TransactionItem getTransactionItem() {
        return transactionItem;
    }

    public boolean isRequiresSignature() {
        return requiresSignature;
    }

    public void setAttachedCard(LinkedCard attachedCard) {
        this.attachedCard = attachedCard;
    }

    PaymentResultContext setCardHash(String cardHash) {
        this.cardHash = cardHash;
        return this;
    }

    PaymentResultContext setDeferredData(String deferredData) {
        this.deferredData = deferredData;
        return this;
    }

    void setEmvData(HashMap<String,String> emvData) {
        this.emvData = emvData;
    }

    void setRequiresSignature(boolean requiresSignature) {
        this.requiresSignature = requiresSignature;
    }

    void setScheduleItem(ScheduleItem scheduleItem) {
        this.scheduleItem = scheduleItem;
    }

    void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    PaymentResultContext setTranId(String tranId) {
        this.tranId = tranId;
        return this;
    }

    void setTransactionItem(TransactionItem transactionItem) {
        this.transactionItem = transactionItem;
    }
}
