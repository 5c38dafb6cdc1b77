/*
 * Holds the fields of one terminal operation result. Code in this package fills the
 * package-private fields directly, and callers read them through the getters.
 */
package app.pos;

import com.dorrania.multipos.Result;
import com.dorrania.multipos.Type;

import java.math.BigDecimal;
import java.util.Date;

public abstract class Response2 {

    Type type;

    String message;
    String code;

    /**
     * Defaults to SUCCESS, so an instance whose result is never assigned reports success.
     */
    Result result = Result.SUCCESS;
    String responseCode;
    Integer numericCode;

    String authCode;
    String reference;
    BigDecimal amount;
    String receipt;
    Date date;

    Response2(Type type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public Integer getNumericCode() {
        return numericCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getReference() {
        return reference;
    }

    public String getReceipt() {
        return receipt;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "{result: " + result + ", responseCode: " + responseCode + ", message: " + message + ", code: " + code + "}";
    }
}
