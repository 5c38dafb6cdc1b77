package com.selderix.i9000s.api.emvkernel;

import java.util.HashMap;

/**
 * Transaction parameters for processEmv; only transtype and requestAmtPosition are read there.
 */
public class EmvTransData  {
	
	private byte slotType;
	
	/**
	 * App-side code; processEmv maps 1, 5, 12 and 18 to kernel codes 7, 9, 10 and 11 and passes
	 * any other value through unchanged.
	 */
	private byte transtype;
	private boolean isForceOnline;//default :false
	private boolean isConfirmCardNo;////default :false
	private boolean  isOnlyOffline;//default :false
	private boolean isSmEnable;//default :false
	private boolean isEcashEnable;//default :false
	private  boolean isTransTypeSimpleFlow=false;
	/**
	 * Three reserved bytes by default; setResv stores the caller's array without copying it and
	 * does not check its length.
	 */
	private byte[] Resv=new byte[3];
	private int requestAmtPosition;
	
	
    /**
     * getMap and setMap share this instance directly, so changes made by a caller are visible
     * here.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();  
	
	
	private byte EMVFlow;
	
	/**
	 * Always 0; the class declares no Parcelable interface.
	 */
	public int describeContents() {
		return 0;
	}
	/**
	 * @return the slotType
	 */
	public byte getSlotType() {
		return slotType;
	}

	/**
	 * @param slotType the slotType to set
	 */
	public void setSlotType(byte slotType) {
		this.slotType = slotType;
	}

	/**
	 * @return the transtype
	 */
	public byte getTranstype() {
		return transtype;
	}

	/**
	 * @param transtype the transtype to set
	 */
	public void setTranstype(byte transtype) {
		this.transtype = transtype;
	}

	/**
	 * @return the isForceOnline
	 */
	public boolean getIsForceOnline() {
		return isForceOnline;
	}

	/**
	 * @param isForceOnline the isForceOnline to set
	 */
	public void setIsForceOnline(boolean isForceOnline) {
		this.isForceOnline = isForceOnline;
	}

	/**
	 * @return the map
	 */
	public HashMap<String, Object> getMap() {
		return map;
	}

	/**
	 * @param map the map to set
	 */
	public void setMap(HashMap<String, Object> map) {
		this.map = map;
	}

	
	
	/**
	 * 请求输入金额的位置 
	 * @param requestAmtPosition
	 */
	public void setRequestAmtPosition(int requestAmtPosition) {
		this.requestAmtPosition = requestAmtPosition;
	}

	/**
	 * 请求输入金额的位置
	 * @return
	 */
	public int getRequestAmtPosition() {
		return requestAmtPosition;
	}

	/**
	 * @param isConfirmCardNo the isConfirmCardNo to set
	 */
	public void setConfirmCardNo(boolean isConfirmCardNo) {
		this.isConfirmCardNo = isConfirmCardNo;
	}

	/**
	 * @return the isConfirmCardNo
	 */
	public boolean isConfirmCardNo() {
		return isConfirmCardNo;
	}

	/**
	 * @param EMVFlow the EMVFlow to set
	 */
	public void setEMVFlow(byte EMVFlow) {
		this.EMVFlow = EMVFlow;
	}

	/**
	 * @return the eMVFlow
	 */
	public byte getEMVFlow() {
		return EMVFlow;
	}
	
	public void setOnlyOffline(boolean onlyOffline){
		this.isOnlyOffline=onlyOffline;
	}
	public boolean isOnlyOffline(){
		return this.isOnlyOffline;
	}
	public void setResv(byte[] resv){
		this.Resv=resv;
	}
	public byte[] getResv(){
		return this.Resv;
	}
	public void setIsSmEnable(boolean b){
		this.isSmEnable=b;
	}
	public boolean getIsSmEnable(){
		return this.isSmEnable;
	}
	public void setIsEcashEnable(boolean b){
		this.isEcashEnable=b;
	}
	public boolean getIsEcashEnable(){
		return this.isEcashEnable;
	}
	public void setTransTypeSimpleFlow(boolean b){
		this.isTransTypeSimpleFlow=b;
	}
	public boolean isTransTypeSimpleFlow(){
		return this.isTransTypeSimpleFlow;
	}
	

}
