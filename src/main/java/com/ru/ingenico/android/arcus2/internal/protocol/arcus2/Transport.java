package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Обобщенный класс, представляет канал связи
 */
public abstract class Transport extends Thread {
    /**
     * Транспортное событие
     */
    public interface OnTransportEventListener {

        /**
         * Событие отправки данных
         * @param transport транспорт
         */
        void onDataSent(@NonNull Transport transport);

        /**
         * Вызывается, когда получены данные
         */
        void onDataReceived(@NonNull Transport transport, byte[] data);

        /**
         * Событие подключения канала связи
         */
        void onConnected(@NonNull Transport transport);

        /**
         * Событие отключения канала связи
         */
        void onDisconnected(@NonNull Transport transport);

        /**
         * Вызывается, когда в процессе соединения возникает ошибка установки связи
         */
        void onConnectionFailed(@NonNull Transport transport);
    }

    /**
     * Слушатель событий канала связи {@link OnTransportEventListener}
     */
    protected OnTransportEventListener           listener;
    /**
     * Volatile because this is a Thread subclass: the flag may be set from one thread and read by
     * the transport thread.
     */
    protected volatile boolean debug = false;
    /**
     * Максимальное время ожидания ответа от POS-терминала.
     */
    protected long connectionTimeout;

    /**
     * Проверяет состояние канала связи с POS-терминалом
     * @return true, если связь активна
     */
    public abstract boolean isConnected();

    /**
     * Отправляет данные в POS-терминал
     * @param data отправляемые данные
     * @throws IOException
     */
    public abstract void write(byte data) throws IOException;

    /**
     * Отправляет массив данных в POS-терминал
     * @param data отправляемые данные
     * @throws IOException
     */
    public abstract void write(byte[] data) throws IOException;

    /**
     * Читает данные из POS-терминала
     * @return считанные данные
     * @throws IOException
     */
    public abstract int read() throws IOException;

    /**
     * Читает данные из POS-терминал и заполняет переданный массив.
     * Таким образом, при завершении синхронного метода данные сохраняются по ссылке.
     * @param data для возврата считанных данных
     * @throws IOException
     */
    public abstract int read(byte[] data) throws IOException;

    /**
     * Читает данные из POS-терминала начиная с {@param offset} и заполняет переданный массив {@param data}.
     * Таким образом, при завершении синхронного метода данные сохраняются по ссылке.
     * @param data для возврата считанных данных
     * @param offset смещение
     * @param length длина
     * @throws IOException
     */
    public abstract int read(byte[] data, int offset, int length) throws IOException;

    /**
     * Вызывает установку соединения с POS-терминалом.
     * В случае неудачи вызывает ошибку.
     * @see OnTransportEventListener
     */
    public abstract void connect();

    /**
     * Отключается от POS-терминала.
     */
    public abstract void disconnect();

    /**
     * Определяет слушателя сетевых событий
     * @param listener слушатель сетевых событий
     * @see OnTransportEventListener
     */
    public void setOnTransportEventListener(OnTransportEventListener listener){
        // Only one listener is kept; a new call replaces the previous one. The field is not
        // volatile, so a listener set from another thread has no visibility guarantee for the
        // running transport thread.
        this.listener = listener;
    }

    /**
     * Убирает слушателя с канала связи
     *
     */
    public void removeOnTransportStatusChangedListener() {
        // Clears whatever listener is set, without checking which one; events raised afterwards
        // have no listener to reach.
        listener = null;
    }

    /**
     * Открыт ли данный канал в режиме отладки
     * @return true - включен режим отладки
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * Устанавливает режим отладки.
     *
     */
    public void setDebug(boolean debug) {
        // Can be switched while the transport runs; readers see the new value because the field is
        // volatile.
        this.debug = debug;
    }

    /**
     * Установка времени ожидания подключения.
     * @param connectionTimeout время, определяющее, через какое время превысит время ожидания подключения.
     */
    public void setConnectionTimeout(@IntRange(from = 0) long connectionTimeout) {
        // The value is stored in milliseconds. The IntRange annotation is only a lint hint, so a
        // negative value is not rejected at run time.
        this.connectionTimeout = connectionTimeout;
    }

    /**
     * Установка времени ожидания подключения.
     * @param connectionTimeout время, определяющее, через какое время превысит время ожидания подключения.
     * @param unit единица измерения времени подключения.
     */
    public void setConnectionTimeout(@IntRange(from = 0) long connectionTimeout, TimeUnit unit) {
        // Converts to milliseconds before storing, for example 2 SECONDS becomes 2000.
        // TimeUnit.toMillis saturates at Long.MAX_VALUE instead of overflowing.
        setConnectionTimeout(unit.toMillis(connectionTimeout));
    }

    /**
     * Получить время ожидания установки соединения.
     * @return время установки соединения.
     */
    public long getConnectionTimeout() {
        // Always returns milliseconds, whichever overload set the value.
        return connectionTimeout;
    }

}
