/*
 * Response holding one Order that pairs a status string with a DstToken. The constructor builds
 * the Order from its two arguments, so callers see the nesting order, then status and dstToken.
 */
package com.melrinia.cashdesk.client.bean.rnkb.response;

import com.melrinia.cashdesk.client.bean.rnkb.model.DstToken;

public class CardNumberRncbResponse {
    private Order order;

    public CardNumberRncbResponse(String status, DstToken token) {
        this.order = new Order(status, token);
    }

    public Order getOrder() {
        return this.order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * Static nested class, so an Order can be built without an enclosing response, for example to
     * pass to setOrder.
     */
    public static class Order {
        private String status;
        private DstToken dstToken;

        public Order(String status, DstToken dstToken) {
            this.status = status;
            this.dstToken = dstToken;
        }

        public DstToken getDstToken() {
            return this.dstToken;
        }

        public String getStatus() {
            return this.status;
        }

        public void setDstToken(DstToken dstToken) {
            this.dstToken = dstToken;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
