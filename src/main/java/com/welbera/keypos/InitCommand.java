/*
 * Defines the fixed command 62 14 00 00 with no data, which BluetoothExecutor.wake sends before
 * each command.
 */
package com.welbera.keypos;

/**
 * 蓝牙初始化命令
 */
public class InitCommand extends ApduCommand {
    public InitCommand() {
        super();
        cla = 0x62;
        ins = 0x14;
        p1 = 0;
        p2 = 0;
        sendData = null;
        le = 0;
    }
}
