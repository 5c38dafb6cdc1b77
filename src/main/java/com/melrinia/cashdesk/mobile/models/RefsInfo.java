/*
 * Describes one reference-data set by an optional id, its RefsType and a version number. The
 * two-argument constructor leaves id null.
 */
package com.melrinia.cashdesk.mobile.models;

public class RefsInfo {

    private Long id;

    private RefsType type;

    private Long version;

    public RefsInfo(Long id, RefsType type, Long version) {
        this.id = id;
        this.type = type;
        this.version = version;
    }

    @Override
    public String toString () {
        return "Справочник " + type + ", версия=" + version + '\n';
    }

    public RefsInfo(RefsType type, Long version) {
        this(null, type, version);
    }

    public Long getId() {
        return id;
    }

    public RefsType getType() {
        return type;
    }

    public Long getVersion() {
        return version;
    }

    public void setId (Long id) {
        this.id = id;
    }

    public void setType(RefsType type) {
        this.type = type;
    }

    public void setVersion(Long version) {
        this.version = version;
    }
}
