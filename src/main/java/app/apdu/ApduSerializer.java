/*
 * Flattens a CommandAPDU into bytes. The four header bytes CLA, INS, P1 and P2 always come first.
 * The case looked up through CaseSwitchMap then decides what follows: two Le bytes, two Lc bytes
 * plus the data, or both. The byte list goes to ApduJoiner.Join.join, whose result is returned. A
 * null or unmapped command case returns null instead.
 */
package app.apdu;

import bluetooth.CommandAPDU;

import java.util.ArrayList;
import java.util.List;

import org.joou.payme.UByte;

public final class ApduSerializer {
   public final byte[] toBytes(CommandAPDU capdu) {
      List bytes = new ArrayList();
      bytes.add(capdu.getCla());
      bytes.add(capdu.getIns());
      bytes.add(capdu.getP1());
      bytes.add(capdu.getP2());
      // Lc holds the data length in two bytes, high byte first
      UByte lcByte = capdu.getLc()[0];
      // For Lc bytes 1 and 4 this gives 1*256 + 4 = 260 data bytes; once dataLength is set, i is
      // reused below as a loop counter.
      int i = lcByte.intValue() * 256;
      lcByte = capdu.getLc()[1];
      int dataLength = i + lcByte.intValue();
      CommandAPDU.CommandCaseEnum commandCase = capdu.getCommandCase();
      if (commandCase != null) {
         switch(CaseSwitchMap.$SwitchMap$bluetooth$CommandAPDU$CommandCaseEnum[commandCase.ordinal()]) {
         case 1:
            break;
         case 2:
            for(i = 0; i <= 1; ++i) {
               bytes.add(capdu.getLe()[i]);
            }
            break;
         case 3:
            for(i = 0; i <= 1; ++i) {
               bytes.add(capdu.getLc()[i]);
            }

            // getData must hold at least dataLength entries, or indexing it fails here.
            for(i = 0; i < dataLength; ++i) {
               bytes.add(capdu.getData()[i]);
            }
            break;
         case 4:
            for(i = 0; i <= 1; ++i) {
               bytes.add(capdu.getLc()[i]);
            }

            for(i = 0; i < dataLength; ++i) {
               bytes.add(capdu.getData()[i]);
            }

            for(i = 0; i <= 1; ++i) {
               bytes.add(capdu.getLe()[i]);
            }
            break;
         default:
            return null;
         }

         return ApduJoiner.Join.join(bytes);
      } else {
         return null;
      }
   }
}
