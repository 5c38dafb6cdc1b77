package ibox.pro.sdk.external;

/** Сервер не ответил или отказал в операции (код и текст его ошибки). */
public class ProcessingException extends Exception {
    private final int errorCode;

    /**
     * With no server code, the error code is -1.
     */
    public ProcessingException(String message) {
        this(-1, message);
    }

    public ProcessingException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
