/*
 * Lombok data class for receipt printing: a font size code plus header and footer text. The
 * no-argument constructor picks MiddleFontSize with an empty header and footer.
 */
package ru.telrotor.cashbox.sdk.domain.settings;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;

@Data
@AllArgsConstructor
public class PrintSettings {

    /**
     * Codes for fontSize; nothing here checks that a stored value is one of them.
     */
    public static final int SmallFontSize = 0;
    public static final int MiddleFontSize = 1;
    public static final int LargeFontSize = 2;

    @Getter
    private int fontSize;
    @Getter
    private String receiptHeader;
    @Getter
    private String receiptFooter;

    public PrintSettings() {
        this.fontSize = MiddleFontSize;
        this.receiptHeader = "";
        this.receiptFooter = "";
    }
}
