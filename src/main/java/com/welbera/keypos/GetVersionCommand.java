/*
 * Defines the fixed command 7E 82 00 00 with no data; with le 0, any reply length passes
 * validation.
 */
package com.welbera.keypos;

/**
 * 获取当前应用的版本信息以及升级标识
 *
 */
public class GetVersionCommand extends ApduCommand {

    public GetVersionCommand() {
        super();
        cla = 0x7E;
        ins = (byte) 0x82;
        p1 = 0;
        p2 = 0;
        sendData = null;
        le = 0;
    }
}
