/*
 * Defines the fixed command 7E 44 06 01 with no data; le 0 accepts any reply length.
 */
package com.welbera.keypos;

/**
 * 提交更新
 */
public class CommitUpdateCommand extends ApduCommand {

    public CommitUpdateCommand() {
        super();
        cla = 0x7E;
        ins = 0x44;
        p1 = 0x06;
        p2 = 0x01;
        sendData = null;
        le = 0;

    }
}
