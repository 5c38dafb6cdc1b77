/*
 * Runs one request/response exchange with a POS terminal over USB, Bluetooth or TCP as an Android
 * background task, using frames that start with a marker byte, carry a two-byte length and end
 * with a two-byte checksum. Each of the three parameterised constructors validates its arguments,
 * stores the transport in a static field shared by every instance, and starts the task at once.
 * The background thread sends the request and waits for ACK or NAK. It then receives replies,
 * answering terminal-driven custom commands until a final reply arrives. Static timeouts and ACK
 * counts set through SetParameter apply to every exchange started afterwards.
 */
package ru.galtatra.connector.lib;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;

import ru.galtatra.communication.ICommunication;
import ru.galtatra.communication.android.Bluetooth;
import ru.galtatra.communication.android.TcpClient;
import ru.galtatra.communication.android.USBFactory;
import ru.galtatra.connector.utils.Utils;

/**
 * Отправка и прием значений тегов транзакций от POS-терминала
 * 
 */
public class PosExchange extends AsyncTask<SAParam, PosExchange.Progress, PosExchange.Result> {
    
    /**
     * Версия
     */
    public static final String Version = "2.0.10.1";
    
    /**
     * Типы параметров, которые можно получить и установить
     */
    public enum ParameterId {
        /**
         * Таймаут соединения. Задается в сек. Значение по-умолчанию 30.
         * Допустимые значения от 5 до 1200.
         */
        CONNECT_TIMEOUT, 
        /**
         * Таймаут передачи данных. Задается в сек. Значение по-умолчанию 60.
         * Допустимые значения от 5 до 1200.
         */
        RECEIVE_TIMEOUT,
        /**
         * Таймаут получения ACK. Задается в сек. Значение по-умолчанию 5.
         * Допустимые значения от 5 до 30.
         */
        ACK_TIMEOUT,
        /**
         * Количество посылаемых ACK. Значение по-умолчанию 3.
         * Допустимые значения от 1 до 5.
         */
        ACK_COUNT,
        /**
         * Режим включения протоколирования.
         * Значение из перечня LogMode.
         */
        LOG_MODE,
        
        /**
         * Activity родительского окна
         */
        CALLING_ACTIVITY,
        
        /**
         * Context родительского окна
         */
        CALLING_CONTEXT
    }

    /**
     * Типы приоритета вывода отладочной информации в журнал
     */
    public enum LogMode {
        /**
         * Не выводится в лог
         */
        DISABLED(0),
        /**
         * Только информация об ошибках
         */
        ERROR(1),
        /**
         * Информация об ошибках и промежуточных данных для отладки
         */
        ADVANCED(2),
        /**
         * Весь объем отладочной информации
         */
        DEBUG(3);
        
        /**
         * Numeric level of the mode, from 0 for DISABLED to 3 for DEBUG; SetParameter compares it
         * against those two bounds.
         */
        private final int value;
        private LogMode(int value) {
          this.value = value;
        }

        /**
         * Получить значение перечислителя
         * @return значение из перечня перечислителей
         */
        public int getValue() {
          return value;
        }
      }
    
    /**
     * Результат обработки транзакции
     */
    public enum Result {
        /**
         * обмен выполняется
         */
        PROCESSING,
        /**
         * обмен выполнен успешно
         */
        DONE,
        /**
         * ошибка
         */
        ERROR,
        /**
         * Bluetooth адаптер отсутствует (ошибка связи)
         */
        BT_ADAPTER_NOT_FOUND,
        /**
         * Bluetooth адаптер выключен (ошибка связи)
         */
        BT_ADAPTER_DISABLED,
        /**
         * Нет сопряженных bluetooth устройств (ошибка связи)
         */
        BT_NOT_PAIRED_DEVICES,
        /**
         * устройство bluetooth не найдено (ошибка связи)
         */
        BT_DEVICE_NOT_FOUND,
        /**
         * ошибка связи
         */
        DEVICE_CONNECT_ERROR,
        /**
         * ошибка отправки данных
         */
        SEND_ERROR,
        /**
         * ошибка приема данных
         */
        READ_ERROR,
        /**
         * получен NAK
         */
        NAK_ERROR,
        /**
         * контрольная сумма принятого пакета не верна
         */
        CRC_ERROR,
        /**
         * неправильно сформирован принятый пакет
         */
        PACKET_ERROR,
        /**
         * USB устройство не найдено (ошибка связи)
         */
        USB_DEVICE_NOT_FOUND,
        /**
         * ошибка связи с USB устройством
         */
        USB_DEVICE_ERROR
    }
    
    /**
     * Возможные состояния процесса обмена
     */
    public enum Progress {
        /**
         * Производится подключение устройства
         */
        CONNECTING, 
        /**
         * Подключение выполнено
         */
        CONNECTED, 
        /**
         * Производится отключение устройства
         */
        DISCONNECTING,
        /**
         * Устройство отключено
         */
        DISCONNECTED,
        /**
         * Производится передача данных
         */
        SENDING,
        /**
         * Производится прием данных
         */
        RECEIVING
    }

    /**
     * Static settings shared by all instances, in seconds except ack_count; SetParameter changes
     * them and GetParameter reads them, so a change affects every later exchange.
     */
    private static  int connect_timeout = 30;
    private static  int recv_timeout = 60;
    private static  int ack_timeout = 5;
    private static  int ack_count = 3;

    /**
     * Получить параметр 
     * @param pid идентификатор параметра
     * @return значение параметра, интерпретация значения зависит от идентификатора параметра
     * @throws IllegalArgumentException   если идентификатор не верен
     */
    public static int GetParameter(ParameterId pid) throws IllegalArgumentException {
        // Returns the stored value for the four numeric settings. LOG_MODE and CALLING_ACTIVITY
        // report 0. CALLING_CONTEXT, like any other id including null, reaches the else branch and
        // throws.
        if(pid == ParameterId.CONNECT_TIMEOUT) {
            return connect_timeout;
        } else if(pid == ParameterId.RECEIVE_TIMEOUT) {
            return recv_timeout;
        }else if(pid == ParameterId.ACK_TIMEOUT) {
            return ack_timeout;
        }else if(pid == ParameterId.ACK_COUNT) {
            return ack_count;
        }else if(pid == ParameterId.LOG_MODE) {
            return 0;
        }else if(pid == ParameterId.CALLING_ACTIVITY) {
            return 0;     
        } else {
            throw new IllegalArgumentException("parameter not valid");
        }
    };      
    
    /**
     * Установить параметр 
     * @param pid идентификатор параметра
     * @param value значение параметра, тип данных зависит от идентификатора параметра
     * @throws IllegalArgumentException  если идентификатор или значение не верны
     */
    public static void SetParameter(ParameterId pid, Object value) throws IllegalArgumentException {
        // Each branch returns only when the value has the expected type and lies within its
        // inclusive range. A wrong type, an out-of-range value or an unknown id falls through to
        // the throw at the end, leaving the old value unchanged; for example, ACK_TIMEOUT with 40
        // is rejected because the limit is 30.
        if(pid == ParameterId.CONNECT_TIMEOUT) {
            if(value instanceof Integer) {
                int val = ((Integer)value).intValue();
                if(val>=5 && val<=1200) {
                    connect_timeout = val;
                    return;
                }
            }
        } else if(pid == ParameterId.RECEIVE_TIMEOUT) {
            if(value instanceof Integer) {
                int val = ((Integer)value).intValue();
                if(val>=5 && val<=1200) {
                    recv_timeout = val;
                    return;
                }
            }
        } else if(pid == ParameterId.ACK_TIMEOUT) {
            if(value instanceof Integer) {
                int val = ((Integer)value).intValue();
                if(val>=5 && val<=30) {
                    ack_timeout = val;
                    return;
                }
            }
        } else if(pid == ParameterId.ACK_COUNT) {
            if(value instanceof Integer)  {
                int val = ((Integer)value).intValue();
                if(val>=1 && val<=5) {
                    ack_count = val;
                    return;
                }
            }
        } else if(pid == ParameterId.LOG_MODE) {
            // Any LogMode constant passes the range check, since the values run from 0 to 3, so
            // only a null or non-LogMode value is rejected here.
            if(value instanceof LogMode)  {
                LogMode logMode = (LogMode)value;
                if(logMode.getValue()>=LogMode.DISABLED.getValue() && logMode.getValue()<=LogMode.DEBUG.getValue()) {
                    Utils.LogSetMode(logMode);
                    return;
                }
            }
        } else if(pid == ParameterId.CALLING_ACTIVITY) {
            // The Activity and Context are handed to Utils for logging; they are not stored in
            // this class.
            if(value instanceof Activity)  {
                Activity activity = (Activity)value;
                Utils.LogSetActivity(activity);
                return;
            }
        } else if(pid == ParameterId.CALLING_CONTEXT) {
            if(value instanceof Context)  {
                Context context = (Context)value;
                Utils.LogSetContext(context);
                return;
            }
        }
                    
        // Reached by every rejected id, type or value from the branches above.
        throw new IllegalArgumentException("parameter not valid");
    };      
    
    /**
     * Очистить журанал
     */
    public static void LogClear() {
        Utils.LogClear();
    }
    
    /**
     * Сохранить журнал в файл
     * @param messages сообщения журнала
     * @throws IOException если произошла ошибка записи в файл
     */
    public static void LogToFile(String messages) throws IOException {
        Utils.LogToFile(messages);
    }
    
    /**
     * Отправить журанал на электронную почту
     * @param emails массив электронных почт на которые будет отправлен журнал
     * @throws IOException если произошла ошибка
     */       
    public static void LogToEmail(String[] emails) throws IOException {
        Utils.LogToEmail( emails);
    }
    
    
    /**
     * Результат выполнения обмена
     */
    private Result res;
    /**
     * Ответ от POS-терминала если обмен завершен без ошибки,
     * иначе null
     */
    private SAParam resp;
    /**
     * Буфер приема данных
     */
    private byte[] receivedData = null;

    /**
     * Optional listener; every callback checks it for null, so an exchange can run without one.
     */
    private IAsynHandler handler = null;

    /**
     * Static, so it is shared by every instance; each constructor replaces it before starting its
     * own task, and send, recv, connect and disconnect all use whichever transport was assigned
     * last.
     */
    private static ICommunication device;

    /**
     * Protocol control bytes: STX starts a single-frame message, S0X starts one part of a
     * multi-part message, ACK and NAK are the one-byte replies to a frame, and EOT closes the
     * session.
     */
    private static final byte S0X = 1;
    private static final byte STX = 2;
    private static final byte ACK = 6;
    private static final byte NAK = 21;
    private static final byte EOT = 4;

    /**
     * Обработчик выполнения задачи пересылки и получения данных
     */
      public interface IAsynHandler {
        /**
         * Выполнение завершено
         * @param res результат
         */
        public void OnDone(Result res);
        
        /**
         * Состояние выполнения процесса обмена
         * @param progress возможное состояние процесса обмена
         */
        public void OnProgress(Progress progress);
    }

    /**
     * Lock guarding res and resp, which the background thread writes while other threads may read
     * them through GetResult and GetResponse.
     */
    private Object sync = new Object();
    
    /**
     * Result PosExchange.GetResult()
     * @return result
     */
    public Result GetResult() {
        // Returns PROCESSING from construction until doInBackground stores its final outcome.
        synchronized(sync) {
            return res;
        }
    }

    /**
     * SAParam PosExchange.GetResponse()
     * @return result
     */
    public SAParam GetResponse() {
        // Returns null until the exchange finishes with DONE, and also after any failure.
        synchronized(sync) {
            return resp;
        }
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after a cancel, so this is where the
        // connection is closed in that case.
        Utils.a( "PosExchange Cancelled");
        disconnect();
    }

    @Override
    protected Result doInBackground(SAParam... params) {
        Utils.d("doInBackground started");
        Result res = Result.ERROR;
        try {
            SAParam rsp = new SAParam();

            // An empty request leaves res at ERROR and sends nothing. The constructors already
            // reject empty requests, so this mainly covers a direct execute call.
            if(!params[0].isEmpty()) {
                // The request must be acknowledged before any reply is read; a failed send skips
                // the receive loop and its result becomes the task result.
                res = send( params[0]);
                if(res == Result.DONE) {
                    // One command handler serves the whole conversation and is released after the
                    // loop ends, whatever the exit path.
                    CustomCommand Cmd = new CustomCommand();
                    // Each pass reads one reply into the same rsp object. The loop continues only
                    // for a wait reply ("21"), for operation "63" with command mode 16, 17 or 18,
                    // or for "63" with no command mode. Any other reply ends the loop with res
                    // still DONE, so that reply becomes the response.
                    while(!isCancelled()) {
                        res = recv( rsp);
                        if(res!=Result.DONE)
                            break;
                        // A reply without an operation id ends the loop and is returned as the
                        // response, since recv already reported DONE.
                        String operationId = rsp.getString(SAParam.ID.SAF_OPER_ID);
                        if(operationId==null) {
                            break;
                        } else if(operationId.equals("21")) {
                            // The terminal signals that more is coming, so the loop reads again
                            // with a fresh receive timeout.
                            Utils.d("Wait packet");
                        } else if(operationId.equals("63")) {
                            // With no command mode the error is only logged and the loop keeps
                            // reading.
                            String commandMode = rsp.getString(SAParam.ID.SAF_CMD_MODE2);
                            if(commandMode==null) {
                                Utils.e("CustomCommand.Execute: " + SAParam.ID.SAF_CMD_MODE2.toString() + " is empty.");
                            } else if(commandMode.equals("16") || commandMode.equals("17") || commandMode.equals("18")) {
                                // The terminal asked for a custom command; its result is sent back
                                // as a new frame, and a send failure ends the exchange with that
                                // error.
                                res = send(Cmd.Execute(rsp));
                                if(res!=Result.DONE)
                                    break;
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    Cmd.Release();
                }
            }

            // The response is published only on DONE, so callers never see a partly filled object
            // after an error.
            synchronized(sync) {
                this.res = res;
                if(this.res==Result.DONE)
                    this.resp = rsp;
                else
                    this.resp = null;
            }
        } catch( Exception ex) {
            // Any exception, such as a failure from CustomCommand or SAParam, turns into ERROR
            // with no response, and its stack trace is written line by line to the error log.
            res = Result.ERROR;
            synchronized(sync) {
                this.res = res;
                this.resp = null;
            }
            Utils.d("Error " );
            StackTraceElement[] el = ex.getStackTrace();
            for (StackTraceElement e1 : el) {
                Utils.e(e1.toString());
            }
        }
        Utils.d("doInBackground finished");
        return res;
    }

    @Override
    protected void onPostExecute(final Result result) {
        // Runs on the UI thread after doInBackground returns. The response is logged only when the
        // exchange succeeded.
        Utils.a("PosExchange.Result " + result.toString());
        if(result==Result.DONE) {
            Utils.a("PosExchange.response",GetResponse());                
        }
        // The handler is notified before the connection is closed, so the disconnect progress
        // events arrive after OnDone.
        if(handler!=null)
            handler.OnDone(result);
        
        Utils.d("onPostExecute disconnect");
        disconnect();
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        // Runs on the UI thread. Only the first value is forwarded, which is enough because every
        // publishProgress call in this class passes one value.
        if(handler!=null)
            handler.OnProgress(values[0]);
    }

    /**
     * Создает объект и выводит версию в журнал
     */
    public PosExchange() {
        // Logs the library version through the error-level call whenever an instance is created,
        // including through each of the other constructors.
        Utils.e(Version);
    }

    /**
     * Создает объект для обмена по протоколу UsbHost
     * @param context ссылка на контекст приложения
     * @param sa_param переменные для передачи в POS-терминал
     * @param handler обработчик событий
     * @throws IllegalArgumentException  если sa_param не задан или USB устройство недоступно
     * @throws SecurityException если в AndroidManifest.xml нет разрешения на пользование USB
     */
    public PosExchange(Context context, SAParam sa_param, IAsynHandler handler) 
        throws IllegalArgumentException, SecurityException {
        // The request is checked before the device is looked up, so a bad request fails without
        // touching USB.
        this();
        
        if (sa_param == null || sa_param.isEmpty()) {
            Utils.e("sa_param parameter not valid");
            throw new IllegalArgumentException("sa_param parameter not valid");
        }
        
        m_context = context;

        // A null result means no usable USB device, reported as IllegalArgumentException rather
        // than a Result code.
        device = USBFactory.getCommunication(m_context,null);
        if(device==null) {
            Utils.e("USB device is no valid or busy");
            throw new IllegalArgumentException("USB device not valid or busy");
        }
        // The device is only initialised here; it is opened lazily by connect on the first send.
        device.init(null);

        this.handler = handler;
        synchronized(sync) {
            this.res = Result.PROCESSING;
            this.resp = null;
        }
        Utils.d("Build.VERSION.SDK_INT: " + Integer.toString(Build.VERSION.SDK_INT) );
        // Starts the task on the thread pool, so several exchanges may run in parallel instead of
        // queuing behind other AsyncTasks; the caller must not call execute again on this object.
        this.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, sa_param);
    }

    /**
     * Создает объект для обмена по протоколу Bluetooth
     * @param bluetooth_device MAC-адрес Bluetooth устройства
     * @param sa_param переменные для передачи в POS-терминал
     * @param handler обработчик событий
     * @throws IllegalArgumentException  если MAC-адреса bluetooth устройства нет
     * @throws SecurityException если в AndroidManifest.xml нет разрешения на пользование Bluetooth устройством
     */
    public PosExchange(String bluetooth_device, SAParam sa_param, IAsynHandler handler) 
            throws IllegalArgumentException, SecurityException {
        this();
        // Both the address and the request must be non-empty; a null or empty value throws before
        // any Bluetooth lookup.
        if(bluetooth_device==null || bluetooth_device.isEmpty()) {
            Utils.e("bluetooth_device parameter not valid");
            throw new IllegalArgumentException("bluetooth_device parameter not valid");
        }
        if(sa_param==null || sa_param.isEmpty()) {
            Utils.e("sa_param parameter not valid");
            throw new IllegalArgumentException("sa_param parameter not valid");
        }

        // A null from the lookup means the address did not resolve to a device and is reported as
        // IllegalArgumentException.
        device = Bluetooth.getBluetooth(bluetooth_device);
        if(device==null) {
            Utils.e("Bluetooth device not valid");
            throw new IllegalArgumentException("Bluetooth device not valid");
        }
        device.init(null);
        
        this.handler = handler;
        synchronized(sync) {
            this.res = Result.PROCESSING;
            this.resp = null;
        }
        Utils.d( "Build.VERSION.SDK_INT: " + Integer.toString(Build.VERSION.SDK_INT) );

        Utils.a( "PosExchange " + bluetooth_device + " request",sa_param);
        this.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, sa_param);
    }

    /**
     * Создает объект для обмена по протоколу TCP/IP
     * @param ip_address IP-address хоста
     * @param ip_port IP-port хоста
     * @param sa_param переменные для передачи в POS-терминал
     * @param handler обработчик событий
     * @throws IllegalArgumentException  если ip_address и (или) ip_port нет
     */
    public PosExchange(String ip_address, int ip_port, SAParam sa_param, IAsynHandler handler) throws IllegalArgumentException {
        this();
        if(ip_address==null || ip_address.isEmpty()) {
            Utils.e("ip_address parameter not valid");
            throw new IllegalArgumentException("ip_address parameter not valid");
        }
        // Accepts ports 1 to 65535; for example 0 or 70000 throws.
        if(ip_port<=0 || ip_port>0xFFFF) {
            Utils.e("ip_port parameter not valid");
            throw new IllegalArgumentException("ip_port parameter not valid");
        }
        if(sa_param==null || sa_param.isEmpty()) {
            Utils.e("sa_param parameter not valid");
            throw new IllegalArgumentException("sa_param parameter not valid");
        }
        
        // Unlike the other transports, the TCP client is created directly and never null, so no
        // device check follows.
        device = new TcpClient(ip_address, ip_port);
        device.init(null);
        
        this.handler = handler;
        synchronized(sync) {
            this.res = Result.PROCESSING;
            this.resp = null;
        }
        Utils.d( "Build.VERSION.SDK_INT: " + Integer.toString(Build.VERSION.SDK_INT) );
        Utils.d( "Build.VERSION.CODENAME: " + Build.VERSION.CODENAME);

        Utils.a( "PosExchange " + ip_address + String.format(":%d", ip_port) + " request",sa_param);
        this.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, sa_param);
    }

    /**
     * Writes one complete frame and waits for a one-byte reply. If the device is closed it
     * connects first. If a write to an open device is short, it disconnects, reconnects and writes
     * once more. A connect failure returns the connect result code, and a second short write
     * returns SEND_ERROR.
     */
    private Result send_one(byte[] data) {
        Utils.d( "sending...");
        Result res = Result.ERROR;
        publishProgress(Progress.SENDING);
        boolean wr_res = false;
        if(!device.isOpen()) {
            Result c_res = connect();
            if(c_res!=Result.DONE) {
                res = c_res;
            } else {
                Utils.d("sending",data);
                if(device.write(data)!=data.length) {
                    Utils.d( "send error disconnect");
                    disconnect();
                    res = Result.SEND_ERROR;
                } else
                    wr_res = true;
            }
        } else {
            Utils.d("sending", data);
            if(device.write(data)!=data.length) {
                Utils.d( "send error 2 disconnect");
                disconnect();
                
                Result c_res = connect();
                if(c_res!=Result.DONE) {
                    res = c_res;
                } else {
                    Utils.d("sending", data);
                    if(device.write(data)!=data.length) {
                        Utils.d( "send error 3 disconnect");
                        disconnect();
                        res = Result.SEND_ERROR;
                    } else
                        wr_res = true;
                }
            } else
                wr_res = true;
        }
        // Reads single bytes until ACK or NAK arrives, the ack timeout passes, the task is
        // cancelled or a read throws. Other bytes are skipped, and if neither reply arrives res
        // stays ERROR.
        if(wr_res) {
            Utils.d( "sending... wait ACK");
            // b[0] starts at 0, which equals neither ACK nor NAK, so a timeout without a reply
            // leaves res at ERROR.
            byte[] b = {0};
            // With the default ack_timeout of 5 the terminal has 5000 ms to answer.
            long t_tm = System.currentTimeMillis() + (ack_timeout * 1000);
            while (t_tm > System.currentTimeMillis()) {
                if(isCancelled())
                    break;
                int q = 0;
                try {
                    q = device.read(b);
                    if (q <= 0) {
                        continue;
                    }
                       
                    Utils.d( "Read" + "(" + q + ") = " + b[0] );
                    if (b[0] == ACK || b[0] == NAK) {
                        break;
                    }
                } catch (Exception ex) {
                    Utils.e( ex.toString());
                    break;
                }
            }   // while
            if( b[0] == ACK) {
                Utils.d( "received ACK");
                res = Result.DONE;
            } else if( b[0] == NAK) {
                Utils.e( "received NAK");
                res = Result.NAK_ERROR;
            }
        }
        if(res!=Result.DONE)
            Utils.e( "send error");
        return res;
    }
    /**
     * Отправляем запрос на терминал
     * @param sa_param параметры для передачи в POS-терминал
     * @return код результата
     */
    private Result send(SAParam sa_param) {
        Result res = Result.ERROR;
        byte[] data = null;
        // Builds the frame STX, length low byte, length high byte, payload, then two checksum
        // bytes, bin_len+5 bytes in total. For a 300-byte payload the array holds 305 bytes, with
        // data[1]=0x2C, data[2]=0x01, the payload at 3..302 and the checksum at 303..304.
        int bin_len = sa_param.getSize();
        if(bin_len>0) {
            data = new byte[bin_len + 5];
            data[0] = STX;
            data[1] = (byte)(bin_len & 0xFF);
            data[2] = (byte)((bin_len >> 8) & 0xFF);
            try {
                // If serialisation fails data becomes null, and send returns ERROR without
                // touching the device.
                sa_param.getBytes(data, 3);
            } catch (Exception ex) {
                Utils.e( ex.toString());
                data = null;
            }
            if(data!=null) {
                // Fills the two trailing bytes from the header and payload; recv calls it with the
                // same arguments to check received frames.
                Utils.Crc16(data, 0, bin_len + 3,
                    bin_len + 3 );
            }
        }
        if(data!=null) {
            int i = 0;
            // повтор отправки только после NAK
            for(;i<3;i++) {
                // At most three attempts; any result other than NAK_ERROR, success included, stops
                // the loop at once.
                res = send_one(data);
                if(res!=Result.NAK_ERROR)
                    break;
            }
            // Any failure, including three NAKs in a row, closes the connection, so the next send
            // has to reconnect.
            if(res!=Result.DONE) {
                Utils.d( "send result error disconnect");
                disconnect();
            }
        }
        return res;
    }
    
    /**
     * Чтение данных
     * @param sa_param буфер данных принятых от POS-терминала
     * @return код результата
     */
    private Result recv(SAParam sa_param) {
        // Accumulates bytes until a complete frame with a valid checksum is found, ACKs it and
        // parses it into sa_param. S0X parts are joined until the final part arrives. Bytes that
        // follow a complete STX frame are kept in receivedData for the next call. A null or short
        // first read keeps polling until recv_timeout expires.
        Utils.d( "receiving...");
        byte[] bb = null;
        byte[] sum_bb = null;
        Result res = Result.ERROR;
        // With the default recv_timeout of 60 the deadline is 60000 ms from now; each completed
        // multi-part piece moves it forward again.
        long t_tm = System.currentTimeMillis() + (recv_timeout * 1000);

        publishProgress(Progress.RECEIVING);
        while(t_tm > System.currentTimeMillis() && !isCancelled()) {
            int q;
            byte[] b = new byte[1024*4];
            // Bytes left over from the previous frame are used before reading the device, so a
            // second frame that arrived in the same read is not lost.
            if(receivedData!=null) {
                Utils.d("Read double Packet");
                System.arraycopy(receivedData, 0, b, 0, receivedData.length);
                q = receivedData.length;
                receivedData = null;
            } else
                q = device.read(b);
            // Nothing read and nothing buffered: poll again until the deadline.
            if(q <= 0 && (bb==null || bb.length<=0))
                continue;
            // New bytes are appended to bb, which holds everything not yet consumed as a frame.
            if(q > 0) {
                Utils.d( "read" + "(" + q + ") byte");
                if(bb==null) {
                    bb = new byte[q];
                    System.arraycopy(b, 0, bb, 0, q);
                } else {
                    byte[] tmp = new byte[bb.length+q];
                    System.arraycopy(bb, 0, tmp, 0, bb.length);
                    System.arraycopy(b, 0, tmp, bb.length, q);
                    bb = tmp;                        
                }
            }
            // Finds the first STX or S0X byte; with neither present the bytes are kept and more
            // are awaited.
            int i = 0;
            for(;i<bb.length;i++) {
                if(bb[i]==STX || bb[i]==S0X)
                    break;
            }
            if(i>=bb.length) // not found
                continue;
            
            boolean skip_parse = (bb[i]==S0X); 
                    
            // Bytes before the start marker are dropped, so the frame begins at index 0 from here
            // on.
            if(i>0) {
                byte[] tmp = new byte[bb.length-i];
                System.arraycopy(bb, i, tmp, 0, bb.length-i);
                bb = tmp;
            }
            
            // A frame needs at least the marker, two length bytes and the checksum, so buffers of
            // five bytes or fewer wait for more data.
            if(bb.length>5) {
                int msg_len = Utils.BinToInt(bb, 1, 2);
                // For msg_len 100 the whole frame is 105 bytes; fewer means the rest is still in
                // transit.
                if(bb.length<msg_len+5) { // waiting
                    continue;
                }
                // The received checksum is saved first because the Crc16 call rewrites those two
                // bytes with the computed value; any difference ends receiving with CRC_ERROR.
                byte hi_crc = (byte) (bb[msg_len + 4] & 0xFF);
                byte lo_crc = (byte) (bb[msg_len + 3] & 0xFF);
                Utils.Crc16(bb, 0, msg_len + 3,
                    msg_len + 3);
                if (hi_crc != (byte) (bb[msg_len + 4] & 0xFF)
                    || lo_crc != (byte) (bb[msg_len + 3] & 0xFF)) {
                    res = Result.CRC_ERROR;
                    break;
                }
                boolean need_break = false;
                
                // The frame is acknowledged as soon as its checksum passes, before its content is
                // parsed, so a later PACKET_ERROR still follows an ACK.
                byte[] ack = {ACK};
                device.write(ack);
                
                if(skip_parse) {
                    Utils.d( "multi packet");
                    // In a multi-part frame the first two payload bytes give the length of a
                    // header block that follows them; the header's SAF_02_NOT_USED value carries
                    // the count of parts still to come.
                    int packet_count = Utils.BinToInt(bb, 3, 2);
                    try {
                        SAParam packet = new SAParam();
                        packet.init(bb, 5, packet_count);
                        String str = packet.getString(SAParam.ID.SAF_02_NOT_USED);
                        if(str==null || str.isEmpty()) {
                            res = Result.PACKET_ERROR;
                            break;
                        }
                        // The data part is what remains after the two-byte count and the header.
                        // For msg_len 100 and a 10-byte header it is 88 bytes, copied from offset
                        // 15.
                        int len =  msg_len - packet_count - 2;
                        if(sum_bb==null) {
                            sum_bb = new byte[len];
                            System.arraycopy(bb, packet_count + 5, sum_bb, 0, len);
                        } else {
                            byte[] tmp = new byte[sum_bb.length+len];
                            System.arraycopy(sum_bb, 0, tmp, 0, sum_bb.length);
                            System.arraycopy(bb, packet_count + 5, tmp, sum_bb.length, len);
                            sum_bb = tmp;
                        }
                        // A non-numeric count throws and is reported as PACKET_ERROR; zero marks
                        // the last part, and the joined data is then parsed as the full reply.
                        int end_packets = Integer.parseInt(str);
                        if(end_packets==0) {
                            try {
                                sa_param.init(sum_bb,0,sum_bb.length);
                                res = Result.DONE;
                            } catch (Exception ex) {
                                Utils.e( ex.toString());
                                res = Result.PACKET_ERROR;
                            }
                            need_break = true;
                        } else {
                            // More parts are expected: bytes past this frame stay in bb for the
                            // next pass, and the deadline is renewed so each part gets a full
                            // recv_timeout.
                            if(bb.length>msg_len+5) {  
                                byte[] tmp = new byte[bb.length-msg_len-5];
                                System.arraycopy(bb, msg_len+5, tmp, 0, bb.length-msg_len-5);
                                bb = tmp;
                            } else
                                bb = null;  // next packet
                            t_tm = System.currentTimeMillis() + (recv_timeout * 1000);
                        }
                    } catch (Exception ex) {
                        Utils.e( ex.toString());
                        res = Result.PACKET_ERROR;
                        break;
                    }
                } else {
                    try {
                        // The payload starts after the marker and two length bytes.
                        sa_param.init(bb, 3, msg_len);
                        // Bytes beyond this frame belong to the next message and are kept for the
                        // following recv call.
                        if(bb.length>msg_len+5) {
                            receivedData = new byte[bb.length-msg_len-5];
                            System.arraycopy(bb, msg_len+5, receivedData, 0, bb.length-msg_len-5);
                            Utils.d("double Packet");                            
                        }
                        res = Result.DONE;
                    } catch (Exception ex) {
                        Utils.e( ex.toString());
                        res = Result.PACKET_ERROR;
                    }
                    need_break = true;
                }
                if(need_break)  // while
                    break;
            }
        }   //while recv cycle
        // The last buffered bytes and the joined multi-part data are logged for debugging whatever
        // the outcome.
        if (bb!=null) {
            Utils.d("receved", bb);            
        }
        if (sum_bb!=null) {
            Utils.d("receved multi packet", sum_bb);            
        }

        if(res!=Result.DONE)
            Utils.e( "recv error");
        return res;
    }

    /**
     * Does nothing when the device is closed, so calling disconnect twice sends the closing bytes
     * at most once.
     */
    private void endOfTransmission() {
        if (device.isOpen()) {
            byte[] ack = {ACK};
            try {
                // Sends ack_count minus one extra ACKs, 200 ms apart, then EOT. With the default 3
                // that is two ACKs and an EOT, and with 1 only the EOT.
                if(ack_count>1) {
                    for(int i = ack_count-1; i>0; i--) {
                        Thread.sleep(200);
                        Utils.d( "sending ACK");
                        device.write(ack);
                    }
                }
                Utils.d( "sending EOT");
                ack[0] = EOT;
                device.write(ack);
            } catch(InterruptedException ex) {
                
            } catch (Exception ex) {
                Utils.d( "error end of transmission " + ex.getMessage());
            }
        }
    }

    private Context m_context;
    /**
     * Opens the device; a non-zero return from open is a failure that is mapped by transport type,
     * and any other type stays ERROR.
     */
    private Result connect() {
        Result c_res = Result.ERROR;
        publishProgress(Progress.CONNECTING);
        if(device.open(null)!=0) {
            device.getError();
            switch(device.getDeviceType()) {
                case BLUETOOTH:
                    c_res = Result.BT_DEVICE_NOT_FOUND;                    
                    break;
                case TCPIPTYPE:
                    c_res = Result.DEVICE_CONNECT_ERROR;
                    break;
                case USBTYPE:
                    c_res = Result.USB_DEVICE_ERROR;
                    break;
            }
            publishProgress(Progress.DISCONNECTING);
        } else {

            byte[] buf = new byte[1024];
            Utils.d("Clear buffer");
            // After a successful open, reads until nothing is pending, so stale bytes from an
            // earlier session are not taken for an ACK or a reply frame.
            while(true) {
                if(device.read(buf)<=0)
                    break;
            }            
            
            publishProgress(Progress.CONNECTED);
            c_res = Result.DONE;
        }
        return c_res;
    }
    
    /**
     * Sends the closing bytes while the device is still open, then closes it, reporting progress
     * before and after. It is called after failed sends, on cancel and after every completed task.
     */
    private void disconnect() {
        Utils.a( "PosExchange disconnecting");
        publishProgress(Progress.DISCONNECTING);
        endOfTransmission();
        device.close();
        Utils.a( "PosExchange disconnected");
        publishProgress(Progress.DISCONNECTED);
    }
    
}
