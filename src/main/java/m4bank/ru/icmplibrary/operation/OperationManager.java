package m4bank.ru.icmplibrary.operation;

import com.alnolix.pclservice.PclService;

import m4bank.ru.icmplibrary.dto.TransactionInputData;

/**
 * Runs the terminal's operations through the bound PCL service.
 */
public interface OperationManager {

    void getInformation(PclService pclService);

    void getMerchantIdGroup(PclService pclService);

    /**
     * Only a transaction takes input data. The other operations pass null.
     */
    void makeTransaction(PclService pclService, TransactionInputData transactionInputData);
}
