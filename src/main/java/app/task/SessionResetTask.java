/*
 * Closes the session for the given code, resynchronizes reference data, and returns the shared
 * ResetResult singleton.
 */
package app.task;

import app.request.SessionCloseRequest;

public class SessionResetTask extends BaseTask {
   private String code;

   public SessionResetTask(String code) {
      super(true);
      this.code = code;
   }

   @Override
   public ResetResult execute() {
      SessionCloseRequest req = new SessionCloseRequest(code);
      req.execute();
      // Runs only if the close request did not throw.
      new SyncRefsTask().execute();
      return ResetResult.INSTANCE;
   }

   public static class ResetResult {
      public static ResetResult INSTANCE = new ResetResult();

      private ResetResult() {
      }
   }
}
