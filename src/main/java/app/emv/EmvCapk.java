/*
 * Holds one public key's RID, index, RSA modulus, exponent and hash as strings. It packs them into
 * a full record with buildCapkData, or into a six-slot RID-plus-index key with buildRidIndex. Both
 * builders check lengths first, and on failure set lastError and return null.
 */
package app.emv;

import com.welbera.api.util.Util;

public class EmvCapk {
    private String rid = "";
    private byte   index = 0;
    private String modulus = "";
    private String exponent = "";
    private String hash = "";
    private String extra = "";

    private String lastError = "";

    // 获取错误信息
    public String getLastError() {
        return lastError;
    }

    // 设置Hash数据
    public void setHash(String hash) {
        this.hash = hash;
    }

    // 设置RSA指数
    public void setExponent(String exponent) {
        this.exponent = exponent;
    }

    // 设置密钥索引
    public void setIndex(byte index) {
        this.index = index;
    }

    // 设置RSA模
    public void setModulus(String mod) {
        this.modulus = mod;
    }

    // 设置RID
    public void setRid(String rid) {
        this.rid = rid;
    }

    public byte[] buildCapkData() {
        //check rid length
        if (rid.length() != 10) {
            lastError = "rid length should be 10";
            return null;
        }

        //check modulus length
        if (modulus.length() == 0 || (modulus.length()%2 == 1)) {
            lastError = "publicKeyModulus length error";
            return null;
        }
        //check exponent length
        if (exponent.length() == 0 || (exponent.length()%2 == 1)) {
            lastError = "publicKeyExponent length error";
            return null;
        }
        //check hash length
        if (hash.length() != 40) {
            lastError = "hash length should be 40";
            return null;
        }

        //数据总长度
        int len = 7 + rid.length()/2 + modulus.length()/2 + exponent.length()/2 + hash.length()/2;
        byte[] buf = new byte[len];
        System.arraycopy(Util.b(rid), 0, buf, 0, rid.length()/2);
        buf[rid.length()/2] = index;
        // len - 8 drops the five RID slots, the index and these two slots themselves, so it counts
        // what follows them. In the example that is 153: two algorithm markers, two length slots,
        // then 128 + 1 + 20.
        buf[1 + rid.length()/2] = Util.e(len - 8);
        buf[2 + rid.length()/2] = Util.f(len - 8);
        buf[3 + rid.length()/2] = 0x01; //RSA algorithm
        buf[4 + rid.length()/2] = 0x01; //hash algorithm
        buf[5 + rid.length()/2] = Util.f(modulus.length()/2);
        System.arraycopy(Util.b(modulus), 0, buf, 6 + rid.length()/2, modulus.length()/2);
        buf[6 + rid.length()/2 + modulus.length()/2] = Util.f(exponent.length()/2);
        System.arraycopy(Util.b(exponent), 0, buf, 7 + rid.length()/2 + modulus.length()/2, exponent.length()/2);
        // extra keeps its empty initial value within this class, so this copy adds no length and
        // the hash follows the exponent directly.
        System.arraycopy(Util.b(extra), 0, buf, 7 + rid.length()/2 + modulus.length()/2 + exponent.length()/2, extra.length()/2);
        System.arraycopy(Util.b(hash), 0, buf, 7 + rid.length()/2 + modulus.length()/2 + exponent.length()/2 + extra.length()/2, hash.length()/2);

        if (buf.length != (7 + rid.length()/2 + modulus.length()/2 + exponent.length()/2 + extra.length()/2 + hash.length()/2)) {
            lastError = "data length error";
            return null;
        }
        return buf;
    }

    public byte[] buildRidIndex() {
        //check rid length
        if (rid.length() != 10) {
            lastError = "rid length should be 10";
            return null;
        }

        // Six slots: five from the ten-character RID, then the index at slot 5.
        byte[] buf = new byte[6];
        System.arraycopy(Util.b(rid), 0, buf, 0, rid.length()/2);
        buf[rid.length()/2] = index;

        return buf;
    }
}
