/*
 * Schedules a regular payment through APIClient.Schedule, taking the schedule parameters from a
 * RegularPaymentContext and the reader data from AbstractOperation. requestSteps asks the server
 * for the schedule's steps, built from the same fields that submit later sends. stepsConfirmed
 * records whether those steps were accepted, and isPrepared counts a confirmed schedule or a
 * managed context as ready. The AbstractOperation overrides pass on the context's currency and
 * acquirer code, and return fixed values for amount, description and ERN.
 */
package ibox.pro.sdk.external;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIPaymentActionResult;

import java.io.Serializable;

class ScheduleOperation extends AbstractOperation {
    private RegularPaymentContext regPaymentContext;
    private boolean stepsConfirmed;

    ScheduleOperation(SessionData sessionData, RegularPaymentContext context) {
        super(sessionData);
        regPaymentContext = context;
    }

    @Override
    String getAcquirerCode() {
        return regPaymentContext.getAcquirerCode();
    }

    @Override
    double getAmount() {
        return 1;
    }

    @Override
    PaymentController.Currency getCurrency() {
        return regPaymentContext.getCurrency();
    }

    RegularPaymentContext getContext() {
        return regPaymentContext;
    }

    @Override
    String getDescription() {
        return null;
    }

    @Override
    int getERN() {
        return 0;
    }

    @Override
    Serializable getOperationContext() {
        return regPaymentContext;
    }

    /**
     * A managed context counts as prepared even if setStepsConfirmed was never called.
     */
    boolean isPrepared() {
        return this.isStepsConfirmed() || regPaymentContext.isManaged();
    }

    boolean isStepsConfirmed() {
        return stepsConfirmed;
    }

    /**
     * Sends only schedule fields and no reader data, so it does not depend on a card having been
     * read.
     */
    APIClient.APIScheduleStepResult requestSteps(Context context) {
        return APIClient.Schedule.Step.get(context, getSessionData(), this.regPaymentContext.getRepeatType(),
                this.regPaymentContext.getAmount(), this.regPaymentContext.getMonth(), this.regPaymentContext.getMonth(),
                this.regPaymentContext.getDay(), this.regPaymentContext.getHour(),
                this.regPaymentContext.getMinute(), this.regPaymentContext.getStartDate(),
                this.regPaymentContext.getEndDate(), this.regPaymentContext.getDayOfWeek(),
                this.regPaymentContext.getArbitraryDays(), this.regPaymentContext.getRepeatCount(),
                this.regPaymentContext.getEndType());
    }

    @Override
    APIPaymentActionResult submit(Context context) {
        return APIClient.Schedule.submit(context, getSessionData(), this.regPaymentContext.getAmount(),
                this.regPaymentContext.getDescription(), getInputType(), getReaderTypeString(), getReaderData(),
                this.regPaymentContext.getReceiptEmail(), this.regPaymentContext.getReceiptPhone(),
                this.regPaymentContext.getImage(),
                this.regPaymentContext.getRepeatType(), this.regPaymentContext.getMonth(),
                this.regPaymentContext.getMonth(), this.regPaymentContext.getDay(),
                this.regPaymentContext.getHour(), this.regPaymentContext.getMinute(),
                this.regPaymentContext.getStartDate(), this.regPaymentContext.getEndDate(),
                this.regPaymentContext.getDayOfWeek(), this.regPaymentContext.getArbitraryDays(),
                this.regPaymentContext.getRepeatCount(), this.regPaymentContext.getEndType(),
                this.regPaymentContext.getPaymentProductCode(), this.regPaymentContext.getPaymentProductTextData(),
                this.regPaymentContext.getPaymentProductImageData(), this.regPaymentContext.getExtID());
    }

    void setStepsConfirmed(boolean value) {
        this.stepsConfirmed = value;
    }
}
