package ibox.pro.sdk.external.entities;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ответ сервера: его "Result" с ошибкой ("Error": "Code", "Message", "Validation"); код 0 означает
 * успех.
 */
public class APIResult extends AbstractEntity {
    private static final long serialVersionUID = 1L;

    private static class Consts {
        private static final String Result = "Result";
        private static final String Error = "Error";
        private static final String Code = "Code";
        private static final String Message = "Message";
        private static final String Validation = "Validation";
    }

    /** Замечание сервера к одному полю запроса. */
    public static class Validation extends AbstractEntity {
        private static final long serialVersionUID = 1L;

        public Validation(JSONObject jsonObject) {
            super(jsonObject);
        }

        public String getMessage() {
            return getString(Consts.Message, "");
        }
    }

    public APIResult(JSONObject jsonObject) throws JSONException {
        // Only the "Result" object is kept. A response without it throws JSONException here.
        super(jsonObject.getJSONObject(Consts.Result));
    }

    private Error error() {
        // Parsed again on every call, so each getter below rebuilds the error object.
        try {
            // A missing or non-object "Error" gives null rather than an exception.
            return new Error(getJSON().getJSONObject(Consts.Error));
        } catch (Exception e) {
            return null;
        }
    }

    private static class Error extends AbstractEntity {
        Error(JSONObject jsonObject) {
            super(jsonObject);
        }
    }

    /** -1, если ошибки в ответе нет. */
    public int getErrorCode() {
        Error error = error();
        // A missing error and a missing "Code" both give -1, so isValid is false in both cases.
        return error == null ? -1 : error.getInt(Consts.Code, -1);
    }

    public String getErrorMessage() {
        Error error = error();
        return error == null ? "" : error.getString(Consts.Message, "");
    }

    public List<Validation> getValidation() {
        Error error = error();
        // Returns null, not an empty list, when the response has no "Error".
        return error == null ? null : error.getEntityList(Consts.Validation, Validation.class);
    }

    public boolean isValid() {
        // Only an explicit code 0 counts as success. A response without "Error" is not valid.
        return getErrorCode() == 0;
    }
}
