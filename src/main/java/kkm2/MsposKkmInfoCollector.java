/*
 * Preset collector for an MSPOS-type profile, optionally bound to an organization id used when the
 * app has no current organization.
 */
package kkm2;

import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;

public class MsposKkmInfoCollector extends KkmInfoCollector {
    public MsposKkmInfoCollector() {
        super(new KktProfile(KktType.MSPOS, null));
    }

    public MsposKkmInfoCollector(String orgId) {
        super(new KktProfile(KktType.MSPOS, null), orgId);
    }
}
