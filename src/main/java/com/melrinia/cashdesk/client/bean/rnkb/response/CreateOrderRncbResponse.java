/*
 * Response for a created order: one Order holding its numeric id, an hppUrl, a password, an access
 * token, a status and a CVV2 authorization status. Unlike the other responses, the constructor
 * takes a ready Order instead of building it from flat values.
 */
package com.melrinia.cashdesk.client.bean.rnkb.response;

public class CreateOrderRncbResponse {
    private Order order;

    /**
     * Order is a non-static inner class, so a caller needs an existing CreateOrderRncbResponse to
     * make one, as in response.new Order(...). It can then pass the result here or to setOrder.
     */
    public CreateOrderRncbResponse(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return this.order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public class Order {
        private int id;
        private String hppUrl;
        /**
         * Password and accessToken are stored and returned as plain Strings, with no masking or
         * transformation in this class.
         */
        private String password;
        private String accessToken;
        private String status;
        private String cvv2AuthStatus;

        public Order(int id, String hppUrl, String password, String accessToken, String status, String cvv2AuthStatus) {
            this.id = id;
            this.hppUrl = hppUrl;
            this.password = password;
            this.accessToken = accessToken;
            this.status = status;
            this.cvv2AuthStatus = cvv2AuthStatus;
        }

        public String getAccessToken() {
            return this.accessToken;
        }

        public String getCvv2AuthStatus() {
            return this.cvv2AuthStatus;
        }

        public String getHppUrl() {
            return this.hppUrl;
        }

        public int getId() {
            return this.id;
        }

        public String getPassword() {
            return this.password;
        }

        public String getStatus() {
            return this.status;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setCvv2AuthStatus(String cvv2AuthStatus) {
            this.cvv2AuthStatus = cvv2AuthStatus;
        }

        public void setHppUrl(String hppUrl) {
            this.hppUrl = hppUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
