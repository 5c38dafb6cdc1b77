/*
 * Runs one command at a time over the shared BluetoothManager instance. A command is serialized
 * with onSend and sent, and the reply is read with a timeout given in seconds and passed to
 * onReceive. A state flag is set to busy for each exchange and reset in finally blocks, so a
 * second overlapping call throws BusyException. execute first sends an InitCommand through wake,
 * then its own command, and repeats the exchange once through transceive when the reply status is
 * 0xCCFF. A failed send maps to FrameParseException -401, and a null reply maps to
 * ReadTimeoutException or FrameParseException -501.
 */
package com.welbera.keypos;

import android.content.Context;
import android.util.Log;

import com.welbera.bluetooth.BluetoothManager;

import app.errors.ErrorCodeException;
import app.errors.ErrorPayloadException;
import exceptions.BusyException;
import exceptions.FrameParseException;
import exceptions.ReadTimeoutException;

/**
 * 蓝牙指令执行器
 *
 * <p><b>提示 </b><i>调用方应该保证蓝牙命令是Apdu命令</i>
 */
public class BluetoothExecutor {

    /**
     * Passed to BluetoothManager.getInstance on each call rather than holding the manager.
     */
    private Context context;
    /**
     * Apdu 成功状态码
     */
    public final int STATUS_SUCCESS = 0x9000;
    /**
     * 空闲
     */
    public final int STATE_IDLE = 0;
    /**
     * 忙碌
     */
    public final int STATE_BUSY = 1;
    /**
     * 执行器状态
     */
    private int state = 0;


    public BluetoothExecutor(Context context) {

        this.context = context;
    }

    private byte[] lastResult = null;

    /**
     * Performs one send-and-receive exchange with the busy guard and no retry; execute calls it to
     * repeat a command after status 0xCCFF.
     */
    private byte[] transceive(ApduCommand command, int timeout) throws FrameParseException, ErrorPayloadException, ErrorCodeException {
        if (getState() != STATE_IDLE) {
            throw new BusyException();
        }
        setState(STATE_BUSY);
        try {
            if (!BluetoothManager.getInstance(context).send(command.onSend())) {
                throw new FrameParseException(-401);
            }

            // timeout is in seconds and is multiplied by 1000 for receive.
            byte[] bs = BluetoothManager.getInstance(context).receive(timeout * 1000);
            if (bs == null) {
                String bterror = BluetoothManager.getInstance(context).getErrorMessage();
                Log.d("Bluetooth", "Receive Error:" + bterror);
                // Only the exact error text "read timeout" maps to ReadTimeoutException; any other
                // null reply gives -501.
                if ("read timeout".equals(bterror)) {
                    throw new ReadTimeoutException();
                }

                throw new FrameParseException(-501);
            }

            return command.onReceive(bs);


        } finally {
            // Runs on success and on every exception, so the executor returns to idle.
            setState(STATE_IDLE);
        }
    }


    private synchronized void setState(int state) {
        this.state = state;
    }


    public boolean connect(String address) {
        BluetoothManager bluetoothManager = BluetoothManager.getInstance(context);
        if (bluetoothManager.connect("", address)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isConnected() {
        BluetoothManager bluetoothManager = BluetoothManager.getInstance(context);

        return bluetoothManager.disconnect();
    }

    /**
     * 发送Apdu命令，并读取返回结果
     * <p><b>提示 </b><i>调用方应该保证蓝牙命令是Apdu命令</i>
     *
     * @param timeout 超时时间（秒）
     */
    public byte[] execute(ApduCommand command, int timeout) throws FrameParseException, ErrorCodeException, ErrorPayloadException {

        // wake uses a fixed 3-second timeout. Any exception from it, including BusyException, is
        // only printed, so the command is still sent.
        try {
            wake(3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // wake has already reset the state to idle in its own finally before this check.
        if (getState() != STATE_IDLE) {
            throw new BusyException();
        }
        setState(STATE_BUSY);


        try {

            if (!BluetoothManager.getInstance(context).send(command.onSend())) {
                throw new FrameParseException(-401);
            }

            byte[] bs = BluetoothManager.getInstance(context).receive(timeout * 1000);
            if (bs == null) {
                String bterror = BluetoothManager.getInstance(context).getErrorMessage();
                Log.d("Bluetooth", "Receive Error:" + bterror);
                if ("read timeout".equals(bterror)) {
                    throw new ReadTimeoutException();
                }

                throw new FrameParseException(-501);
            }

            try {
                return command.onReceive(bs);

            } catch ( ErrorCodeException ex ) {
                // Other codes are rethrown with the same code; ErrorPayloadException passes
                // through unchanged.
                if ( ex.getCode() != 0xCCFF ) {
                    throw new ErrorCodeException(ex.getCode());

                } else {
                    // transceive throws BusyException unless the state is idle, so the state is
                    // cleared before the retry.
                    setState(STATE_IDLE);
                    return transceive(command, timeout);
                }
            }

        } finally {
            setState(STATE_IDLE);
        }

    }

    /**
     * Sends an InitCommand and returns its reply data, which is null for a bare success status or
     * an ErrorPayloadException.
     */
    public byte[] wake(int timeout) throws FrameParseException, ErrorPayloadException, ErrorCodeException {
        Log.i("BlueKeypos", "executeWake");

        byte[] ret = null;
        ApduCommand command = new InitCommand();//唤醒之前调用这个设置模式

        if (getState() != STATE_IDLE) {
            throw new BusyException();
        }
        setState(STATE_BUSY);
        setLastResult(null);

        try {
            if (!BluetoothManager.getInstance(context).send(command.onSend())) {
                throw new FrameParseException(-401);
            }
            byte[] bs = BluetoothManager.getInstance(context).receive(timeout * 1000);
            if (bs == null) {

                String bterror = BluetoothManager.getInstance(context).getErrorMessage();
                Log.d("Bluetooth", "Receive Error:" + bterror);
                if ("read timeout".equals(bterror)) {
                    throw new ReadTimeoutException();
                }
                throw new FrameParseException(-501);
            }
                try {
                ret = command.onReceive(bs);
            } catch ( ErrorCodeException ex ) {
                if ( ex.getCode() != 0xCCFF ){
                    throw new ErrorCodeException(ex.getCode());
                } else {
                    ret = transceive(command, timeout);
                }
            } catch ( ErrorPayloadException e ) {
                e.printStackTrace();
            }
        } finally {
            setState(STATE_IDLE);
        }
        return ret;
    }

    /**
     * 获取状态
     * <br>
     * <li>{@link #STATE_IDLE}</li>
     * <li>{@link #STATE_BUSY}</li>
     */
    public synchronized int getState() {
        return state;
    }

    public void setLastResult(byte[] lastResult) {
        this.lastResult = lastResult;
    }

}
