package com.melrinia.cashdesk.mobile.models;

/**
 * Тип подключения к эквайринговому терминалу SkyTech
 */
public enum  SkyTechConnectionType {
    /**
     * Constant names may be stored through SkyTechSettings JSON, so renaming one breaks saved
     * settings.
     */
    BLUETOOTH,
    USB;
}
