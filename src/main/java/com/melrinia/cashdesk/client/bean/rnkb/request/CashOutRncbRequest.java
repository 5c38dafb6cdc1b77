/*
 * Cash-out request holding one Tran with the amount as a string, nested as tran, then amount and
 * phase.
 */
package com.melrinia.cashdesk.client.bean.rnkb.request;

public class CashOutRncbRequest {
    private Tran tran;

    /**
     * The amount string is stored as given, with no parsing or range check.
     */
    public CashOutRncbRequest(String amount) {
        this.tran = new Tran(amount);
    }

    public Tran getTran() {
        return this.tran;
    }

    public void setTran(Tran tran) {
        this.tran = tran;
    }

    static class Tran {
        /**
         * Defaults to "Single"; the constructor leaves it unchanged, so only setPhase alters it.
         */
        private String phase = "Single";
        private String amount;

        public Tran(String amount) {
            this.amount = amount;
        }

        public String getAmount() {
            return this.amount;
        }

        public String getPhase() {
            return this.phase;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setPhase(String phase) {
            this.phase = phase;
        }
    }
}
