package app.task;

import java.util.List;

/**
 * Task that does nothing and always returns null.
 */
public class EmptyTask extends BaseTask {

   public EmptyTask() {
      super(false);
   }

   @Override
   public List execute() {
      return null;
   }
}
