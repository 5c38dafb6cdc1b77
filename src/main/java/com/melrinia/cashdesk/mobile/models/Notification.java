/*
 * Carries one notification: id, header, body, a lifeStart/lifeEnd pair, a read flag and a
 * destination list. Implementing Serializable lets it pass through Java serialization. It is built
 * either with the full constructor or with the no-argument constructor followed by chained
 * setters, each of which returns this.
 */
package com.melrinia.cashdesk.mobile.models;

import java.io.Serializable;
import java.util.List;

public class Notification implements Serializable {
    private Integer id;
    private String header;
    private String body;
    private Long lifeStart;
    private Long lifeEnd;
    private boolean isRead;
    private List<String> destinations;

    /**
     * The arguments end with destinations and then isRead, which is not the order of the fields.
     * Every value is stored as given, and null is accepted for any reference argument.
     */
    public Notification(Integer id, String header, String body,
                        Long lifeStart, Long lifeEnd, List<String> destinations, boolean isRead) {
        this.id = id;
        this.header = header;
        this.body = body;
        this.lifeStart = lifeStart;
        this.lifeEnd = lifeEnd;
        this.destinations = destinations;
        this.isRead = isRead;
    }

    public Notification() {
        isRead = false;
    }

    public String getBody() {
        return body;
    }

    public List<String> getDestinations() {
        return destinations;
    }

    public String getHeader() {
        return header;
    }

    public Integer getId() {
        return id;
    }

    public Long getLifeEnd() {
        return lifeEnd;
    }

    public Long getLifeStart() {
        return lifeStart;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * Returns this so calls can chain, as in new
     * Notification().setId(1).setHeader(h).setRead(true).
     */
    public Notification setBody(String body) {
        this.body = body;
        return this;
    }

    public Notification setDestinations(List<String> destinations) {
        this.destinations = destinations;
        return this;
    }

    public Notification setHeader(String header) {
        this.header = header;
        return this;
    }

    public Notification setId(Integer id) {
        this.id = id;
        return this;
    }

    public Notification setLifeEnd(Long lifeEnd) {
        this.lifeEnd = lifeEnd;
        return this;
    }

    public Notification setLifeStart(Long lifeStart) {
        this.lifeStart = lifeStart;
        return this;
    }

    public Notification setRead(boolean isRead) {
        this.isRead = isRead;
        return this;
    }
}
