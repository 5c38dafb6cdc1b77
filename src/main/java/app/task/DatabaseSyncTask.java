/*
 * Resets the application, waits one second, then reports whether the local user table holds any
 * rows.
 */
package app.task;

import com.melrinia.cashdesk.mobile.application.App;

import app.db.UserTable;

public class DatabaseSyncTask extends BaseTask {
  public DatabaseSyncTask() {
    super(false);
  }

  @Override
  public SyncResult execute() {
    try {
      App.getInstance().reset();
      // Blocks the calling thread; an interrupt here surfaces as an InterruptedException rethrown
      // below.
      Thread.sleep(1000L);
      // upToDate is true only when at least one user row exists after the reset.
      return new SyncResult(!new UserTable().isEmpty());
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public static class SyncResult {
    public boolean upToDate;

    public SyncResult(boolean upToDate) {
      this.upToDate=upToDate;
    }
  }


}
