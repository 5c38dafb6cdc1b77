/*
 * Sends a nomenclature through the save request and wraps the same object it was given in the
 * result. The request's response is not read.
 */
package app.task;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import app.request.NomenclatureSaveRequest;

public class NomenclatureSaveTask2 extends BaseTask {

   private NomenclatureDto nomenclature;

   public NomenclatureSaveTask2(NomenclatureDto nomenclature) {
      super(false);
      this.nomenclature = nomenclature;
   }

   @Override
   public NomenclatureResult execute() {
      new NomenclatureSaveRequest(nomenclature).execute();
      return new NomenclatureResult(nomenclature);
   }

   public static class NomenclatureResult {
      private NomenclatureDto nomenclature;

      /**
       * The constructor is private, so only the task itself makes results.
       */
      private NomenclatureResult(NomenclatureDto nomenclature) {
         this.nomenclature = nomenclature;
      }

      public NomenclatureDto getNomenclature() {
         return nomenclature;
      }
   }
}
