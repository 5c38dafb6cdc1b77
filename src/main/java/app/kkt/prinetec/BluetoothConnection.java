/*
 * Connects to a Bluetooth device over an RFCOMM socket and gives a DeviceDriver the means to use
 * it. open() connects the socket, then builds the driver around the shared receiveQueue, a write
 * callback and a Tracer that logs hex dumps. It then starts a thread that feeds incoming bytes
 * into that queue. getDriver() returns null until open() has built the driver, and close() tears
 * things down in the reverse order.
 */
package app.kkt.prinetec;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;
import android.util.Log;

import com.melrinia.cashdesk.hardware.mercurius_proto.driver.DeviceDriver;
import com.melrinia.cashdesk.hardware.mercurius_proto.driver.Tracer;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import codec.BinaryUtils;

public class BluetoothConnection implements DeviceConnection
{
    /**
     * Shared by the reader thread, which adds one boxed Byte per received byte, and the driver.
     * With 10000 slots, add throws IllegalStateException once the queue is full.
     */
    private BlockingQueue receiveQueue = new ArrayBlockingQueue(10000);
    private BluetoothDevice device;
    private BluetoothSocket socket;
    private DeviceDriver driver;
    private Thread readerThread;

    public BluetoothConnection(BluetoothDevice device)
    {
        this.device = device;
    }

    /**
     * Used as the driver's output callback. It fetches the socket's stream on each call, so it
     * only works after open() has connected the socket.
     */
    private void write(byte[] bytes) throws IOException {
        this.socket.getOutputStream().write(bytes);
    }

    @Override
    public DeviceDriver getDriver()
    {
        return driver;
    }

    @Override
    public void close()
    {
        try
        {
            // readerThread is still null if open() never reached the thread start.
            if (readerThread != null)
            {
                // Interrupting alone does not unblock a pending read; closing the socket below
                // makes that read throw IOException, which ends the loop.
                readerThread.interrupt();
            }

            if (this.driver != null)
            {
                this.driver.close();
            }

            if (this.socket != null)
            {
                this.socket.close();
            }
        }
        catch (IOException ex)
        {
            Log.e("KKT", "Ошибка при закрытии устройства", ex);
        }
    }

    @Override
    public void open() throws IOException {

        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        // Discovery is cancelled first because an ongoing scan slows down connecting.
        ba.cancelDiscovery();

        // Serial Port Profile UUID
        ParcelUuid puuid = ParcelUuid.fromString("00001101-0000-1000-8000-00805f9b34fb");
        this.socket = device.createRfcommSocketToServiceRecord(puuid.getUuid());

        // connect() blocks until the link is up or throws IOException; in that case no driver or
        // reader thread is created.
        this.socket.connect();
        final InputStream inputStream = this.socket.getInputStream();

        this.driver = new DeviceDriver(receiveQueue, (val) -> write(val), new Tracer()
        {
            @Override
            public void trace(String s)
            {
                Log.d("KKT", s);
            }

            @Override
            public void traceInput(byte[] buffer)
            {
                Log.d("KKT", "<< " + BinaryUtils.toHexString(buffer));
            }

            @Override
            public void traceOutput(byte[] buffer)
            {
                Log.d("KKT", ">> " + BinaryUtils.toHexString(buffer));
            }
        });

        this.readerThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Thread.interrupted() clears the flag as it checks it; the loop ends on
                // interrupt, end of stream or a read error.
                while (!Thread.interrupted())
                {
                    try
                    {
                        int res = inputStream.read();
                        if (res == -1)
                        {
                            Log.d("KKT", "Входящий поток закрыт");
                            break;
                        }
                        else
                        {
                            receiveQueue.add((byte) res);
                        }
                    }
                    catch (IOException ex)
                    {
                        Log.w("KKT", "Поток прерван", ex);
                        break;
                    }
                }

                Log.d("KKT", "Поток отсылки исходящих данных закрыт");
            }
        });
        readerThread.start();
    }
}
