package ibox.pro.sdk.external;

/**
 * Операция, которую ведет контроллер платежей, по виду ее контекста.
 */
final class OperationFactory {

    private OperationFactory() {
    }

    static AbstractOperation getOperation(SessionData sessionData, Object context) {
        // RegularPaymentContext is tested before PaymentContext. If it extends PaymentContext,
        // swapping these checks would start a plain payment instead of a schedule.
        if (context instanceof RegularPaymentContext)
            return new ScheduleOperation(sessionData, (RegularPaymentContext) context);
        if (context instanceof PaymentContext)
            return new PaymentOperation(sessionData, (PaymentContext) context);
        if (context instanceof ReversePaymentContext)
            return new ReverseOperation(sessionData, (ReversePaymentContext) context);
        if (context instanceof AttachCardContext)
            return new AttachCardOperation(sessionData, (AttachCardContext) context);
        if (context instanceof BalanceInquiryContext)
            return new BalanceOperation(sessionData, (BalanceInquiryContext) context);
        // Any other context ends here, and so does null, since instanceof is false for null.
        throw new IllegalArgumentException("unknown operation context");
    }
}
