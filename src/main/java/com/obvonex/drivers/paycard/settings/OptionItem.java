package com.obvonex.drivers.paycard.settings;

/**
 * One row of a settings list: name is the settings key, text and hint are the labels, type picks
 * the row layout.
 */
public abstract class OptionItem {
	public enum itemType {
		itNone, // нет - просто текст
		itSpinner, // строка с выпадающим списком
		itNumericEdit, // целочисленное на ввод
		itMultilineTextEdit, // многострочное на ввод
		itDevice, // выбор устройства
		itLineEdit, // однострочное на ввод
		itExtra
	}

	private String name; // идентификатор элемента (имя системного параметра)
	private String text; // надпись
	private String textHint; // подсказочная надпись
	protected itemType type;

	public OptionItem(String name, String text, String textHint) {
		this.name = name;
		// Subclasses overwrite this in their constructors; itNone renders as a plain text row.
		type = itemType.itNone;
		this.text = text;
		this.textHint = textHint;
	}

	public itemType getModelType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public String getTextHint() {
		return textHint;
	}

	/**
	 * The value stored under getName() when settings are collected.
	 */
	abstract public String getValueAsString();

	abstract public void setValueAsString(String value);
}
