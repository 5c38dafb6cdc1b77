package com.melrinia.cashdesk.client.bean.template;

import java.math.BigDecimal;
import java.util.List;

/**
 * Поле шаблона товара. Параметр составного товара является полем с типом "
 * {@link ParamType#CALCULATION}".
 */
public class ParamInfo {
    /**
     * Список возможных значений параметра.
     */
    private List<String> available;
    /**
     * Значение параметра по умолчанию.
     */
    private String defaultValue;
    /**
     * Множитель для расчета параметров в {@link #type} = "
     * {@link ParamType#CALCULATION}
     * ".
     */
    private BigDecimal factor;
    /**
     * Значение выводится на печать
     */
    private boolean forPrint;
    /**
     * Для расчитываемых параметров, параметр, от которого зависит этот.
     */
    private String inputName;
    /**
     * Маска шаблона, используемая при генерации кодов.
     */
    private String mask;
    /**
     * Минимально допустимое значение параметра.
     */
    private String minimumValue;

    /**
     * Наименование параметра.
     */
    private String name;
    /**
     * Тип вывода на печать.
     */
    private OutType outType;
    /**
     * Префикс параметра.
     */
    private String prefix;
    /**
     * Регулярное выражение для проверки значения параметра.
     */
    private String regexp;
    /**
     * Признак замены предыдущего значения.
     */
    private boolean replace;
    /**
     * Признак обязательности параметра.
     */
    private boolean required;
    /**
     * Тип поля.
     */
    private ParamType type;
    /**
     * Значение, сохраненное для этого параметра шаблона.
     */
    private String value;

    /**
     * Создает новый параметр по типу.
     *
     * @param type Тип параметра.
     */
    public ParamInfo(ParamType type) {
        // Only the type is set here; every other field stays null or false until its setter is
        // called.
        this.type = type;
    }

    /**
     * Возвращает список возможных значений параметра.
     *
     * @return Список возможных значений параметра.
     */
    public List<String> getAvailable() {
        // Returns the stored list itself, so changes made by the caller are seen by this
        // parameter.
        return available;
    }

    /**
     * Возвращает значение параметра по умолчанию.
     *
     * @return Значение параметра по умолчанию.
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Возвращает множитель для расчета параметров.
     *
     * @return Множитель для расчета параметров.
     */
    public BigDecimal getFactor() {
        // May be null for parameters that are not of type CALCULATION, since only the setter
        // assigns it.
        return factor;
    }

    /**
     * Возвращает название параметра, зависимость от которого обрабатывается
     * при вводе параметра.
     *
     * @return Название параметра, зависимость от которого обрабатывается при
     * вводе параметра.
     */
    public String getInputName() {
        // Holds the name of another parameter, so it matches only if that parameter's getName
        // returns the same string.
        return inputName;
    }

    /**
     * Возвращает маску шаблона, используемая при генерации кодов.
     *
     * @return Маска шаблона, используемая при генерации кодов.
     */
    public String getMask() {
        return mask;
    }

    /**
     * Возвращает минимально допустимое значение параметра.
     *
     * @return Минимально допустимое значение параметра.
     */
    public String getMinimumValue() {
        // Kept as a string like the other values, so any numeric comparison has to parse it first.
        return minimumValue;
    }

    /**
     * Наименование параметра.
     * <p/>
     * Возвращает наименование параметра.
     *
     * @return наименование параметра.
     */
    public String getName() {
        return name;
    }

    /**
     * Возвращает тип вывода на печать для параметра.
     *
     * @return Тип вывода на печать для параметра.
     */
    public OutType getOutType() {
        return this.outType;
    }

    /**
     * Префикс параметра.
     * <p/>
     * Возвращает префикс параметра.
     *
     * @return префикс параметра.
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Возвращает регулярное выражение для проверки допустимости значения
     * параметра.
     *
     * @return Регулярное выражение для проверки допустимости значения
     * параметра.
     */
    public String getRegexp() {
        // Kept as a pattern string; compiling and applying it is left to callers, and null means
        // none was set.
        return regexp;
    }

    /**
     * Тип параметра.
     * <p/>
     * Возвращает тип параметра.
     *
     * @return тип параметра.
     */
    public ParamType getType() {
        return this.type;
    }

    /**
     * Возвращает значение, сохраненное для параметра шаблона.
     *
     * @return Значение, сохраненное для параметра шаблона.
     */
    public String getValue() {
        // Null until setValue is called; getDefaultValue is kept separately and is never copied
        // into this field.
        return value;
    }

    /**
     * Флаг вывода параметра на печать.
     * <p/>
     * Возвращает флаг вывода параметра на печать.
     *
     * @return флаг вывода параметра на печать.
     */
    public boolean isForPrint() {
        return this.forPrint;
    }

    /**
     * Признак замены предыдущего значения.
     *
     * @return Признак замены предыдущего значения.
     */
    public boolean isReplace() {
        return replace;
    }

    /**
     * Флаг обязательности параметра.
     * <p/>
     * Возвращает флаг обязательности параметра.
     *
     * @return флаг обязательности параметра.
     */
    public boolean isRequired() {
        return this.required;
    }

    /**
     * Устанавливает список возможных значений параметра.
     *
     * @param available Список возможных значений параметра.
     */
    public void setAvailable(List<String> available) {
        // Stores the reference without copying, so later changes to the passed list show up here.
        this.available = available;
    }

    /**
     * Устанавливает значение параметра по умолчанию.
     *
     * @param defaultValue Значение параметра по умолчанию.
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Устанавливает множитель для расчета параметров.
     *
     * @param factor Множитель для расчета параметров.
     */
    public void setFactor(BigDecimal factor) {
        // Null is accepted; nothing here checks that the type is CALCULATION before a factor is
        // set.
        this.factor = factor;
    }

    /**
     * Устанавливает признак вывода параметра на печать.
     *
     * @param forPrint Устанавливаемое значение.
     */
    public void setForPrint(boolean forPrint) {
        this.forPrint = forPrint;
    }

    /**
     * Устанавливает название параметра, зависимость от которого обрабатывается
     * при вводе параметра.
     *
     * @param inputName Зависимость от которого обрабатывается при
     *                  вводе параметра.
     */
    public void setInputName(String inputName) {
        // No check is made that a parameter with this name exists in the same template.
        this.inputName = inputName;
    }

    /**
     * Устанавливает маску шаблона, используемая при генерации кодов.
     *
     * @param mask Устанавливаемое значение.
     */
    public void setMask(String mask) {
        this.mask = mask;
    }

    /**
     * Устанавливает минимально допустимое значение параметра.
     *
     * @param minimumValue Минимально допустимое значение параметра.
     */
    public void setMinimumValue(String minimumValue) {
        this.minimumValue = minimumValue;
    }

    /**
     * Наименование параметра.
     * <p/>
     * Устанавливает наименование параметра.
     *
     * @param name наименование параметра.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Устанавливает тип вывода на печать для параметра.
     *
     * @param outType Тип вывода на печать для параметра.
     */
    public void setOutType(OutType outType) {
        this.outType = outType;
    }

    /**
     * Префикс параметра.
     * <p/>
     * Устанавливает префикс параметра.
     *
     * @param prefix префикс параметра.
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Устанавливает регулярное выражение для проверки допустимости значения
     * параметра.
     *
     * @param regexp Регулярное выражение для проверки допустимости значения
     *               параметра.
     */
    public void setRegexp(String regexp) {
        this.regexp = regexp;
    }

    /**
     * Признак замены предыдущего значения.
     *
     * @param replace Устанавливаемое значение.
     */
    public void setReplace(boolean replace) {
        this.replace = replace;
    }

    /**
     * Флаг обязательности параметра.
     * <p/>
     * Устанавливает флаг обязательности параметра.
     *
     * @param required флаг обязательности параметра.
     */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Тип параметра.
     * <p/>
     * Устанавливает тип параметра.
     *
     * @param type тип параметра.
     */
    public void setType(ParamType type) {
        // Replaces the type given to the constructor; the other fields are left unchanged.
        this.type = type;
    }

    /**
     * Устанавливает значение параметра шаблона.
     *
     * @param value Значение, сохраненное для параметра шаблона.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
