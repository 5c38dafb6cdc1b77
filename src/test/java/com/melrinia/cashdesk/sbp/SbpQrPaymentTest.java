/*
 * Runs two QR payment protocol clients against a local bank server, which is started before each
 * test and stopped after it. Each test registers a QR, polls its status before and after bank.pay
 * marks it paid, and then refunds it. The first client follows a refund by its own id, from
 * IN_PROGRESS to COMPLETED. The second client is registered for 15025 and first asks to refund
 * 15026, one unit over; that is refused before the exact amount is accepted.
 */
package com.melrinia.cashdesk.sbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrinia.cashdesk.raiffeisen.RaiffeisenProtocol;
import com.melrinia.cashdesk.raiffeisen.bean.QrRegistrationResponse;
import com.melrinia.cashdesk.raiffeisen.bean.QrType;
import com.melrinia.cashdesk.sberbank_sbp.SberbankSbpProtocol;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrGetStatusResponse;
import com.melrinia.cashdesk.sberbank_sbp.bean.QrGetStatusResponseParamItem;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.SbpBankServer;

/**
 * SBP QR protocols against the bank stand-in: created, polled until the buyer pays, refunded (the
 * iBank one runs through the payment screen in card_payment.SbpCardPaymentTest).
 */
public class SbpQrPaymentTest {

    private SbpBankServer bank;

    @Before
    public void startBank() throws Exception {
        // A new server for each test keeps orders from one test out of the other.
        bank = new SbpBankServer(0).start();
    }

    @After
    public void stopBank() {
        bank.stop();
    }

    @Test
    public void raiffeisenQrIsPaidThenRefunded() throws Exception {
        RaiffeisenProtocol protocol = new RaiffeisenProtocol(bank.url(), message -> { });
        QrRegistrationResponse qr = protocol.register("order-1", new Date(), QrType.QRDynamic, "MA0000000001", new BigDecimal("99.90"));
        assertEquals("SUCCESS", qr.getCode());

        // The same secret and qrId are used for each poll, so the status change from NO_INFO to
        // SUCCESS comes only from bank.pay.
        assertEquals("NO_INFO", protocol.getQrPayment("secret", qr.getQrId()).getPaymentStatus());
        assertTrue(bank.pay(qr.getQrId()));
        assertEquals("SUCCESS", protocol.getQrPayment("secret", qr.getQrId()).getPaymentStatus());

        assertEquals("IN_PROGRESS", protocol.refund(new BigDecimal("99.90"), "order-1", "refund-1", null, "secret").getRefundStatus());
        assertEquals("COMPLETED", protocol.getRefund("secret", "refund-1").getRefundStatus());
    }

    @Test
    public void sberbankQrIsPaidThenRefundedNoMoreThanPaid() throws Exception {
        // The last argument is a ready-made Basic authorization header value, passed as it stands.
        SberbankSbpProtocol protocol = new SberbankSbpProtocol(bank.url(), null, null, message -> { }, "client", "Basic Y2xpZW50OnNlY3JldA==");
        String orderId = protocol.register("u1", new Date(), "member", "order-7", new Date(),
                Collections.emptyList(), "qr", 15025).getStatus().getOrderId();

        assertEquals("CREATED", protocol.getQrStatus("u2", new Date(), orderId).getStatus().getOrderState());
        assertTrue(bank.pay(orderId));
        QrGetStatusResponse paid = protocol.getQrStatus("u3", new Date(), orderId).getStatus();
        assertEquals("PAID", paid.getOrderState());

        QrGetStatusResponseParamItem operation = paid.getOrderOperationParams().get(0);
        // The over-amount refund comes back with error code 000004 in its status rather than
        // throwing.
        assertEquals("000004", protocol.refundQr("u4", new Date(), orderId, 15026, operation.getOperationId(),
                operation.getAuthCode(), "qr").getStatus().getErrorCode());
        // The order id, operation id and auth code taken from the paid status tie this refund to
        // that one payment.
        assertEquals("REFUNDED", protocol.refundQr("u5", new Date(), orderId, 15025, operation.getOperationId(),
                operation.getAuthCode(), "qr").getStatus().getOrderStatus());
    }
}
