/*
 * Lists the value kinds a fiscal tag can carry; AtolFnTag's constants use only BYTE and STRING.
 */
package com.melrinia.cashdesk.hardware.atol;

public enum AtolFnTagType {
    RAW("Байтовые флаги"), BYTE("Byte"), STRING("String");

    private String name;

    AtolFnTagType(String name) {
        this.name = name;
    }

    /**
     * The output ends with the constant identifier, for example AtolFnTagType{name='Byte'} BYTE.
     */
    @Override
    public String toString() {
        return "AtolFnTagType{" +
                "name='" + name + '\'' +
                "} " + super.toString();
    }
}
