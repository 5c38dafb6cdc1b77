/*
 * Extends GetOnlineOrderRequest with a free-text reason and a Long request time, both null until
 * their setters are called; everything else comes from the parent class unchanged.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Запрос состояния заказа
 */
public class OrderStatusRequest extends GetOnlineOrderRequest {
    // Причина
    private String reasonMessage;
    // Время запроса
    private Long requestTime;

    public String getReasonMessage() {
        return reasonMessage;
    }

    public Long getRequestTime() {
        return requestTime;
    }

    public void setReasonMessage(String reasonMessage) {
        this.reasonMessage = reasonMessage;
    }

    public void setRequestTime(Long requestTime) {
        this.requestTime = requestTime;
    }
}
