/*
 * Closes the current database connection when one exists, optionally running ConnectivityTask
 * first. In that sync path a failure in either step is logged and its message is returned in
 * TaskResult. If the sync throws, closeConnection is skipped.
 */
package app.task;

import app.util.ErrorLogger;

import com.melrinia.cashdesk.mobile.application.App;

public class ResetTask extends BaseTask {

	private final boolean syncFirst;
	
	public ResetTask(boolean syncBeforeClose) {
		super(true);
		syncFirst = syncBeforeClose;
	}

	@Override
	public TaskResult execute() {
		TaskResult result = new TaskResult();

		if (App.getCurrentDatabase() != null) {
			if (syncFirst) {
				try {
				    new ConnectivityTask().execute();

					App.closeConnection();
				} catch (Exception e) {
					ErrorLogger.log(e);
					result.setMessage(e.getMessage());
				}
			} else {
				App.closeConnection();
			}
		}

		return result;
	}

	public static class TaskResult {

		private String message;

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
		
	}
}
