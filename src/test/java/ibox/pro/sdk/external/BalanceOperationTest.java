package ibox.pro.sdk.external;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A balance inquiry sends the card data that the reader delivers: submit reads it from the
 * inquiry's context, so the data set on the operation must reach that context.
 */
public class BalanceOperationTest {

    @Test
    public void theReaderDataReachesTheInquiryContext() {
        BalanceInquiryContext context = new BalanceInquiryContext().setAcquirerCode("A1");
        BalanceOperation operation = new BalanceOperation(null, context);

        operation.setReaderData("0A1B2C");

        assertEquals("0A1B2C", context.getReaderData());
    }
}
