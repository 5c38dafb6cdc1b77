/*
 * Holds four independent boolean flags, each with a plain getter and setter. The fields are
 * package-private and default to false, so a new instance reports every flag false until set, and
 * setting one never touches the others.
 */
package android.device;

public class PiccKeySetting {
	boolean auth4AppAccess;
	boolean auth4DirAccess;
	boolean keyChangeable;
	boolean settingChangeable;
	
	public boolean isAuth4AppAccess() {
		return auth4AppAccess;
	}
	public boolean isAuth4DirAccess() {
		return auth4DirAccess;
	}
	public boolean isKeyChangeable() {
		return keyChangeable;
	}
	public boolean isSettingChangeable() {
		return settingChangeable;
	}
	public void setAuth4AppAccess(boolean auth4AppAccess) {
		this.auth4AppAccess = auth4AppAccess;
	}
	public void setAuth4DirAccess(boolean auth4DirAccess) {
		this.auth4DirAccess = auth4DirAccess;
	}
	public void setKeyChangeable(boolean keyChangeable) {
		this.keyChangeable = keyChangeable;
	}
	public void setSettingChangeable(boolean settingChangeable) {
		this.settingChangeable = settingChangeable;
	}
	
}
