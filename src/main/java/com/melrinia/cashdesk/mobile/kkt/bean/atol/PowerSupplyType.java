/*
 * Three power-source numbers, 0 to 2, each with a Russian label. getByType scans them to turn a
 * number into its label.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.atol;

public enum PowerSupplyType {

    EXTERNALSUPPLY(0, "Внешний блок питания"),
    CLOCKACCUM(1, "Батарея часов"),
    INTERNALACCUM(2, "Встроенные аккумуляторы");

    private Integer typeInt;
    private String value;

    PowerSupplyType(Integer typeInt, String value) {
        this.typeInt = typeInt;
        this.value = value;
    }

    public static String getByType(Integer typeInt){
        for (PowerSupplyType powerSupplyType : PowerSupplyType.values()){
            // A null argument or an unlisted number such as 3 matches no constant, so the method
            // returns "".
            if (powerSupplyType.typeInt.equals(typeInt)){
                return powerSupplyType.value;
            }
        }
        return "";
    }
}
