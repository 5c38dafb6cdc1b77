/*
 * Defines the client permissions, each with a bit index into a BigInteger permission mask, a
 * Russian display label and a counter flag. The code and label are exposed through
 * EnumCodeDescription. fromCode turns a stored number back into a constant through EnumUtils, and
 * hasPermission checks a single constant's bit in a mask. Every constant holds only final String,
 * int and boolean fields, so its state never changes after class initialisation.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigInteger;

/**
 * The code doubles as a bit position, and values reach 136, past the 64 bits of a long, which is
 * why masks are BigInteger. Codes run 0 to 78 without gaps, then 88 to 104, then 136. Bits 79 to
 * 87 and 105 to 135 belong to no constant, so no constant's check reads them.
 */
public enum Permission implements EnumCodeDescription {

    TO_EDIT("Редактирование Торговых объектов", 0, true),
    KKM_EDIT("Редактирование ККТ", 1, true),
    CARD_TERMINALS_EDIT("Редактирование платежного терминала", 2, true),
    EMPLOYEES_EDIT("Редактирование сотрудников", 3, true),
    EMPLOYEES_VIEW("Просмотр списка сотрудников", 4),
    RECEIPTS_VIEW("Просмотр истории чеков", 5),
    REPORTS("Отчеты и сменные операции", 6),
    NOMENCLATURES_EDIT("Редактирование справочника товаров", 7),
    NOMENCLATURES_VIEW("Просмотр справочника товаров", 8),
    COMPOSITE_GOODS_EDIT("Редактирование составных товаров", 9),
    RECEIPTS_ITEM_EDIT("Редактирование данных позиции в чеке", 10),
    RECEIPTS_ITEM_QUANTITY_EDIT("Редактирование количества позиций", 11),
    RECEIPTS_ITEM_REMOVE("Удаление позиции из чека", 12),
    RECEIPTS_REMOVE("Удаление чека", 13),
    RECEIPTS_ITEM_FREE("Позиция по свободной цене", 14),
    RECEIPTS_REFUND("Чек возврата", 15),
    RECEIPTS_PAYMENT_TYPE("Чек расхода", 16),
    RECEIPTS_ITEM_PRICE_EDIT("Редактирование цены и скидки", 17),
    ORGANIZATIONS_EDIT("Редактирование данных организации", 18),
    SHARED_KKM_SENDER_EDIT("Расшариваемые кассы (отправитель)", 19, true),
    SHARED_KKM_RECEIVER_EDIT("Расшариваемые кассы (получатель)", 20, true),
    ONLINE_ORDERS_VIEW("Просмотр онлайн-заказа", 21),
    PRODUCTION_CONTROL("Формирование актов производства", 22),
    ONLINE_ORDERS_ITEM_EDIT("Редактирование позиции онлайн-заказа", 23),
    ONLINE_ORDERS_STATUS_EDIT("Редактирование статусов онлайн-заказа", 24),
    DISPLACEMENT_CONTROL("Формирование актов перемещения", 25),
    ONLINE_ORDERS_EDIT("Редактирование онлайн-заказа", 26, true),
    CLIENTS_VIEW("Просмотр списка контрагентов", 27),
    RECEIPTS_CASH_PAYMENT("Оплата наличными", 28),
    CLIENTS_EDIT("Редактирование контрагентов", 29),
    CLIENTS_REQUISITE_EDIT("Редактирование данных покупателя", 30),
    SUPPORT("Техподдержка", 31),
    HORECA("HoReCa", 32),
    RECEIPTS_EXCEED_LIMITS("Превышение лимитов", 33),
    STORE("Покупки в магазине", 34),
    LOYALTY_STANDART("Стандартная программа лояльности", 35),
    LOYALTY_BMS("BMS Group лояльность", 36),
    EGAIS_EDIT("Настройка ЕГАИС", 37),
    EGAIS_INV_CONTROL("Складской учет ЕГАИС", 38),
    EGAIS_SELL("Реализация крепкого алкоголя В ЕГАИС", 39),
    EGAIS_OPEN_CONTAINERS("Вскрытие тары в ЕГАИС", 40),
    GTIN("Маркировка", 41),
    EXCHANGE_IMPORT_CSV("Импорт справочников CSV", 42),
    EXCHANGE_IMPORT_ATOL("Импорт справочников АТОЛ", 43),
    EXCHANGE_EXPORT_CSV("Экспорт данных по продажам в CSV", 44),
    EXCHANGE_EXPORT_ATOL("Экспорт данных по продажам в АТОЛ", 45),
    PLUGIN_1C("1C Интеграция", 46),
    INVENTORY_CONTROL("Складской учет", 47),
    IMAGE_STORE("Хранилище картинок", 48, true),
    ANALYTICS("Аналитика", 49),
    RECEIPTS_CORRECTION("Чек коррекции", 50),
    RECEIPTS_CASH_OPERATION("Внесение и выдача наличных", 51),
    RECEIPTS_PREPAY_PAYMENT("Оплата предоплатой", 52),
    RECEIPTS_POSTPAY_PAYMENT("Оплата постоплатой", 53),
    RECEIPTS_OTHER_PAYMENT("Оплата встречным предоставлением", 54),
    RECEIPTS_AGENTS("Агентские платежи", 55),
    PURCHASE_ORDER("Формирование актов заказов на закупку", 56),
    RECEIPTS_CARD_PAYMENT("Оплата безналичными", 57),
    MARKING_CONTROL("Контроль остатков маркированных товаров", 58),
    WORKSPACE_EDIT("Настройка РМК", 59),
    BOOKING("Бронирование", 60),
    CAR("Использование машины", 61, true),
    COMMUNAL("Использование ЖКХ", 62, true),
    RECEIPT_ADDITIONAL("Дополнительный реквизит чека", 63),
    NOMENCLATURE_DIRECTORIES_REMOVE("Удаление категорий номенклатур", 64),
    OPERATIONS("Операции импорта", 65),
    LOCK_ONLINE_ORDER("Блокировка онлайн-заказа", 66),
    PRINT_RECEIPT_COPY("Печать копии чека", 67),
    FP("Полный доступ к Сигма Веб", 68),
    FP_CREATE_RECEIPT("Пробитие чека через Сигма Веб", 69),
    MFA("Двухфакторная аутентификация", 70),
    ALLOW_SALE_AND_PRODUCTION_AT_NEGATIVE_STOCKS("Разрешить Продажу/Производство при нулевых остатках", 71),
    SMS_CONFIRMATION_DISPLACEMENT_DOCUMENT("Подтверждение перемещения SMS", 72),
    PAYMENT_TYPE_EDIT("Редактирование типов оплат", 73),
    EMPLOYEES_VISITS("Табель рабочего времени", 74),
    RECEIPT_TEMPLATE_EDIT("Настройка шаблонов печати", 75),
    NSPK_SBP("СБП", 76),
    NSPK_SBP_VIEW("Просмотр СБП", 77),
    NSPK_SBP_EDIT("Редактирование СБП", 78),
    /**
     * The numbering jumps here from 78 to 88. A new constant must take an unused code, because two
     * constants sharing a code would read the same mask bit.
     */
    EXPIRED_GOODS_OPERATIONS("Продажа/производство просроченного товара", 88),
    EDI("Электронный документооборот", 89),
    ONLINE_ORDERS_DELETE_UNSCANNED_BOXES("Удаление неотсканированных боксов", 90),
    ONLINE_ORDERS_ACCEPT_WITHOUT_SCANNING("Прием боксов без сканирования", 91),
    STOCK_VIEW("Просмотр отчета Остатки по торговым объектам", 92),
    /**
     * Passing false gives the same result as the two-argument constructor's default.
     */
    PURCHASE_PRICE_VIEW("Отображение цены закупки", 93, false),
    DOCUMENT_EXECUTION_DATE("Право на обновление даты/времени проведения документа", 94),
    INVENTORY_REVISION("Проведение ревизии", 95),
    SKIP_DATAMATRIX("Пропуск сканирования маркировки", 96, false),
    JIRA("Обращения Jira", 97),
    INSALES_SYNC("Синхронизация с CMS inSales", 98),
    ONLINE_ORDERS_REJECTION("Отказ от заказа", 99),
    INDICATOR("СИГМА Монитор", 100),
    DELETE_REDUCE_WITHOUT_REASON("Удаление/Уменьшение количества позиций без указания причины", 101),
    CLOSE_SESSION_WITHOUT_CHECK_ONLINE_ORDERS("Закрывать смену без обязательной проверки заказов", 102),
    MERA("МЕРА", 103),
    SALES_REPORT("Отчёт по продажам", 104),
    /**
     * Code 136 sets the highest bit index any constant reads, so a mask granting it needs at least
     * 137 bits.
     */
    FEATURES("Работа с характеристиками", 136);

    /**
     * Russian label for display, returned unchanged by getDescription.
     */
    private final String description;
    /**
     * Zero-based bit index tested by hasPermission, and the key fromCode matches on.
     */
    private final int code;
    /**
     * True only for constants that pass true explicitly, for example TO_EDIT, KKM_EDIT and
     * IMAGE_STORE.
     */
    private final boolean hasCounter;

    /**
     * Sets hasCounter to false, so most constants can omit the flag.
     */
    Permission(String description, int code) {
        this(description, code, false);
    }

    Permission(String description, int code, boolean hasCounter) {
        this.description = description;
        this.code = code;
        this.hasCounter = hasCounter;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public boolean isHasCounter() {
        return hasCounter;
    }

    /**
     * Gives EnumUtils every constant from values() plus null as the third argument. What comes
     * back for an unmatched code, such as 80, depends on EnumUtils.
     */
    public static Permission fromCode(int code) {
        return EnumUtils.fromCode(code, Permission.values(), null);
    }

    /**
     * BigInteger.testBit reads the mask in two's complement, so a negative mask counts all high
     * bits as set. A null mask throws NullPointerException. Example: mask 10 is binary 1010, so
     * KKM_EDIT (code 1) and EMPLOYEES_EDIT (code 3) return true, while TO_EDIT (code 0) returns
     * false. A mask of 2 raised to 136 grants only FEATURES.
     */
    public boolean hasPermission(BigInteger permission) {
        return permission.testBit(code);
    }
}
