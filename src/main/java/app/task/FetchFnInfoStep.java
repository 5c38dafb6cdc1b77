/*
 * A KktTask step that returns the device's FnInfo; previousStepId goes to the KktTask constructor.
 */
package app.task;

import app.kkt.api.KkmDevice;

import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;

public class FetchFnInfoStep extends KktTask {

	public FetchFnInfoStep(String previousStepId) {
		super(previousStepId);
	}

	@Override
	public FnInfo process(KkmDevice kkt) {
		return kkt.getFnInfo();
	}
	
}
