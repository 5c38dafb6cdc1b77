package com.welbera.keypos;

/**
 * 设置密码输入通道
 */
public class SetSlotCommand extends ApduCommand {

    /**
     * @param channel 通道号
     * @param timeout 超时配置
     */
    public SetSlotCommand(byte channel, byte[] timeout) {
        // Channel goes in P1 and the timeout bytes are sent as data.
        super();
        cla = 0x7E;
        ins = 0x13;
        p1 = channel;
        p2 = 0;
        sendData = timeout;
        le = 0;
    }
}
