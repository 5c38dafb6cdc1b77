/*
 * Lists the three client platforms that a PromotionDto can target through its platforms set.
 */
package com.melrinia.cashdesk.client.bean;

public enum PlatformDto {
    ANDROID(0, "Android"),
    DESKTOP(1, "Desktop"),
    WEB(2, "Web");

    private PlatformDto(int code, String description) {
    }
}
