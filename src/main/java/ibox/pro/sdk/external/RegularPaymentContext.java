/*
 * Extends PaymentContext with the schedule of a recurring payment: repeat and end types, start and
 * end dates, repeat count, explicit dates and month, day, weekday and time fields. The constructor
 * runs reset, which clears the schedule and fixes the method to CARD. It writes the method field
 * directly, since the overridden setMethod ignores its argument. Callers fill the schedule through
 * plain setters, and nothing here checks the values against each other.
 */
package ibox.pro.sdk.external;

import java.util.Date;
import java.util.List;

public class RegularPaymentContext extends PaymentContext {
    private static final long serialVersionUID = -8306841933456525693L;

    public RegularPaymentContext() {
        reset();
    }

    @Override
    public void reset() {
        // After the base reset, -1 marks month, day, day of week, hour and minute as unset and the
        // repeat count drops to 0, while endType and repeatType keep whatever values they had.
        super.reset();
        // Assigned to the field directly because setMethod below is a no-op.
        method = PaymentController.PaymentMethod.CARD;
        arbitraryDays = null;
        startDate = null;
        endDate = null;
        repeatCount = 0;
        month = -1;
        day = -1;
        dayOfWeek = -1;
        hour = -1;
        minute = -1;
        managed = false;
    }

    /**
     * Sentinel day value, larger than any calendar day, named for the last day of the month.
     */
    public static final int LAST_DAY_OF_MONTH = 32;

    private List<Date> arbitraryDays;

    private int day;

    private int dayOfWeek;

    private Date endDate;

    private PaymentController.RegularEndType endType;

    private int hour;

    private boolean managed;

    private int minute;

    private int month;

    private int repeatCount;

    private PaymentController.RegularRepeatType repeatType;

    private Date startDate;

    public List<Date> getArbitraryDays() {
        return arbitraryDays;
    }

    public int getDay() {
        return day;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public Date getEndDate() {
        return endDate;
    }

    public PaymentController.RegularEndType getEndType() {
        return endType;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getMonth() {
        return month;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public PaymentController.RegularRepeatType getRepeatType() {
        return repeatType;
    }

    public Date getStartDate() {
        return startDate;
    }

    public boolean isManaged() {
        return managed;
    }

    public void setArbitraryDays(List<Date> arbitraryDays) {
        this.arbitraryDays = arbitraryDays;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setEndType(PaymentController.RegularEndType endType) {
        this.endType = endType;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setManaged(boolean managed) {
        this.managed = managed;
    }

    // Regular payments are always card payments; the method cannot be changed
    @Override
    public final PaymentContext setMethod(PaymentController.PaymentMethod paymentMethod) {
        return this;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatType(PaymentController.RegularRepeatType repeatType) {
        this.repeatType = repeatType;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
