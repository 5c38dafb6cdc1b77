package app.kkt.settings;

import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;

/**
 * Implemented by the host that stores a register profile once its settings screen is submitted.
 */
public interface KktProfileListener {
    void saveProfile(KktProfile profile);
}
