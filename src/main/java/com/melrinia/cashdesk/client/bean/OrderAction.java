package com.melrinia.cashdesk.client.bean;

/**
 * Действия с заказом
 */
public enum OrderAction {

     /**
      * Description strings double as lookup keys for fromDescription, so renaming one breaks that
      * lookup.
      */
     FULL_PAYMENT("Оплата"),
     /**
      * The constant name is kept as spelled because it may be referenced elsewhere.
      */
     PREPAYMANT("Предоплата"),
     CREDIT("Передать в кредит"),
     ISSUE("Выдать заказ"),
     PAYMENT("Платеж");

    // Описание действия с заказом
    String description;

    OrderAction (String descr) {
        this.description = descr;
    }

    /**
     * Получить действие на основании его описания
     * @param description Описание
     * @return          Действие или null, если не найдено
     */
    static public OrderAction fromDescription(final String description) {
        // Unlike the status enum, this lookup never throws. A null or unknown description gives
        // null.
        if(description == null) {
            return null;
        }
        for(OrderAction item: OrderAction.values()) {
            // The match is exact and case-sensitive.
            if (item.description.equals(description)) {
                return  item;
            }
        }
        return null;
    }

    public String getDescription () {
        return this.description;
    }
}
