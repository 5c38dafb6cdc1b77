/*
 * Payment status response: one Order carrying the order id, type reference, current and previous
 * status, the login tied to the last status, amount, currency, creation time, title, and a Type
 * with two permission flags. The top constructor takes every value flat and assembles Order and
 * Type in one step. Amount is a BigDecimal, while times and statuses stay as unparsed strings.
 */
package com.melrinia.cashdesk.client.bean.rnkb.response;

import java.math.BigDecimal;

public class CheckPaymentRncbResponse {
    private Order order;

    /**
     * Eleven arguments with several adjacent Strings: status and prevStatus, or currency and
     * createTime, can be swapped without a compile error.
     */
    public CheckPaymentRncbResponse(int id, String typeRid, String status, String prevStatus, String lastStatusLogin,
                                    BigDecimal amount, String currency, String createTime, String title, boolean allowVoid, boolean allowCVV2) {
        // The same title argument goes into both Order and Type, so both start equal. They are
        // separate fields afterwards, and setTitle on one does not update the other.
        this.order = new Order(id, typeRid, status, prevStatus, lastStatusLogin, amount, currency, createTime, title, new Type(allowVoid, title, allowCVV2));
    }

    public Order getOrder() {
        return this.order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * Inner non-static class, so creating an Order outside this class needs an enclosing response
     * instance, as in response.new Order(...).
     */
    public class Order {
        private int id;
        private String typeRid;
        private String status;
        private String prevStatus;
        private String lastStatusLogin;
        /**
         * BigDecimal keeps the amount exact; for example, 10.10 stays 10.10 with scale 2 and does
         * not become a double approximation. It is null if null was passed.
         */
        private BigDecimal amount;
        private String currency;
        private String createTime;
        private String title;
        /**
         * Built by the outer constructor from allowVoid, title and allowCVV2. It is returned by
         * reference, so flipping flags on the getter's result changes this order.
         */
        private Type type;

        public Order(int id, String typeRid, String status, String prevStatus,
                     String lastStatusLogin, BigDecimal amount, String currency,
                     String createTime, String title, Type type) {
            this.id = id;
            this.typeRid = typeRid;
            this.status = status;
            this.prevStatus = prevStatus;
            this.lastStatusLogin = lastStatusLogin;
            this.amount = amount;
            this.currency = currency;
            this.createTime = createTime;
            this.title = title;
            this.type = type;
        }

        public BigDecimal getAmount() {
            return this.amount;
        }

        public String getCreateTime() {
            return this.createTime;
        }

        public String getCurrency() {
            return this.currency;
        }

        public int getId() {
            return this.id;
        }

        public String getLastStatusLogin() {
            return this.lastStatusLogin;
        }

        public String getPrevStatus() {
            return this.prevStatus;
        }

        public String getStatus() {
            return this.status;
        }

        public String getTitle() {
            return this.title;
        }

        public Type getType() {
            return this.type;
        }

        public String getTypeRid() {
            return this.typeRid;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLastStatusLogin(String lastStatusLogin) {
            this.lastStatusLogin = lastStatusLogin;
        }

        public void setPrevStatus(String prevStatus) {
            this.prevStatus = prevStatus;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public void setTypeRid(String typeRid) {
            this.typeRid = typeRid;
        }
    }

    /**
     * Holds the two flags and a copy of the order title; it is also an inner class that needs an
     * enclosing response to construct.
     */
    public class Type {
        private boolean allowVoid;
        private String title;
        private boolean allowCVV2;

        /**
         * The argument order here is flag, string, flag, while the outer constructor takes title
         * first and then allowVoid and allowCVV2 as its last two parameters.
         */
        public Type(boolean allowVoid, String title, boolean allowCVV2) {
            this.allowVoid = allowVoid;
            this.title = title;
            this.allowCVV2 = allowCVV2;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean isAllowCVV2() {
            return this.allowCVV2;
        }

        public boolean isAllowVoid() {
            return this.allowVoid;
        }

        public void setAllowCVV2(boolean allowCVV2) {
            this.allowCVV2 = allowCVV2;
        }

        public void setAllowVoid(boolean allowVoid) {
            this.allowVoid = allowVoid;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
