/*
 * Closes the shift on the cash register as a KktTask step. When isShiftCheckSkipped is true the
 * shift is closed unconditionally. Otherwise an open shift ends the step with a localized error,
 * and a shift that is not open is closed.
 */
package app.task;

import app.kkt.api.KkmDevice;
import com.melrinia.cashdesk.mobile.R;
import app.util.StringUtils2;

import com.melrinia.cashdesk.mobile.application.App;

import lombok.SneakyThrows;

public class CloseConnectionStep extends KktTask {

	@Override
	@SneakyThrows
	public SuccessResult process(KkmDevice kkt) {
        try {
        	if (StringUtils2.isShiftCheckSkipped()) {
                kkt.closeShift();
            } else if (kkt.getShiftState().isOpen()) {
                throw new Exception(App.getInstance().getString(R.string.error_shift_open));
            } else {
                kkt.closeShift();
            }
        	
            return SuccessResult.SUCCESS;
        } catch (Exception e) {
            throw e;
        }
    }

	public static class SuccessResult {
		
		private SuccessResult() {}
	
		public static SuccessResult SUCCESS = new SuccessResult();
	}
}
