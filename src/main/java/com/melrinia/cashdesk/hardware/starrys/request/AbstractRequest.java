/*
 * Base of every device request. A subclass names its Command, may supply a binary payload through
 * getData, and creates its response object. A reply is parsed in one of two ways: from a byte
 * stream, by the response's own parse method, or from JSON, through Gson using the type given by
 * getType. Each instance gets a random UUID request id. The password falls back to the command's
 * default the first time it is read.
 */
package com.melrinia.cashdesk.hardware.starrys.request;

import com.melrinia.cashdesk.hardware.starrys.ByteUtils;
import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.GsonWrapper;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;
import com.melrinia.cashdesk.hardware.starrys.response.JsonResponse;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class AbstractRequest<R extends DefaultResponse> {

    @SerializedName("Password")
    private Long password;
    @SerializedName("RequestId")
    private String requestId = UUID.randomUUID().toString();

    public AbstractRequest() {
    }

    /**
     * Returns a new list that holds only this request.
     */
    public List<AbstractRequest> getPackageCommands() {
        final ArrayList<AbstractRequest> requests = new ArrayList<>();
        requests.add(this);
        return requests;
    }

    public Long getPassword() {
        // Caches the command's default password on first read. A value set earlier wins, and
        // setting null makes the next read reload the default.
        if (password == null) {
            password = getCommand().getPassword();
        }
        return password;
    }

    public void setPassword(Long password) {
        this.password = password;
    }

    public byte[] getPasswordBytes() {
        // The password is sent as 4 bytes built by ByteUtils.encode.
        return ByteUtils.encode(getPassword(), 4);
    }

    /**
     * @return command code available in enum {@link Command}
     */
    public abstract Command getCommand();

    /**
     * @return byte arrays.
     */
    public byte[] getData() throws IOException {
        // Empty payload for commands that take no arguments.
        return new byte[0];
    }

    /**
     * Subclasses whose response type is not DefaultResponse override this, so that Gson builds
     * their own response class inside JsonResponse.
     */
    public Type getType() {
        return new TypeToken<JsonResponse<DefaultResponse>>() {
        }.getType();
    }

    /**
     * @return get response instance based on request type.
     */
    public abstract R getResponseInstance();

    /**
     * parse data through stream and return response.
     * useful for bin command.
     */
    public R parseResponse(InputStream is) throws IOException {
        // Creates a fresh response and passes this request to parse along with the stream.
        R instance = getResponseInstance();
        instance.parse(this, is);
        return instance;
    }

    /**
     * parse data in string through json
     */
    public R parseResponse(String content) {
        // Parses the JSON wrapper with the type from getType, then unwraps the response it holds.
        return GsonWrapper.getGson().<JsonResponse<R>>fromJson(content, getType()).getResponse();
    }

    @Override
    public String toString() {
        return "AbstractRequest{" +
                "password=" + password +
                ", requestId='" + requestId + '\'' +
                '}';
    }
}
