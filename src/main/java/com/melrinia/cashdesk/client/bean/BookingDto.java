/*
 * Mutable booking record holding the client's name and phone, the creator, a place id, the number
 * of persons, start and end times and a visibility flag.
 */
package com.melrinia.cashdesk.client.bean;

public class BookingDto {

    private String clientName;

    private String clientPhone;

    private String creator;

    /**
     * The times, id, placeId and persons are primitives, so unset values read as 0 and an unset id
     * cannot be told apart from id 0.
     */
    private long endTime;

    private long id;

    private int persons;

    private long placeId;

    private long startTime;

    /**
     * Defaults to false when never set.
     */
    private boolean visible;

    public String getClientName() {
        return clientName;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public String getCreator() {
        return creator;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public int getPersons() {
        return persons;
    }

    public long getPlaceId() {
        return placeId;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPersons(int persons) {
        this.persons = persons;
    }

    public void setPlaceId(long placeId) {
        this.placeId = placeId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
