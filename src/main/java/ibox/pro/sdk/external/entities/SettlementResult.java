package ibox.pro.sdk.external.entities;

/** Итог сверки (закрытия дня) на терминале: удалась ли она и текст ошибки. */
public class SettlementResult {
    /**
     * Stays false until set, so a result nobody filled in reads as a failure.
     */
    private boolean success;
    /**
     * Stays null until set, even on failure.
     */
    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
