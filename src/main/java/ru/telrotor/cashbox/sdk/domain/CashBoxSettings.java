/*
 * Groups OFD and print settings in one mutable Lombok bean; either may be null after the no-args
 * constructor.
 */
package ru.telrotor.cashbox.sdk.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import ru.telrotor.cashbox.sdk.domain.settings.OfdSettings;
import ru.telrotor.cashbox.sdk.domain.settings.PrintSettings;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CashBoxSettings {
	
	private OfdSettings ofdSettings;
	private PrintSettings printSettings;
}
