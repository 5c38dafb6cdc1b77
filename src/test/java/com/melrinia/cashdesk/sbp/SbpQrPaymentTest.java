package com.melrinia.cashdesk.sbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrinia.cashdesk.ibank_sbp.IbankSbpProtocol;
import com.melrinia.cashdesk.ibank_sbp.bean.OperationStatus;
import com.melrinia.cashdesk.ibank_sbp.bean.QrPaymentOperationStatusResponse;
import com.melrinia.cashdesk.ibank_sbp.bean.QrPaymentRegistrationResponse;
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

/** SBP QR payments: created, polled until the buyer pays, refunded, against the bank stand-in. */
public class SbpQrPaymentTest {

    private SbpBankServer bank;

    @Before
    public void startBank() throws Exception {
        bank = new SbpBankServer(0).start();
    }

    @After
    public void stopBank() {
        bank.stop();
    }

    @Test
    public void ibankQrIsPaidThenRefundedNoMoreThanPaid() throws Exception {
        IbankSbpProtocol protocol = new IbankSbpProtocol("token", bank.url(), message -> { });
        QrPaymentRegistrationResponse qr = protocol.paymentRegistration("dev1", "40702810000000000001", "m1", new BigDecimal("150.00"));
        assertEquals(Long.valueOf(0), qr.getResponseCode());
        String qrcId = qr.getData().getQrcId();

        assertEquals(OperationStatus.RECEIVED, protocol.getPaymentOperationStatus("dev1", "m2", qrcId).getData().getStatus());
        assertTrue(bank.pay(qrcId));
        QrPaymentOperationStatusResponse paid = protocol.getPaymentOperationStatus("dev1", "m3", qrcId);
        assertEquals(OperationStatus.ACCEPTED, paid.getData().getStatus());

        String payment = paid.getData().getOperId();
        assertEquals(Long.valueOf(4), protocol.checkRefundPossibility("dev1", "m4", payment, new BigDecimal("150.01")).getResponseCode());
        String refund = protocol.checkRefundPossibility("dev1", "m5", payment, new BigDecimal("150.00")).getData().getOperId();
        assertEquals(Long.valueOf(2), protocol.getRefundPaymentStatus("dev1", "m6", refund).getResponseCode());
        assertEquals(Long.valueOf(0), protocol.refundPayment("dev1", "m7", refund).getResponseCode());
        assertEquals(Long.valueOf(0), protocol.getRefundPaymentStatus("dev1", "m8", refund).getResponseCode());
    }

    @Test
    public void raiffeisenQrIsPaidThenRefunded() throws Exception {
        RaiffeisenProtocol protocol = new RaiffeisenProtocol(bank.url(), message -> { });
        QrRegistrationResponse qr = protocol.register("order-1", new Date(), QrType.QRDynamic, "MA0000000001", new BigDecimal("99.90"));
        assertEquals("SUCCESS", qr.getCode());

        assertEquals("NO_INFO", protocol.getQrPayment("secret", qr.getQrId()).getPaymentStatus());
        assertTrue(bank.pay(qr.getQrId()));
        assertEquals("SUCCESS", protocol.getQrPayment("secret", qr.getQrId()).getPaymentStatus());

        assertEquals("IN_PROGRESS", protocol.refund(new BigDecimal("99.90"), "order-1", "refund-1", null, "secret").getRefundStatus());
        assertEquals("COMPLETED", protocol.getRefund("secret", "refund-1").getRefundStatus());
    }

    @Test
    public void sberbankQrIsPaidThenRefundedNoMoreThanPaid() throws Exception {
        SberbankSbpProtocol protocol = new SberbankSbpProtocol(bank.url(), null, null, message -> { }, "client", "Basic Y2xpZW50OnNlY3JldA==");
        String orderId = protocol.register("u1", new Date(), "member", "order-7", new Date(),
                Collections.emptyList(), "qr", 15025).getStatus().getOrderId();

        assertEquals("CREATED", protocol.getQrStatus("u2", new Date(), orderId).getStatus().getOrderState());
        assertTrue(bank.pay(orderId));
        QrGetStatusResponse paid = protocol.getQrStatus("u3", new Date(), orderId).getStatus();
        assertEquals("PAID", paid.getOrderState());

        QrGetStatusResponseParamItem operation = paid.getOrderOperationParams().get(0);
        assertEquals("000004", protocol.refundQr("u4", new Date(), orderId, 15026, operation.getOperationId(),
                operation.getAuthCode(), "qr").getStatus().getErrorCode());
        assertEquals("REFUNDED", protocol.refundQr("u5", new Date(), orderId, 15025, operation.getOperationId(),
                operation.getAuthCode(), "qr").getStatus().getOrderStatus());
    }
}
