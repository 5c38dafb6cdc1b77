/*
 * Cash-out result laid out as tran, which holds approvalCode and a Match, which in turn holds
 * tranActionId and ridByPmo. The top constructor takes all three strings flat and builds Tran,
 * which builds Match, so one call fills the whole tree.
 */
package com.melrinia.cashdesk.client.bean.rnkb.response;

public class CashOutRncbResponse {
    private Tran tran;

    public CashOutRncbResponse(String approvalCode, String tranActionId, String ridByPmo) {
        this.tran = new Tran(approvalCode, tranActionId, ridByPmo);
    }

    public Tran getTran() {
        return this.tran;
    }

    public void setTran(Tran tran) {
        this.tran = tran;
    }

    /**
     * Tran and Match are non-static inner classes, so building either outside this class needs an
     * existing CashOutRncbResponse, as in response.new Tran(...).
     */
    public class Tran {
        private String approvalCode;
        private Match match;

        public Tran(String approvalCode, String tranActionId, String ridByPmo) {
            this.approvalCode = approvalCode;
            // Match is created here from the two id strings, so a Tran never starts with a null
            // match; setMatch can still replace it with null.
            this.match = new Match(tranActionId, ridByPmo);
        }

        public String getApprovalCode() {
            return this.approvalCode;
        }

        public Match getMatch() {
            return this.match;
        }

        public void setApprovalCode(String approvalCode) {
            this.approvalCode = approvalCode;
        }

        public void setMatch(Match match) {
            this.match = match;
        }
    }

    public class Match {
        private String tranActionId;
        private String ridByPmo;

        public Match(String tranActionId, String ridByPmo) {
            this.tranActionId = tranActionId;
            this.ridByPmo = ridByPmo;
        }

        public String getRidByPmo() {
            return this.ridByPmo;
        }

        public String getTranActionId() {
            return this.tranActionId;
        }

        public void setRidByPmo(String ridByPmo) {
            this.ridByPmo = ridByPmo;
        }

        public void setTranActionId(String tranActionId) {
            this.tranActionId = tranActionId;
        }
    }
}
