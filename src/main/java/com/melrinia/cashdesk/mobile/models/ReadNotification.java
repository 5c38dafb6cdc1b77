package com.melrinia.cashdesk.mobile.models;

/**
 * A notification that a user has read: the row of the read-notifications table.
 */
public class ReadNotification {

    /**
     * The boxed id reads null, not 0, when absent.
     */
    private Integer id;
    private String userId;

    /**
     * Leaves id and userId null until the setters run.
     */
    public ReadNotification() {
    }

    public ReadNotification(Integer id, String userId) {
        this.id = id;
        this.userId = userId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
