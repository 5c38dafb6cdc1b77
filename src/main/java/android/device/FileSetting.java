/*
 * Holds a file's settings as plain fields. The constructor sets the shared ones, while the value,
 * limit and record fields stay at Java's default zero until their setters run. No setter checks
 * ranges or relations, such as lowerLimit against upperLimit.
 */
package android.device;

public class FileSetting {
	private byte	fileID;
	private byte	fileType;
	private byte	comSetting;
	private byte[]  accessSetting;
	private int fileSize;

	private int value;
	private int lowerLimit;
	private int upperLimit;
	private byte limitCreditEnable;
	
	private int recordSize;
	private int maxRecordNum;
	
	public FileSetting(){
		fileID = 0;
		fileType = 0;
		comSetting= 0;
		// Allocating two zero bytes here means getAccessSetting returns a non-null array on a
		// fresh instance.
		accessSetting = new byte[2];
		fileSize = 0;
	}
	
	/**
	 * Returns the stored array itself, so writes into it change this object.
	 */
	public byte[] getAccessSetting(){
		return accessSetting;
	}
	
	public byte getComSetting(){
		return comSetting;
	}
	
	public byte getFileID(){
		return fileID;
	}
	
	public int getFileSize(){
		return fileSize;
	}
	
	public byte getFileType(){
		return fileType;
	}

	/**
	 * Keeps the caller's array by reference, with no copy, length check or null check.
	 */
	public void setAccessSetting(byte[] accessSetting){
		this.accessSetting = accessSetting;
	}
	
	public void setComSetting(byte comSetting){
		this.comSetting = comSetting;
	}
	
	public void setFileID(byte fileID){
		this.fileID = fileID;
	}
	
	public void setFileSize(int fileSize){
		this.fileSize = fileSize;
	}
	
	public void setFileType(byte fileType){
		this.fileType = fileType;
	}

	public int getValue(){
		
		return value;
	}
	
	public void setValue(int value){
		
		this.value = value;
	}
	
	public int getLowerLimit(){
		
		return lowerLimit;
	}
	
	public void setLowerLimit(int lowerLimit){
		
		this.lowerLimit = lowerLimit;
	}
	
	public int getUpperLimit(){
		
		return upperLimit;
	}
	
	public void setUpperLimit(int upperLimit){
		
		this.upperLimit = upperLimit;
	}
	
	public byte getLimitCreditEnable(){
		
		return limitCreditEnable;
	}
	
	public void setLimitCreditEnable(byte enable){
		
		this.limitCreditEnable = enable;
	}
	
	public int getMaxRecordNum(){
		
		return maxRecordNum;
	}
	
	public void setMaxRecordNum(int maxRecordNum){
		
		this.maxRecordNum = maxRecordNum;
	}
	
	public int getRecordSize(){
		
		return recordSize;
	}
	
	public void setRecordSize(int recordSize){
		
		this.recordSize = recordSize;
	}
}
