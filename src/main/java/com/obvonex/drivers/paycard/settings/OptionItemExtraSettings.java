package com.obvonex.drivers.paycard.settings;

/**
 * Row that opens the extended settings of the chosen protocol; its value is a settings XML whose
 * keys are merged into the screen's settings.
 */
public class OptionItemExtraSettings extends OptionItem
{
    private String settingsXml;

    public OptionItemExtraSettings(String name, String text, String textHint)
    {
        super(name, text, textHint);
        type = itemType.itExtra;
    }

    @Override
    public String getValueAsString()
    { return settingsXml; }

    @Override
    public void setValueAsString(String value)
    { settingsXml = value; }
}
