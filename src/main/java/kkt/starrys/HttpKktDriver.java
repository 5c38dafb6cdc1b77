/*
 * Sends fiscal register requests as JSON POSTs over HTTP with OkHttp, one URL path per command.
 * sendRequest logs the request, posts it, parses the body with the request's own parseResponse,
 * logs the parsed reply and returns it only when it reports success. checkConnection sends a
 * no-operation request through execute, so it also gets the password.
 */
package kkt.starrys;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.GsonWrapper;
import com.melrinia.cashdesk.hardware.starrys.KktException;
import com.melrinia.cashdesk.hardware.starrys.request.AbstractRequest;
import com.melrinia.cashdesk.hardware.starrys.request.NoOperationRequest;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;

import app.exception2.AppException;
import app.json.JsonUtils;
import app.log2.StarRysLogger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpKktDriver extends AbstractKktDriver {
    private OkHttpClient httpClient;
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private String baseUrl;

    /**
     * Builds the base URL from the host on port 4444; a call that exceeds the 5 s connect, 10 s
     * write or 30 s read timeout fails with IOException, which sendRequest wraps in AppException.
     */
    public HttpKktDriver(String host) {
        this.baseUrl = String.format("http://%s:4444/fr/api/v2", host);
        httpClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    }

    private void logResponse(Command command, DefaultResponse response) {
        StarRysLogger.instance.log(String.format("<<< %s: %s", command.name(), GsonWrapper.getGson().toJson(response)));
    }

    private void logRequest(AbstractRequest abstractRequest) {
        StarRysLogger.instance.log(String.format(">>> %s: %s", abstractRequest.getCommand().name(), GsonWrapper.getGson().toJson(abstractRequest)));
    }

    /**
     * Posts the JSON to the base URL plus the command's HTTP path and returns the body text
     * whatever the HTTP status, so errors have to be recognised from the body.
     */
    private String postCommand(Command command, String requestBody) throws IOException {
        Request httpRequest = new Request.Builder()
            .url(String.format("%s/%s", baseUrl, command.getCommandHttp()))
            .post(RequestBody.create(JSON_MEDIA_TYPE, requestBody))
            .build();

        Response response = httpClient.newCall(httpRequest).execute();
        String s = response.body().string();
        StarRysLogger.instance.log(String.format("<<< pure response : %s", s));
        return s;
    }

    @Override
    public void disconnect() {
        // nothing to do
    }

    @Override
    public void checkConnection() throws KktException {
        execute(new NoOperationRequest());
    }

    @Override
    public DefaultResponse sendRequest(AbstractRequest abstractRequest) throws KktException {
        logRequest(abstractRequest);
        String response;
        try {
            response = postCommand(abstractRequest.getCommand(), JsonUtils.toJson(abstractRequest));
        } catch (IOException e) {
            StarRysLogger.instance.log(e);
            throw new AppException(e);
        }

        // The exact body text, trailing newline included, is treated as an unsupported command.
        if ("404 page not found\n".equals(response)) {
            throw new KktException("Команда не поддерживается");
        }

        DefaultResponse defaultResponse = abstractRequest.parseResponse(response);
        logResponse(abstractRequest.getCommand(), defaultResponse);

        // Parsed replies that report failure become KktException with the reply's error
        // description.
        if (!defaultResponse.isSuccess()) {
            throw new KktException(defaultResponse.getError().getDescription());
        }

        return defaultResponse;
    }
}
