/*
 * Mutable holder for nine int transaction values, each read and written only through its own
 * getter and setter, with no checks or conversion. A new instance starts with every field at zero,
 * so a caller must set what it needs before passing the object on. Nothing here ties fields
 * together, such as the two balance fields.
 */
package com.selderix.i9000s.api.nfc.paywav;

public class PayWavTransData {
	/**
	 * Accessor names follow these field names exactly, so getbTranstype and setiAmount keep the
	 * lowercase prefix letter after get and set.
	 */
	private int bTranstype;
	private int iAmount;
	private int iAountBack;
	private int balanceBeforeGac;
	private int balanceAferGac;
	private int accountType;
	private int TransCurrCode;
	private int transCurrExp;
	private int transCategoryCode;

	public int getAccountType() {
		return accountType;
	}

	public int getBalanceAferGac() {
		return balanceAferGac;
	}

	public int getBalanceBeforeGac() {
		return balanceBeforeGac;
	}

	public int getTransCategoryCode() {
		return transCategoryCode;
	}

	public int getTransCurrCode() {
		return TransCurrCode;
	}

	public int getTransCurrExp() {
		return transCurrExp;
	}

	public int getbTranstype() {
		return bTranstype;
	}

	public int getiAmount() {
		return iAmount;
	}

	public int getiAountBack() {
		return iAountBack;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public void setBalanceAferGac(int balanceAferGac) {
		this.balanceAferGac = balanceAferGac;
	}

	public void setBalanceBeforeGac(int balanceBeforeGac) {
		this.balanceBeforeGac = balanceBeforeGac;
	}

	public void setTransCategoryCode(int transCategoryCode) {
		this.transCategoryCode = transCategoryCode;
	}

	public void setTransCurrCode(int transCurrCode) {
		this.TransCurrCode = transCurrCode;
	}

	public void setTransCurrExp(int transCurrExp) {
		this.transCurrExp = transCurrExp;
	}

	public void setbTranstype(int bTranstype) {
		this.bTranstype = bTranstype;
	}

	/**
	 * Any int is accepted, including negative values; no range is enforced here.
	 */
	public void setiAmount(int iAmount) {
		this.iAmount = iAmount;
	}

	public void setiAountBack(int iAountBack) {
		this.iAountBack = iAountBack;
	}

}
