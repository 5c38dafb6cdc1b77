/*
 * Holds one numbered property with a description and either a code-to-text map or an integer
 * min/max range, depending on which constructor builds it.
 */
package com.melrinia.cashdesk.mobile.models.atol;

import java.util.Map;

public class AtolNumProperty {
    private int number;
    private String description;
    private Map<Integer, String> map;
    /**
     * Boxed so the map constructor can leave it unset; stays null until the range constructor or
     * setMin supplies a value.
     */
    private Integer min;
    private Integer max;

    public AtolNumProperty(int number, String description, Map<Integer, String> map) {
        this.number = number;
        this.description = description;
        this.map = map;
    }

    /**
     * Unboxes max, so on an object built with the map constructor and never given setMax this
     * throws NullPointerException.
     */
    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public AtolNumProperty(int number, String description, int min, int max) {
        this.number = number;
        this.description = description;
        this.min = min;
        this.max = max;
    }

    public String getDescription() {
        return description;
    }

    public Map<Integer, String> getMap() {
        return map;
    }

    public int getNumber() {
        return number;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMap(Map<Integer, String> map) {
        this.map = map;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
