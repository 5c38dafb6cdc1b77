package com.welbera.keypos;

/**
 * 当前应用配置信息
 */
public class SetParamCommand extends ApduCommand {

    /**
     * @param p1    参数标识
     * @param p2    参数编号
     * @param value 参数值
     */
    public SetParamCommand(byte p1, byte p2, byte[] value) {
        // Parameters shadow the fields, so this.p1 and this.p2 are required to set them.
        super();
        cla = 0x7E;
        ins = 0x41;
        this.p1 = p1;
        this.p2 = p2;
        sendData = value;
        le = 0;
    }
}
