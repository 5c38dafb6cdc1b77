/*
 * Static checks on operation types and result codes.
 */
package m4bank.ru.icmplibrary;

import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpOperationType;

public class ValidationManager {

    public static boolean ignoreCommand(IcmpOperationType icmpOperationType){
        if(icmpOperationType == IcmpOperationType.REQUEST_LAST_TRANSACTION_INFORMATION){
            return true;
        }
        return false;
    }

    public static boolean isSuccessResultCode(String resultCode){
        try {
            // Any string that parses as decimal zero counts as success, e.g. "0", "000" or "-0".
            // Null, blank or non-numeric text returns false.
            return (Integer.parseInt(resultCode) == 0) ? true : false;
        }catch (Exception e){
            return false;
        }
    }
}
