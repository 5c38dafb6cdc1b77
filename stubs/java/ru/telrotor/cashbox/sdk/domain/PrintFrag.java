// Stand-in for the cashbox SDK of the Mercurius Smart POS register (not served by any registry):
// one fragment of text for the register's printer (text, font, alignment, style, barcode flag).
package ru.telrotor.cashbox.sdk.domain;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PrintFrag {

    private String text;
    private int font;
    private int align;
    private int style;
    private boolean barcode;
}
