package com.melrinia.cashdesk.client.bean.template;

/**
 * Тип поля шаблона {@link ParamInfo#type}. Тип {@link ParamType#CALCULATION}
 * предназначен для параметров, значения которых рассчитываются
 * на основании значения параметра, задаваемого {@link
 * ParamInfo#inputName}, и коэффициента.
 */
public enum ParamType {
	/**
	 * Текстовое поле.
	 */
	STRING,
	/**
	 * Целочисленное поле.
	 */
	INTEGER,
	/**
	 * Флаг.
	 */
	BOOLEAN,
	/**
	 * Список возможных значений из {@link ParamInfo#available}.
	 */
	LIST,
	/**
	 * Расчитываемое поле. Значение поля рассчитывается из
	 * значения поля "{@link ParamInfo#inputName}"
	 * с коэффициентом - "{@link ParamInfo#factor}".
	 */
	CALCULATION
}
