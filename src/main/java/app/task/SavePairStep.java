/*
 * Stores a key/value pair on the device through setOperator and reports the outcome as a
 * BooleanResult; any exception becomes false instead of propagating.
 */
package app.task;

import app.kkt.api.KkmDevice;

public class SavePairStep extends KktTask {

	private String key;
	private String value;

	public SavePairStep(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public BooleanResult process(KkmDevice kkt) {
		try {
			kkt.setOperator(key, value);
		} catch (Exception e) {
			return new BooleanResult(false);
		}

		return new BooleanResult(true);
	}

	public static class BooleanResult extends KktTask.Result2 {

		public BooleanResult(Boolean result) {
			super(result);
		}

	}
}
