/*
 * Eight modes numbered 0 to 7, each with a Russian label. getValueByInt scans them to turn a mode
 * number into its label.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.atol;

public enum ModeType {
    CHOOSE(0, "Выбор"),
    REGISTRATION(1, "Регистрация"),
    XREPORT(2, "Х-отчеты"),
    ZREPORT(3, "Z-отчеты"),
    PROGRAM(4, "Программ."),
    ACCESSFP(5, "Доступ к ФП"),
    ACCESSECLZ(6, "Доступ к ЭКЛЗ"),
    EXT(7, "Доп.");


    private Integer modType;
    private String value;

    ModeType(Integer modType, String value) {
        this.modType = modType;
        this.value = value;
    }

    public static String getValueByInt(Integer modType){

        for (ModeType type : ModeType.values()){

            // equals with a null argument is false for every constant, so null, or an unlisted
            // number such as 9, gives "" rather than null.
            if (type.modType.equals(modType)){
                return type.value;
            }
        }
        return "";
    }

}
