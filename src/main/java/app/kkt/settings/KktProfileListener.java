package app.kkt.settings;

import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;

/**
 * Implemented by the host that stores a register profile once its settings screen is submitted.
 */
public interface KktProfileListener {
    void saveProfile(KktProfile profile);

    /**
     * The same, under the name some settings screens call.
     */
    default void saveProfile2(KktProfile profile) {
        saveProfile(profile);
    }
}
