/*
 * Holds one byte and four boolean flags, each exposed by a plain getter and setter that stores the
 * argument unchanged with no range check.
 */
package android.device;

public class AppKeySetting{
	/**
	 * Fields are package-private, so code in android.device can read or set them without the
	 * accessors; all start as zero or false.
	 */
	byte	access4ChangeKey;
	boolean auth4FileAccess;
	boolean auth4DirAccess;
	boolean keyChangeable;
	boolean SettingChangeable;

	public byte getAccess4ChangeKey(){
		return access4ChangeKey;
	}
	
	public boolean isAuth4DirAccess(){
		return auth4DirAccess;
	}
	
	public boolean isAuth4FileAccess(){
		return auth4FileAccess;
	}
	
	public boolean isKeyChangeable(){
		return keyChangeable;
	}
	
	public boolean isSettingChangeable(){
		return SettingChangeable;
	}
	
	public void setAccess4ChangeKey(byte access4CK){
		access4ChangeKey = access4CK;
	}
	
	public void setAuth4DirAccess(boolean bAuth4DA){
		auth4DirAccess = bAuth4DA;
	}
	
	public void setAuth4FileAccess(boolean bAuth4FA){
		auth4FileAccess = bAuth4FA;
	}
	
	public void setKeyChangeable(boolean bKeyChable){
		keyChangeable = bKeyChable;
	}
	
	public void setSettingChangeable(boolean bSettingBChable){
		SettingChangeable = bSettingBChable;
	}
}
