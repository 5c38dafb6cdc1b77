/*
 * Builds command 70 86 00 00 whose one-byte body names the phone platform: 0x01 for Android and
 * 0x02 for iOS.
 */
package com.welbera.keypos;

public class SetPhoneType extends ApduCommand {

    public SetPhoneType(PhoneType type) {
        super();
        cla = 0x70;
        ins = (byte) 0x86;
        p1 = 0;
        p2 = 0;
        // A one-byte body makes the length field 00 01.
        sendData = new byte[]{
                type.value()
        };
        le = 0;
    }

    public enum PhoneType {
        /**
         * 手机型号 Android
         */
        Android((byte) 0x01),

        /**
         * 手机型号 iOS
         */
        iOS((byte) 0x02);

        private byte value;

        PhoneType(byte value) {
            this.value = value;
        }

        public byte value() {
            return value;
        }
    }
}
