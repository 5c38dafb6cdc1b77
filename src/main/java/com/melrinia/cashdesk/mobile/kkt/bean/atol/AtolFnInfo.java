/*
 * Subclass of FnInfo with no members of its own, so it carries only FnInfo's state.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.atol;

import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;

public class AtolFnInfo extends FnInfo {
}
