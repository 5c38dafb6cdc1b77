/*
 * Data holder for one provider in a catalog: an id, name, url and creation value, each with a
 * getter and setter.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Поставщик услуг СБП из каталога (plugins-api/marketplace).
 */
public class SbpProvider {

    private Long id;
    private String name;
    private String url;
    /**
     * A Long, so it is null when absent; nothing in this class fixes its unit.
     */
    private Long created;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }
}
