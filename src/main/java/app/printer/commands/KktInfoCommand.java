/*
 * Sends KKT_INFO with one integer field, the request number of the chosen KktInfoRequestType.
 */
package app.printer.commands;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;
import com.melrinia.cashdesk.hardware.pridanix.common.KktInfoRequestType;

import encoding.FieldEncoder;

import pridanix.response.KktInfoResponse;

public class KktInfoCommand extends BaseCommand {
   KktInfoRequestType requestType;

   public KktInfoCommand(KktInfoRequestType requestType) {
      super(Command.KKT_INFO);
      this.requestType = requestType;
   }

   @Override
   protected byte[] encodeBody() {
      return FieldEncoder.encodeInt(this.requestType.getRequestNumber());
   }

   @Override
   public KktInfoResponse parseResponse(byte[] data) {
      // The same request type is handed to the response, so parsing follows the kind of data that
      // was asked for.
      KktInfoResponse response = new KktInfoResponse(this.requestType);
      response.parseResponse(data);
      return response;
   }
}
