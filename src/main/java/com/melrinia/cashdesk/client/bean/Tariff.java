/*
 * Fixed catalogue of connectable tariffs and services, each constant pairing a numeric id with a
 * Russian description. Numeric ids coming from outside are mapped back to constants through
 * fromId, which scans every constant and returns null for an id it does not know. Every id is
 * distinct, so at most one constant can match. Descriptions are not unique: boxed and non-boxed
 * variants repeat labels such as the mobile cashier, mobile TSD and fiscal drive entries, so only
 * the id identifies a tariff.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Тариф/Подключаемая услуга
 */
public enum Tariff {

	/**
	 * Ids are sparse and not in one run: ranges such as 4 to 33 or 79 to 110 have no constant, and
	 * fromId returns null for them.
	 */
	ORDERS_50(1L, "50 онлайн заказов"),
	ORDERS_500(2L, "500 онлайн заказов"),
	ORDERS_5000(3L, "5000 онлайн заказов"),
	SHARED_KKMS_RECEIVER(34L, "Расшаривание кассы"),
	SHARED_KKMS_SENDER(35L, "Мобильный кассир"),
	KASSA_TRIAL(36L, "Розница: Пробный период"),
	START(37L, "Розница: Касса Старт"),
	KASSA(38L, "Розница: Касса"),
	KASSA_PLUS(39L, "Розница: Касса Плюс"),
	FP_LEASE(69L, "Аренда ККТ"),
	FP_FN_15(70L, "Фискальный накопитель ФН-1.2 15 мес"),
	LOYALTY_BMS(73L, "Лояльность от BMSGroup"),
	HORECA(74L, "Касса Общепит"),
	CAR(75L, "Касса Транспорт"),
	COMMUNAL(76L, "Касса ЖКХ"),
	SUPPORT(77L, "Техподдержка по телефону"),
	FP_FN_36(78L, "Фискальный накопитель ФН-1.2 36 мес"),
	FP_LEASE_EXTENDED(111L, "Аренда кассы (Полное сопровождение)"),
	NSPK_SBP(112L, "СБП"),
	KASSA_FREE(113L, "Бесплатный тариф"),
	SMS(114L, "Смс центр"),
	INSALES_SYNC(115L, "Синхронизация с CMS inSales"),
	INDICATOR(116L, "Индикатор"),
	BUSINESS(149L, "Примерсофт Бизнес"),
	MERA(150L, "Примерсофт Мера"),
	KSO(182L, "Касса самообслуживания"),
	COMMUNAL_CES(183L, "ЖКХ КЭС"),
	CLOUD_TSD(184L, "Мобильный ТСД"),
	BUSINESS_PARTNERS_PROMO_FREE_0109(186L, "Бизнес Промо"),
	MERA_PROMO(187L, "МЕРА промо"),
	BOXED_KKM(188L, "Базовый"),
	BOXED_KKM_GOODS_ACCOUNTING(189L, "Товарный учёт"),
	BOXED_KKM_EGAIS_ACCOUNTING(190L, "ЕГАИС"),
	BOXED_KKM_GOODS_PURCHASE(191L, "Закупка товаров"),
	BOXED_KKM_LOYALTY(192L, "Лояльность"),
	BOXED_KKM_CLOUD_TSD(193L, "Мобильный ТСД"),
	BOXED_KKM_SHARED_KKMS_SENDER(194L, "Мобильный кассир"),
	BOXED_KKM_MOBILE_COURIER(195L, "Мобильный курьер"),
	BOXED_KKM_KKM_CONNECT(196L, "Подключение кассы к сайту"),
	BOXED_KKM_VITRINA(197L, "Онлайн-витрина"),
	BOXED_KKM_1C(198L, "Обмен с 1С"),
	BOXED_KKM_EDO(199L, "ЭДО Диадок, СБИС"),
	BOXED_KKM_ONLINE_ORDERS(200L, "Онлайн-заказы (CMS, Ozon, WB)"),
	START_PROMO_BV(221L, "Старт ПРОМО 12"),
	BOXED_KKM_FN_15(222L, "Фискальный накопитель ФН-1.2 15 мес"),
	BOXED_KKM_FN_36(223L, "Фискальный накопитель ФН-1.2 36 мес"),
	BOXED_KKM_FN_OFD_36(224L, "ФН на 36 месяцев + ОФД на 36 месяцев"),
	BOXED_KKM_SERVICES(225L, "Касса под ключ (Сервисы)"),
	SUPPORT_BASIC(226L, "Техническая поддержка Базовая"),
	SUPPORT_PRIORITY(227L, "Техническая поддержка Приоритет"),
	SUPPORT_WORKPLACE(228L, "Техническая поддержка рабочего места"),
	KKM_REGISTRATION(229L, "Регистрация облачной/физической ККТ"),
	KKM_DE_REGISTRATION(230L, "Закрытие облачной ККТ"),
	KKM_RE_REGISTRATION(231L, "Перерегистрация ККТ"),
	OFD_15_MONTH(232L, "ОФД на 15 месяцев"),
	OFD_36_MONTH(233L, "ОФД на 36 месяцев"),
	KKM_FULL_SUPPORT(234L, "Полное Сопровождение"),
	LICENSE_FISCAL(235L, "Лицензия на ПрЭВМ \"Фискальный Процессинг\""),
	BOXED_KKM_OPTIMA(237L, "Лицензия на ПрЭВМ \"Касса Розница\" на подключение РМК на тариф \"Оптимальный\""),
	BOXED_KKM_PROFI(238L, "Лицензия на ПрЭВМ \"Касса Розница\" на подключение РМК на тариф \"Профессиональный\"");

	Tariff(long id, String description) {
		this.id = id;
		this.description = description;
	}

	/**
	 * Linear scan over values(), which builds a new array on each call, so the cost grows with the
	 * number of constants.
	 */
	public static Tariff fromId(Long tariffId) {
		for (Tariff value : Tariff.values()) {
			// tariffId is unboxed for this comparison, so a null argument throws
			// NullPointerException instead of returning null; for 38L the loop stops at KASSA.
			if (value.id == tariffId) {
				return value;
			}
		}
		// Reached only when no constant has the id, so callers such as TariffDto.toTariffTypes
		// must check the result for null.
		return null;
	}

	public String getDescription() {
		return description;
	}

	public long getId() {
		return id;
	}

	private final long id;
	private final String description;
}
