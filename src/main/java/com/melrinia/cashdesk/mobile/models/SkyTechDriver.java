package com.melrinia.cashdesk.mobile.models;

/**
 * Драйвер терминала SkyTech
 */
public enum  SkyTechDriver {
    /**
     * Constant names may be stored through SkyTechSettings JSON, so renaming one breaks saved
     * settings.
     */
    SMART_SKY,
    MULTIPOS;
}
