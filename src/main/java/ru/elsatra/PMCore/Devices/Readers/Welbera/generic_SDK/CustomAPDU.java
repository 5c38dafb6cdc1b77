/*
 * An ApduCommand whose class, instruction, parameters and expected length start at zero, with no
 * data, and are set through the setters before sending. onReceive checks the response length
 * against le, turns a response whose next-to-last byte is 0x61 into an ErrorPayloadException, and
 * otherwise returns a copy of the frame.
 */
package ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK;

import com.welbera.api.util.Util;
import com.welbera.keypos.ApduCommand;

import app.errors.ErrorCodeException;
import app.errors.ErrorPayloadException;
import app.errors.UnknownErrorException;

import ru.elsatra.PMCore.Logger;

public class CustomAPDU extends ApduCommand {
    public CustomAPDU(){
        this.cla = 0x00;
        this.ins = 0x00;
        this.p1 = 0x00;
        this.p2 = 0x00;
        this.le = 0x00;
        this.sendData = null;
    }

    private boolean validateFrame(byte[] frame) {
        boolean validated = true;
        // An le of zero or less means no length is expected, so any frame is accepted.
        if(this.le <= 0) return validated;
        // Otherwise the frame must be exactly le data bytes plus two ISO 7816 status bytes; for
        // example, le = 16 requires 18 bytes.
        if(frame.length != this.le + 2) {
            validated = false;
        }

        return validated;
    }

    @Override
    public byte[] onReceive(byte[] frame) throws ErrorCodeException, ErrorPayloadException {
        Logger.Companion.i( "onReceive frame " , Util. a (frame));
        if (!validateFrame(frame)) {
            throw new UnknownErrorException();
        }
        // In ISO 7816 a first status byte of 0x61 means more response data is available; the
        // exception carries a copy of the whole frame and the last byte.
        if(frame[frame.length - 2] == 0x61) {
            byte[] respDatas = new byte[frame.length];
            System.arraycopy(frame, 0, respDatas, 0, frame.length);
            throw new ErrorPayloadException(respDatas, frame[frame.length - 1]);
        }
        // A copy is returned so the caller does not share the frame array.
        byte[] result = new byte[frame.length];
        System.arraycopy(frame, 0, result, 0, frame.length);
        return result;
    }

    public void setCla(byte cla) {
        this.cla = cla;
    }

    public void setData(byte[] sendData) {
        this.sendData = sendData;
    }

    public void setIns(byte ins) {
        this.ins = ins;
    }

    public void setLe(int le) {
        this.le = le;
    }

    public void setP1(byte p1) {
        this.p1 = p1;
    }

    public void setP2(byte p2) {
        this.p2 = p2;
    }
}
