/*
 * Relays firmware-update traffic between a Bluetooth reader and a WebSocket server. start first
 * asks the reader to open its side of the link, and on a non-empty reply it calls init_Socket and
 * then start_Socket. init_Socket builds an OkHttp client, forcing TLS 1.2 on API 21 and below,
 * creates the RxWebSocket with a bearer token and subscribes to its open, closed, closing, text
 * and failure streams. Each server text goes to reader.sendWebSocket on a new thread, and
 * observerRx sends the reply back through send_Message. Problems and closes are reported to
 * PMEngine.readerUpdateEvents with numeric codes. send_Message, close_Socket and start_Socket use
 * rxWebSocket, so init_Socket must run before them.
 */
package ru.elsatra.PMCore.Update;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import app.socket.events.SocketClosedEvent;
import app.socket.events.SocketClosingEvent;
import app.socket.events.SocketFailureEvent;
import app.socket.events.SocketMessageEvent;
import app.socket.events.SocketOpenEvent;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.elsatra.PMCore.Devices.Readers.BaseReader;
import ru.elsatra.PMCore.Devices.Readers.Welbera.Vi218;
import ru.elsatra.PMCore.Helpers.BuildHelper;
import ru.elsatra.PMCore.Logger;
import ru.elsatra.PMCore.Network.Rest.Models.Tls12SocketFactory;
import ru.elsatra.PMCore.Network.Rest.TransmitionProtocol;
import ru.elsatra.PMCore.PMEngine;
import ru.elsatra.PMCore.WebSocketLibrary.RxWebSocket;

public final class Transmitter implements TransmitionProtocol {
    /**
     * Only the getter and setter read this; init_Socket builds its own client.
     */
    private OkHttpClient source;
    private BluetoothDevice target;
    private Context context;
    /**
     * Set only by the two test URLs in start, so it stays false after a real update.
     */
    private boolean UpdateSuccess;

    /**
     * Written by init (through establishConnection) and by setDev, and read only by getDev.
     */
    private BluetoothDevice dev;
    /**
     * The same reader serves the handshake in start, every message in sendRx and the disconnect
     * when the socket closes.
     */
    private BaseReader reader;
    private RxWebSocket rxWebSocket;
    private final CountDownLatch lock;
    private String token;
    /**
     * One observer is reused for every reply the reader produces to a server message.
     */
    private Observer<String> observerRx;

    public Transmitter(@NotNull OkHttpClient source, @NotNull BluetoothDevice target, @NotNull Context context, @NotNull String token) {
        super();
        this.source = source;
        this.target = target;
        this.context = context;
        this.token = token;
        this.reader = new Vi218();
        this.lock = new CountDownLatch(1);

        observerRx = new Observer<String>() {

            @Override
            public void onError(@NotNull Throwable e) {
                // Reader errors are only logged here; no error event reaches PMEngine.
                send_logs("observerRx" + e.getMessage());
                return;
            }

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
                return;
            }

            @Override
            public void onComplete() {
                send_logs("observerRx Complete");
                return;
            }

            @Override
            public void onNext(@NotNull String result) {
                // The reader's reply to one server message goes straight back to the server.
                send_Message(result);
            }

        };
    }

    private final void send_logs(final String message) {
        // Logs appear only when BuildHelper.isDev is true.
        if(BuildHelper.isDev) {
            Logger.Companion.d("WebSocket", message);
        }
    }

    private final void establishConnection(BluetoothDevice target) {
        // Only records the device; no Bluetooth work happens here.
        dev = target;
    }

    /**
     * The Observable is cold, so the reader is not called until it is subscribed. An exception
     * from sendWebSocket inside create reaches observerRx.onError.
     */
    private final Observable<String> sendRx(final String message) {
        send_logs("reseived message: " + message);
        Observable<String> obs = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public final void subscribe(@NotNull ObservableEmitter<String> observableEmitter) {
                // Emits exactly one reply per message, then completes.
                observableEmitter.onNext(reader.sendWebSocket(message));
                observableEmitter.onComplete();
            }
        });
        return obs;
    }


    @SuppressLint(value = {"CheckResult"})
    private final void send_Message(final String message) {
        // Throws NullPointerException if init_Socket has not yet created the socket.
        RxWebSocket rxw = this.rxWebSocket;

        rxw
                .sendMessage(message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean value) {
                        // The Boolean result is not checked, so this log also appears when the
                        // value is false.
                        send_logs("Message sent result: " + message);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable t) {
                        String errorMessage = t.getMessage();

                        send_logs("Message error: " + errorMessage);

                        // Code 6 marks a failed send.
                        PMEngine.readerUpdateEvents.errorOccured(6, "Ошибка отправки сообщения.");
                    }

                });
    }


    @SuppressLint(value = {"CheckResult"})
    private final void close_Socket() {
        // Like send_Message, this needs init_Socket to have run first.
        RxWebSocket rxw = this.rxWebSocket;
        rxw
                .close()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean aBoolean) {
                        send_logs("WebSocket close initiated. With result: " + aBoolean.booleanValue());
                    }

                }, new Consumer<Throwable>() {
                    public final void accept(Throwable t) {
                        send_logs("WebSocket close error: " + t.getMessage());
                    }

                });
    }

    @SuppressLint(value = {"CheckResult"})
    public final void init_Socket(@NotNull String url) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // API 21 and below get an explicit TLS 1.2 socket factory and connection specs. Newer
        // versions use the builder defaults.
        if (Build.VERSION.SDK_INT <= 21) {
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // Null arguments make the context use the default key managers, trust managers and
                // random source.
                sc.init(null, null, null);

                SSLSocketFactory sslSocketFactory = sc.getSocketFactory();
                builder.sslSocketFactory(new Tls12SocketFactory(sslSocketFactory));

                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                // OkHttp tries the specs in this order: TLS 1.2 only, then compatible TLS, then
                // cleartext.
                ArrayList<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);
                builder.connectionSpecs(specs);

            } catch (Exception exc) {
                // On failure the builder keeps its default TLS settings and the socket is still
                // created.
                Logger.Companion.e("BaseWebService", "OkHttpTLSCompat Error while setting TLS 1.2 " + exc);
            }
        }

        OkHttpClient client = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .build();

        rxWebSocket = new RxWebSocket(client, request);
        // start calls init_Socket before start_Socket, so all five stream subscriptions exist
        // before connect is called.
        rxWebSocket
                .onOpen()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
                .subscribe(new Consumer<SocketOpenEvent>() {
                    @Override
                    public final void accept(SocketOpenEvent v) {
                        send_logs("WebSocket opened: " + v.toString());
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable t) {
                        send_logs("WebSocket not opened: " + t.getMessage());
                        // Code 1 marks a failure to open.
                        PMEngine.readerUpdateEvents.errorOccured(1, "Ошибка открытия сокета.");
                    }
                });

        rxWebSocket
                .onClosed()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
                .subscribe(new Consumer<SocketClosedEvent>() {
                    @Override
                    public final void accept(SocketClosedEvent v) {
                        send_logs("WebSocket closed.");
                        // Every close disconnects the reader and forwards the server's close code
                        // and reason as an error event, even for a normal close.
                        reader.disconnect();
                        PMEngine.readerUpdateEvents.errorOccured(v.getCode(), v.getReason());
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable t) {
                        send_logs("WebSocket not closed: " + t.getMessage());
                        PMEngine.readerUpdateEvents.errorOccured(1, "Ошибка закрытия сокета.");
                    }

                });

        rxWebSocket
                .onClosing()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SocketClosingEvent>() {
                    @Override
                    public final void accept(SocketClosingEvent v) {
                        send_logs("WebSocket is closing.");

                        // On a close request from the server, this side closes in reply.
                        close_Socket();
                    }

                }, new Consumer<Throwable>() {
                    public final void accept(Throwable t) {
                        send_logs("WebSocket not closing: " + t.getMessage());
                        // Code 2 marks an error on the closing stream.
                        PMEngine.readerUpdateEvents.errorOccured(2, "Ошибка закрытия сокета.");
                    }

                });

        rxWebSocket
                .onTextMessage()
                .subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .subscribe(new Consumer<SocketMessageEvent>() {
                    public final void accept(SocketMessageEvent v) {
                        // Each message gets its own new thread for the reader call. The reply is
                        // observed on the main thread before it is sent.
                        sendRx(String.valueOf(v.getText()))
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(observerRx);
                    }

                }, new Consumer<Throwable>() {
                    public final void accept(Throwable t) {
                        send_logs("WebSocket not getting message: " + t.getMessage());
                        //Timeout
                        PMEngine.readerUpdateEvents.errorOccured(4, "Сокет не смог получить сообщение.");
                        // close_Socket subscribes to the Observable returned by close().
                        close_Socket();

                    }

                });

        rxWebSocket
                .onFailure()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SocketFailureEvent>() {
                    @Override
                    public final void accept(SocketFailureEvent v) {
                        send_logs("WebSocket failure! " + v.getException().getMessage());

                        // Code 5 covers both a failure event and an error in the failure stream
                        // itself.
                        PMEngine .readerUpdateEvents.errorOccured(5, "Ошибка сокета.");
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable t) {
                        send_logs("WebSocket failure! " + t.getMessage());
                        PMEngine.readerUpdateEvents.errorOccured(5, "Ошибка сокета.");
                    }

                });
    }

    private final void start_Socket() {
        RxWebSocket rxw = this.rxWebSocket;

        // Precondition: init_Socket has already created rxWebSocket.
        rxw.connect();
    }

    @Override
    public void start(@NotNull String url) {
        // "test_true" and "test_false" skip the reader and the socket. They block the calling
        // thread for 3 seconds and then report a fixed result.
        switch(url) {
            case "test_true":
                try {
                    Thread.sleep(3000);
                }
                catch (InterruptedException e) {
                    // The InterruptedException is rethrown unchanged, without wrapping.
                    throw rethrow(e);
                }
                UpdateSuccess = true;
                PMEngine.readerUpdateEvents.UpdateResult(true);
                return;
            case "test_false":
                try {
                    Thread.sleep(3000);
                }
                catch (InterruptedException e) {
                    throw rethrow(e);
                }
                UpdateSuccess = false;
                PMEngine.readerUpdateEvents.UpdateResult(false);
                return;
        }

        // The URL is reused below as the WebSocket address once the reader answers.
        Observable<String> result = reader.initConnectionForWebsocket(context, target);

        result
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String v) {
                        // An empty reply ends silently: no socket is opened and no error event is
                        // sent.
                        if (v.length() > 0) {
                            init_Socket(url);
                            start_Socket();
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable t) {
                        send_logs("WebSocket not opened: " + t.getMessage());
                        // Code 0 marks a failed reader connection before any socket exists.
                        PMEngine.readerUpdateEvents.errorOccured(0, "Ошибка подключения к ридеру.");
                    }

                });
    }

    public final void init() {
        // Separate from start; it only fills dev.
        establishConnection(target);
    }


    @NotNull
    public final OkHttpClient getSource() {
        return source;
    }

    public final void setSource(@NotNull OkHttpClient source) {
        this.source = source;
    }

    @NotNull
    public final BluetoothDevice getTarget() {
        return target;
    }

    /**
     * Changes which device later start calls hand to the reader.
     */
    public final void setTarget(@NotNull BluetoothDevice target) {
        this.target = target;
    }

    @NotNull
    public final Context getContext() {
        return context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    @Nullable
    public final BluetoothDevice getDev() {
        return dev;
    }

    public final void setDev(@Nullable BluetoothDevice dev) {
        this.dev = dev;
    }

    @NotNull
    public final String getToken() {
        return token;
    }

    public final void setToken(@NotNull String token) {
        this.token = token;
    }

    public final boolean isUpdateSuccess() {
        return UpdateSuccess;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so no throws clause is needed. The
        // cast is erased at runtime, so the original checked exception propagates. The
        // RuntimeException return type lets callers write "throw rethrow(e)" so that the branch
        // ends.
        throw (T) thrown;
    }

}
