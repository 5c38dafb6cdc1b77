package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.enums.VatCode;
import com.melrinia.cashdesk.hardware.astral.pojo.model.Extra;
import com.melrinia.cashdesk.hardware.astral.pojo.response.AddGoodsResponse;
import com.google.gson.Gson;

/**
 * Команда регистрации в чеке позиции с указанием количества и суммы.
 */
public class AddGoods extends AbstractRequest<AddGoodsResponse> {

    /**
     * String nomenclatureCode
     * Код товарной номенклатуры.
     */
    private String nomenclatureCode;

    /**
     * Integer productID
     * Код товара.
     */
    private Integer productID;

    /**
     * String productName
     * Наименование товара.
     */
    private String productName;

    /**
     * Integer qty
     * Количество товара.
     */
    private Integer qty;

    /**
     * Integer section
     * Номер секции.
     */
    private Integer section;

    /**
     * Integer taxCode
     * Код группы налогов.
     */
    private Integer taxCode;

    /**
     * Integer paymentFormCode
     * Признак способа расчета.
     */
    private Integer paymentFormCode;

    /**
     * Integer price
     * Цена товара.
     */
    private Integer price;

    /**
     * Extra extra
     * Дополнительные данные позиции.
     */
    private Extra extra;

    /**
     * Конструктор класса. Задаёт значения для передаваемых полей команды.
     * @param nomenclatureCode Код товарной номенклатуры.
     * @param productID Код товара.
     * @param productName Наименование товара.
     * @param qty Количество товара.
     * @param section Номер секции.
     * @param vatCode Код группы налогов.
     * @param paymentFormCode Признак способа расчета.
     * @param price Цена товара.
     * @param extra Дополнительные данные позиции.
     */
    public AddGoods(String nomenclatureCode, Integer productID, String productName, Integer qty, Integer section, VatCode vatCode, int paymentFormCode, Integer price, Extra extra) {
        this.nomenclatureCode = nomenclatureCode;
        this.productID = productID;
        this.productName = productName;
        this.qty = qty;
        this.section = section;
        // A null vatCode throws NullPointerException here, because the code is read from the enum
        // at construction.
        this.taxCode = vatCode.getCode();
        // The int parameter is autoboxed, so paymentFormCode is never null after construction,
        // though setPaymentFormCode can later set it to null.
        this.paymentFormCode = paymentFormCode;
        this.price = price;
        this.extra = extra;
    }

    /**
     * Переопределение метода определения JSON-строки в класс ответа команды.
     * @param gson Сериализатор Gson.
     * @param json JSON-строка ответа.
     * @return Класс ответа данной команды.
     */
    @Override
    public AddGoodsResponse parse(Gson gson, String json) {
        // Gson maps the response by field name into AddGoodsResponse, and JSON fields with no
        // matching field are ignored.
        return gson.fromJson(json, AddGoodsResponse.class);
    }

    /**
     * Getter extra
     * @return Дополнительные данные позиции.
     */
    public Extra getExtra() {
        return extra;
    }

    /**
     * Getter nomenclatureCode
     * @return Код товарной номенклатуры.
     */
    public String getNomenclatureCode() {
        return nomenclatureCode;
    }

    /**
     * Getter paymentFormCode
     * @return Признак способа расчета.
     */
    public Integer getPaymentFormCode() {
        return paymentFormCode;
    }

    /**
     * Getter price
     * @return Цена товара.
     */
    public Integer getPrice() {
        return price;
    }

    /**
     * Getter productID
     * @return Код товара.
     */
    public Integer getProductID() {
        return productID;
    }

    /**
     * Getter productName
     * @return Наименование товара.
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Getter qty
     * @return Количество товара.
     */
    public Integer getQty() {
        return qty;
    }

    /**
     * Getter section
     * @return Номер секции.
     */
    public Integer getSection() {
        return section;
    }

    /**
     * Getter taxCode
     * @return Код группы налогов.
     */
    public Integer getTaxCode() {
        return taxCode;
    }

    /**
     * Setter extra
     * @param extra Дополнительные данные позиции.
     */
    public void setExtra(Extra extra) {
        // The Extra object is stored by reference, so later changes to it by the caller appear in
        // this request.
        this.extra = extra;
    }

    /**
     * Setter nomenclatureCode
     * @param nomenclatureCode Код товарной номенклатуры.
     */
    public void setNomenclatureCode(String nomenclatureCode) {
        this.nomenclatureCode = nomenclatureCode;
    }

    /**
     * Setter paymentFormCode
     * @param paymentFormCode Признак способа расчета.
     */
    public void setPaymentFormCode(Integer paymentFormCode) {
        this.paymentFormCode = paymentFormCode;
    }

    /**
     * Setter price
     * @param price Цена товара.
     */
    public void setPrice(Integer price) {
        this.price = price;
    }

    /**
     * Setter productID
     * @param productID Код товара.
     */
    public void setProductID(Integer productID) {
        this.productID = productID;
    }

    /**
     * Setter productName
     * @param productName Наименование товара.
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Setter qty
     * @param qty Количество товара.
     */
    public void setQty(Integer qty) {
        this.qty = qty;
    }

    /**
     * Setter section
     * @param section Номер секции.
     */
    public void setSection(Integer section) {
        this.section = section;
    }

    /**
     * Setter taxCode
     * @param taxCode Код группы налогов.
     */
    public void setTaxCode(Integer taxCode) {
        // This setter bypasses VatCode, so any integer can be stored here, including one that no
        // VatCode constant defines.
        this.taxCode = taxCode;
    }
}
