package com.melrinia.cashdesk.hardware.astral.pojo.request;

/**
 * Вспомогательный класс для описания сумм оплаты по типам оплаты.
 */
public class Payment {

    /**
     * Integer cash
     * Сумма оплаты наличными средствами.
     */
    private Integer cash;

    /**
     * Integer ecash
     * Сумма оплаты безналичными средствами.
     */
    private Integer ecash;

    /**
     * Integer prepayment
     * Сумма оплаты предоплатой.
     */
    private Integer prepayment;

    /**
     * Integer credit
     * Сумма оплаты постоплатой.
     */
    private Integer credit;

    /**
     * Integer consideration
     * Сумма встречным предоставлением.
     */
    private Integer consideration;

    /**
     * Конструктор класса. Задаёт значения сумм оплаты.
     * @param cash Сумма оплаты наличными средствами.
     * @param ecash Сумма оплаты безналичными средствами.
     * @param prepayment Сумма оплаты предоплатой.
     * @param credit Сумма оплаты постоплатой.
     * @param consideration Сумма встречным предоставлением.
     */
    public Payment(Integer cash, Integer ecash, Integer prepayment, Integer credit, Integer consideration) {
        // Each amount may be null; a null amount is omitted from JSON under default Gson settings,
        // while zero is sent as 0.
        this.cash = cash;
        this.ecash = ecash;
        this.prepayment = prepayment;
        this.credit = credit;
        // No check is made that the amounts add up to the receipt total.
        this.consideration = consideration;
    }

    /**
     * Setter cash
     * @param cash Сумма оплаты наличными средствами.
     */
    public void setCash(Integer cash) {
        this.cash = cash;
    }

    /**
     * Setter consideration
     * @param consideration Сумма оплаты встречным предоставлением.
     */
    public void setConsideration(Integer consideration) {
        this.consideration = consideration;
    }

    /**
     * Setter credit
     * @param credit Сумма оплаты постоплатой.
     */
    public void setCredit(Integer credit) {
        this.credit = credit;
    }

    /**
     * Setter ecash
     * @param ecash Сумма оплаты безналичными средствами.
     */
    public void setEcash(Integer ecash) {
        this.ecash = ecash;
    }

    /**
     * Setter prepayment
     * @param prepayment Сумма оплаты предоплатой.
     */
    public void setPrepayment(Integer prepayment) {
        this.prepayment = prepayment;
    }
}
