/*
 * Bundles cashier, tax and calculation codes, customer contact, per-method payment amounts and
 * point details into a mutable Lombok bean.
 */
package ru.telrotor.cashbox.sdk.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckData {
	
	private String cashier;
	private String cashierInn;
	private int taxSystem;
	private int calculationType;
	private String userMailOrPhone;
	private String clientInn;
	/**
	 * Each payment amount is a long that defaults to zero after the no-args constructor.
	 */
	private long payCash;
	private long payElectron;
	private long payDeposit;
	private long payCredit;
	private long payBarter;
	private String pointAddress;
	private String pointPlace;
	private String pointAutomatic;

}
