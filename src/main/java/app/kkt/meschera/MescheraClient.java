/*
 * Talks to a JSON-over-HTTP service at the host and port from the connection settings, sending GET
 * and POST calls and returning the parsed reply as a Map. The constructor builds a single OkHttp
 * client that logs full bodies, caps its dispatcher at one call, and answers 401 challenges with
 * basic credentials. sendGet and post both build "base/method" URLs with optional print and
 * clientId query parameters, run the call synchronously, and turn connection failures and non-2xx
 * codes into exceptions. When the reply wraps its payload in a "document" object, they unwrap it
 * and check "result". After close the client field is null, so no further calls can be made.
 */
package app.kkt.meschera;

import com.melrinia.cashdesk.mobile.kkt.bean.meschera.MescheraConnectionSettings;

import java.io.Closeable;
import java.io.IOException;
import java.net.ConnectException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.lang3.StringUtils;

import app.json.JsonUtils;
import app.log2.MescheraLogger;

public class MescheraClient implements Closeable {

    private OkHttpClient client;

    private String baseUrl;

    private MescheraConnectionSettings settings;

    /**
     * Shared by every post body so the JSON is sent as UTF-8.
     */
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    public MescheraClient(MescheraConnectionSettings settings) {
        this.settings = settings;
        // Always plain http; the base has no trailing slash because each call adds "/" before the
        // method name.
        this.baseUrl = String.format("http://%s:%d", settings.getHost(), settings.getPort());

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                MescheraLogger.instance.log(message);
                // Each log line goes both to the app logger and to standard output.
                System.out.println(message);
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        Dispatcher dispatcher = new Dispatcher();
        // Both limits are set to one, so calls the dispatcher queues run one at a time, including
        // calls to the same host.
        dispatcher.setMaxRequests(1);
        dispatcher.setMaxRequestsPerHost(1);

        client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .dispatcher(dispatcher)
                .retryOnConnectionFailure(true)
                .authenticator(new Authenticator() {
                    @Override
                    public Request authenticate(Route route, Response response) {
                        // Counts this response plus its prior responses: the first 401 gives 1 and
                        // the second gives 2, and both are retried with credentials; the third
                        // gives 3 and returns null, so that 401 reaches the caller and is raised
                        // as an IOException.
                        if (countAttempts(response) >= 3) {
                            return null;
                        }

                        // Credentials are read from the settings at each challenge, so changes to
                        // login or password apply to the next retry.
                        String credential = Credentials.basic(settings.getLogin(), settings.getPassword());
                        return response.request().newBuilder().header("Authorization", credential).build();
                    }
                })
                .build();
    }

    /**
     * Returns the "resultDescription" from the "message" map. If it is absent and a "data" entry
     * exists, it falls back to data's description. It returns the default text when "message" is
     * missing or is not a map.
     */
    private String errorMessage(Map content) {
        String message = "Неизвестная ошибка";

        if (!content.containsKey("message") || !(content.get("message") instanceof Map)) {
            return message;
        }

        Map messageInfo = (Map) content.get("message");
        String resultDescription = (String) messageInfo.get("resultDescription");

        if (resultDescription == null && content.containsKey("data")) {
            resultDescription = (String) ((Map) content.get("data")).get("resultDescription");
        }

        if (resultDescription != null) {
            message =  resultDescription;
        }

        return message;
    }

    /**
     * Walks the priorResponse chain, so a response with no earlier one counts as 1.
     */
    private int countAttempts(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }

    @Override
    public void close() {
        // Stops the dispatcher's threads and drops pooled connections; setting the field to null
        // makes any later get or post fail.
        client.dispatcher().executorService().shutdown();
        client.connectionPool().evictAll();
        client = null;
    }

    public Map get(String method) {
        // Always allows the print flag; whether it is sent still depends on the settings.
        return sendGet(method, true);
    }

    /**
     * @param method Имя метода
     * */
    @SneakyThrows
    public Map sendGet(String method, boolean print) {
        HttpUrl.Builder urlBuild = HttpUrl.parse(String.format("%s/%s", baseUrl, method)).newBuilder();
        // print=1 is added only when both the settings flag and the caller's argument are true.
        if (settings.isPrint() && print) {
            urlBuild.addQueryParameter("print", "1");
        }

        // clientId is sent only when it is non-empty; null and "" both skip it.
        if (StringUtils.isNotEmpty(settings.getClientId())) {
            urlBuild.addQueryParameter("clientId", settings.getClientId());
        }

        Request request = new Request.Builder().url(urlBuild.build()).get().build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
        }
        catch (ConnectException e) {
            // Only a refused connection is reworded. Timeouts and other IOExceptions pass through
            // unchanged because of @SneakyThrows.
            throw new RuntimeException("Нет соединения с Фискальным ядром");
        }

        if (!response.isSuccessful()) {
            // Thrown without being declared, via @SneakyThrows; the message is the code and the
            // raw body, e.g. "500: ...".
            throw new IOException(response.code() + ": " + response.body().string());
        }

        Map content = JsonUtils.fromJson(response.body().string(), Map.class);
        if (content.containsKey("document")) {
            Map doc = (Map) content.get("document");
            // The number is cast to Double, so the parser must map JSON numbers to Double. A
            // result of 0 means success; for example, result 7 with a description raises "7:
            // <description>".
            long result = ((Double) doc.get("result")).longValue();
            if (result == 0) {
                return (Map) doc.get("data");
            }

            throw new RuntimeException(result + ": " + errorMessage(doc));
        }
        else {
            // Replies without a "document" wrapper are returned as they are.
            return content;
        }
    }

    /**
     * @param doc  JSON Документ
     * @param method Имя метода
     * */
    @SneakyThrows
    public Map post(Map doc, String method) {

        HttpUrl.Builder urlBuild = HttpUrl.parse(String.format("%s/%s", baseUrl, method)).newBuilder();
        // Unlike sendGet, there is no per-call switch, so print=1 is sent whenever the settings
        // enable it.
        if (settings.isPrint()) {
            urlBuild.addQueryParameter("print", "1");
        }

        if (StringUtils.isNotEmpty(settings.getClientId())) {
            urlBuild.addQueryParameter("clientId", settings.getClientId());
        }

        Request request = new Request.Builder()
                .url(urlBuild.build())
                .post(RequestBody.create(jsonMediaType, JsonUtils.toJson(doc)))
                .build();

        Response response = null;
        try {
            response = client.newCall(request).execute();
        }
        catch (ConnectException e) {
            throw new RuntimeException("Нет соединения с Фискальным ядром");
        }

        if (!response.isSuccessful()) {
            throw new IOException(response.code() + ": " + response.body().string());
        }

        Map content = JsonUtils.fromJson(response.body().string(), Map.class);
        if (content.containsKey("document")) {
            // Named doc1 because doc is already the parameter name.
            Map doc1 = (Map)content.get("document");
            long result = ((Double)doc1.get("result")).longValue();
            if (result != 0) {
                throw new RuntimeException(result + ": " + errorMessage(doc1));
            }

            // The unwrapped payload replaces the whole reply; it is null if "data" is absent.
            content = (Map)doc1.get("data");
        }

        return content;
    }
}
