/*
 * Mutable bean describing a connector record: a numeric id, Long changed and created values, an
 * inn string, a queue name, a token and a ConnectorStatus. Every field starts null and changes
 * only through its setter, and no method checks the fields or ties them to one another.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

public class Connector {

    private Long changed;
    private Long created;
    private String description;
    private Long id;
    private String inn;
    private String queue;
    /**
     * Holds NEW, ACTIVE, BLOCKED or DELETED, or stays null if it is never set.
     */
    private ConnectorStatus status;
    private String token;

    public Long getChanged() {
        return changed;
    }

    public Long getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public Long getId() {
        return id;
    }

    public String getInn() {
        return inn;
    }

    public String getQueue() {
        return queue;
    }

    public ConnectorStatus getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public void setStatus(ConnectorStatus status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
