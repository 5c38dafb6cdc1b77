/*
 * Carries one notification: header and body text, a life window bounded by lifeStart and lifeEnd,
 * target platforms, creation and change stamps, and a read flag. The fields are plain storage, and
 * nothing here checks that lifeStart precedes lifeEnd or filters by platform.
 */
package com.melrinia.cashdesk.client.bean;

import java.io.Serializable;
import java.util.List;

public class NotificationDto implements Serializable {
    public NotificationDto() {
    }

    /**
     * Sets every field except isRead, which therefore starts false; only setRead changes it. id
     * takes a primitive long and can never be null, while the other numbers are boxed and may be.
     */
    public NotificationDto(long id, Long lifeStart, Long lifeEnd, String header,
                           String body, List<DestinationPlatformDto> destinations,
                           Long created, Long changed) {
        this.id = id;
        this.lifeStart = lifeStart;
        this.lifeEnd = lifeEnd;
        this.header = header;
        this.body = body;
        this.destinations = destinations;
        this.created = created;
        this.changed = changed;
    }

    public String getBody() {
        return body;
    }

    public Long getChanged() {
        return changed;
    }

    public Long getCreated() {
        return created;
    }

    public List<DestinationPlatformDto> getDestinations() {
        return destinations;
    }

    public String getHeader() {
        return header;
    }

    public long getId() {
        return id;
    }

    public Long getLifeEnd() {
        return lifeEnd;
    }

    public Long getLifeStart() {
        return lifeStart;
    }

    /**
     * The field is named isRead, but the accessor pair is isRead/setRead, so bean-style naming
     * exposes a boolean property called read.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setChanged(Long changed) {
        this.changed = changed;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setDestinations(List<DestinationPlatformDto> destinations) {
        this.destinations = destinations;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLifeEnd(Long lifeEnd) {
        this.lifeEnd = lifeEnd;
    }

    public void setLifeStart(Long lifeStart) {
        this.lifeStart = lifeStart;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    private long id;
    private Long lifeStart;
    private Long lifeEnd;
    private String header;
    private String body;
    private List<DestinationPlatformDto> destinations;
    private Long created;
    private Long changed;
    private boolean isRead = false;

}
