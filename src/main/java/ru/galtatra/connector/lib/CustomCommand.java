/*
 * Relays raw bytes between a caller and a remote TCP or TLS endpoint, driven by SAParam requests
 * that Execute routes by SAF_CMD_MODE2 to connectDisconnect, sendData or sslData. Each handler
 * builds a fresh reply with SAF_RESULT "1" and overwrites it with "0" only when it reaches its
 * success step, logging and swallowing every failure. connectDisconnect stores address and port.
 * When certificate text arrives it fills a key store and returns a new RSA public key instead of
 * connecting; otherwise it opens a plain socket. sslData uses the matching private key to unwrap a
 * client key, then opens a TLS socket whose streams replace the plain ones. Calls must come in
 * order (connect, optionally sslData, then sendData), since the socket, streams, key store, chain
 * and key are instance state shared between them.
 */
package ru.galtatra.connector.lib;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyManagementException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Collection;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.net.SocketFactory;
import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import ru.galtatra.connector.utils.Utils;

public class CustomCommand implements HandshakeCompletedListener {
    /**
     * Only the first three of these codes are matched against SAF_CMD_MODE2 by Execute to pick a
     * handler; each handler echoes its own code back in the reply.
     */
    public static final String ConnectDisconect     = "16";
    public static final String SendData             = "17";
    public static final String SslData              = "18";
    public static final String Report               = "20";
    public static final String FullReport           = "21";
    public static final String PrintReceipt         = "22";

    /**
     * Written into SAF_OPER_ID of every reply, whichever path builds it.
     */
    public static final String ID_2                 = "63";

    /**
     * Multiplied by 1000 in sslData to give the wall-clock deadline of the handshake polling loop.
     */
    private static final int handshake_timeout = 30;    // seconds
    /**
     * Cleared by sslData before the handshake and set by handshakeCompleted, possibly on another
     * thread, so both accesses go through sync.
     */
    private boolean handshake_completed;

    /**
     * Set either by connectDisconnect for plain TCP or by sslData for TLS; sendData treats a
     * non-null is as "connected" and uses whichever streams were stored last.
     */
    private Socket          socket      = null;
    private InputStream     is          = null;
    private OutputStream    os          = null;

    /**
     * Generated by connectDisconnect and only read by sslData to RSA-decrypt the 3DES key;
     * disconnect leaves it in place.
     */
    private PrivateKey      private_key = null;
    /**
     * Non-null means the TLS path: connectDisconnect then skips the plain socket, and sslData
     * refuses to run without it; it holds the trusted certificate and, once imported, the client
     * key entry.
     */
    private KeyStore        key_store   = null;
    /**
     * Certificate chain attached to the client key entry in sslData.
     */
    private Certificate[]   cc          = null;
    /**
     * Kept from the connect request so sslData can open its TLS socket to the same endpoint.
     */
    private String          address     = null;
    private int             port        = 0;
    /**
     * Lock object guarding handshake_completed between the polling loop and the listener callback.
     */
    private Object          sync        = new Object();

    /**
     * Mode 1 "0" disconnects and "1" connects; any other value, or a missing SAF_FILE_DATA
     * (required even for disconnect), leaves SAF_RESULT at "1".
     */
    private SAParam connectDisconnect(SAParam par_in) {
        SAParam par_out = new SAParam();
        par_out.putString(SAParam.ID.SAF_OPER_ID, ID_2);
        par_out.putString(SAParam.ID.SAF_RESULT, "1");
        par_out.putString(SAParam.ID.SAF_CMD_MODE2, ConnectDisconect);

        // Execute has already rejected a null mode 1, so cmd is non-null when called from there.
        String cmd = par_in.getString(SAParam.ID.SAF_CMD_MODE1);

        Utils.a("connectDisconnect command request", par_in);

        try {
            byte[] b = par_in.getBytes(SAParam.ID.SAF_FILE_DATA);
            if (b == null)
                throw new Exception(SAParam.ID.SAF_FILE_DATA.toString() + " is empty.");

            if (!cmd.equals("0") && !cmd.equals("1"))
                throw new Exception("Invalid mode 1.");

            if (cmd.equals("0")) {
                // disconnect
                disconnect();
                par_out.putString(SAParam.ID.SAF_RESULT, "0");
            } else {
                // connect
                String params = new String(b, "");
                String[] arr = params.split(";");
                if (arr == null || arr.length < 2)
                    throw new Exception("Invalid parameters.");

                address = arr[0];
                port = Integer.parseInt(arr[1]);

                // If this tag text is null, get_cert_pem returns null and the method falls through
                // to a plain TCP connection.
                String saf_pulsar_tags = par_in.getString(SAParam.ID.SAF_PULSAR_TAGS);
                String cert_pem;

                // The first PEM block found becomes the only trusted certificate entry of a fresh
                // key store.
                cert_pem = get_cert_pem(saf_pulsar_tags, "");
                if (cert_pem != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    baos.write(cert_pem.getBytes());

                    CertificateFactory cf = CertificateFactory.getInstance("");
                    InputStream is = new ByteArrayInputStream(baos.toByteArray());
                    Certificate cert = cf.generateCertificate(is);

                    key_store = KeyStore.getInstance(KeyStore.getDefaultType());
                    // A KeyStore must be loaded before entries can be set; null stream and
                    // password create an empty in-memory store.
                    key_store.load(null, null);
                    key_store.setCertificateEntry("", cert);

                    // Only when a second PEM block is present are the chain parsed and the RSA key
                    // pair generated; without it key_store holds the CA alone and no key material
                    // is returned.
                    cert_pem = get_cert_pem(saf_pulsar_tags, "");
                    if (cert_pem != null) {
                        baos.reset();
                        baos.write(cert_pem.getBytes());

                        cf = CertificateFactory.getInstance("");
                        is = new ByteArrayInputStream(baos.toByteArray());
                        Collection<? extends Certificate> cc_tmp = cf.generateCertificates(is);
                        cc = cc_tmp.toArray(new Certificate[0]);

                        // A 1024-bit key pair is generated per connect; the caller gets the public
                        // exponent in SAF_DATA_MD5 and the modulus in SAF_FILE_DATA, while the
                        // private half stays in private_key for sslData.
                        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");

                        BigInteger e = new BigInteger(new byte[] {});

                        RSAKeyGenParameterSpec spec = new RSAKeyGenParameterSpec(1024, e);
                        kpg.initialize(spec);

                        KeyPair keyPair = kpg.genKeyPair();

                        KeyFactory kf = KeyFactory.getInstance("RSA");
                        RSAPublicKeySpec pKSpec = kf.getKeySpec(keyPair.getPublic(), RSAPublicKeySpec.class);

                        byte[] eb = e.toByteArray();
                        // BigInteger.toByteArray is two's-complement, so a modulus whose top bit
                        // is set comes out as 129 bytes with a leading 0x00 sign byte; stripping
                        // it yields the 128-byte form, matching the 128-byte cryptogram length
                        // sslData checks.
                        byte[] nb = pKSpec.getModulus().toByteArray();

                        // remove leading zero if length of modulus is greater than 128
                        if (nb.length == 129) {
                            byte[] tmp = new byte[128];
                            System.arraycopy(nb, 1, tmp, 0, 128);
                            nb = tmp;
                        }

                        private_key = keyPair.getPrivate();
                        par_out.putBytes(SAParam.ID.SAF_DATA_MD5, eb);
                        par_out.putBytes(SAParam.ID.SAF_FILE_DATA, nb);
                    }
                }

                // The plain socket is opened only when no CA was loaded, with a 25 s connect
                // timeout; with a CA the connection is left to sslData.
                if (key_store == null) {
                    Socket s = new Socket();
                    s.connect(new InetSocketAddress(address, port), 25000);
                    if (s.isConnected()) {
                        socket = s;
                        socket.setTcpNoDelay(true);
                        // The 100 ms read timeout keeps sendData reads short; sendData treats the
                        // resulting SocketTimeoutException as "no data yet".
                        socket.setSoTimeout(100);
                        is = socket.getInputStream();
                        os = socket.getOutputStream();
                    }
                }

                par_out.putString(SAParam.ID.SAF_RESULT, "0");
            }

            Utils.a("connectDisconnect command response", par_out);
        } catch (IOException e) {
            // Every failure is only logged, so the caller sees the failure solely through
            // SAF_RESULT staying "1".
            Utils.e(e.toString());
        } catch (CertificateException e) {
            Utils.e(e.toString());
        } catch (KeyStoreException e) {
            Utils.e(e.toString());
        } catch (InvalidKeySpecException e) {
            Utils.e(e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            Utils.e(e.toString());
        } catch (NoSuchAlgorithmException e) {
            Utils.e(e.toString());
        } catch (NumberFormatException e) {
            Utils.e(e.toString());
        } catch (Exception e) {
            Utils.e(e.toString());
        }
        return par_out;
    }

    /**
     * Closing errors are ignored so the fields are always reset; private_key, address and port are
     * not cleared.
     */
    private void disconnect()
    {
        try {
            if (socket != null)
                socket.close();
        } catch (Throwable e) {};
        socket = null;
        is = null;
        os = null;
        key_store = null;
        cc = null;
    }

    /**
     * Looks for name in text, then for the begin marker strictly after that position, then for the
     * end marker strictly after the begin marker, returning null on null text or when any step
     * fails.
     */
    private String get_cert_pem(String text, String name) {
        final String begin_cert = "";
        final String end_cert = "-----END CERTIFICATE-----";

        String res = null;

        if (text != null) {
            int i1 = text.indexOf(name);
            if (i1 >= 0) {
                int i2 = text.indexOf(begin_cert, i1);
                if (i2 > i1) {
                    int i3 = text.indexOf(end_cert, i2);
                    if (i3 > i2) {
                        // The end index adds the marker length so the block includes its closing
                        // line: an end marker found at 100 is 25 characters long, so the substring
                        // ends at 125.
                        res = text.substring(i2, i3 + end_cert.length());
                    }
                }
            }
        }

        return res;
    }

    /**
     * Mode 1 "0" writes SAF_FILE_DATA to the stream and "1" performs one read; either needs a
     * prior successful connect or sslData.
     */
    private SAParam sendData(SAParam par_in) {
        SAParam par_out = new SAParam();
        par_out.putString(SAParam.ID.SAF_OPER_ID, ID_2);
        par_out.putString(SAParam.ID.SAF_RESULT, "1");
        par_out.putString(SAParam.ID.SAF_CMD_MODE2, SendData);

        String cmd = par_in.getString(SAParam.ID.SAF_CMD_MODE1);
        byte[] b_in = par_in.getBytes(SAParam.ID.SAF_FILE_DATA);

        try {
            Utils.a("sendData command request", par_in);

            // is is the only connection check, and it works for both plain and TLS sockets because
            // both paths set it.
            if (is == null)
                throw new Exception("Socket is not connected.");

            if (!cmd.equals("0") && !cmd.equals("1"))
                throw new Exception("Invalid mode 1.");

            if (cmd.equals("0")) {
                if (b_in == null)
                    throw new Exception("Terminal data is empty.");
                os.write(b_in);
                os.flush();
                par_out.putString(SAParam.ID.SAF_RESULT, "0");
            } else {
                try {
                    // With bytes already buffered, the array is sized to exactly that count (10
                    // available gives a 10-byte read); with none, a 4096-byte buffer is used and
                    // the read waits up to the 100 ms socket timeout.
                    byte[] b_out = new byte[4096];
                    int available = is.available();
                    if (available > 0) {
                        b_out = new byte[available];
                    }
                    int num = is.read(b_out);
                    // A read returning -1 (stream ended) or 0 adds no SAF_FILE_DATA, yet the
                    // result is still "0"; the caller tells "no data" apart by the missing field.
                    if (num > 0) {
                        byte[] tmp = new byte[num];
                        System.arraycopy(b_out, 0, tmp, 0, num);
                        par_out.putBytes(SAParam.ID.SAF_FILE_DATA, tmp);
                    }
                } catch (SocketTimeoutException e) {
                }
                // A read timeout also counts as success with no data, so polling callers do not
                // see it as an error.
                par_out.putString(SAParam.ID.SAF_RESULT, "0");
            }

            Utils.a("sendData command response", par_out);
        } catch (IOException e) {
            Utils.e(e.toString());
        } catch (Exception e) {
            Utils.e(e.toString());
        }
        return par_out;
    }

    /**
     * Mode 1 must be "2"; it optionally imports the client key sent encrypted by the caller, then
     * opens a TLS connection and swaps it in as the active socket and streams.
     */
    private SAParam sslData(SAParam par_in) {
        SAParam par_out = new SAParam();
        par_out.putString(SAParam.ID.SAF_OPER_ID, ID_2);
        par_out.putString(SAParam.ID.SAF_RESULT, "1");
        par_out.putString(SAParam.ID.SAF_CMD_MODE2, SslData);

        String cmd = par_in.getString(SAParam.ID.SAF_CMD_MODE1);
        byte[] cc_des = par_in.getBytes(SAParam.ID.SAF_FILE_DATA);
        byte[] cc_rsa = par_in.getBytes(SAParam.ID.SAF_DATA_MD5);

        try {
            Utils.a("sslData command request", par_in);

            // Requires a connect that loaded a CA; otherwise there is nothing to trust and the
            // reply stays "1".
            if (key_store == null)
                throw new Exception("CA is empty.");

            if (!cmd.equals("2"))
                throw new Exception("Invalid mode 1.");

            do {
                // Any missing input skips key import via the do-while(false) break, and the TLS
                // connection is still attempted with only the trusted certificate and no client
                // key.
                if (cc_rsa == null || cc_rsa.length != 128 || key_store == null || private_key == null || cc_des == null)
                    break;

                // cc_rsa contins single block RSA cryptogram
                Cipher msgCipher;
                // The 128-byte cryptogram is one block for the 1024-bit key generated in
                // connectDisconnect.
                msgCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                msgCipher.init(Cipher.DECRYPT_MODE, private_key);
                byte [] cc_pkey_des = msgCipher.doFinal(cc_rsa);

                // make 3DES key from a 16-byte DES key
                byte with24bytesDesKey[] = new byte[24];
                // Copying the first 16 bytes and then the first 8 again forms K1 K2 K1, the
                // two-key 3DES layout; a decrypted key shorter than 16 bytes throws at the first
                // copy and is caught as a generic Exception.
                System.arraycopy(cc_pkey_des, 0, with24bytesDesKey, 0, 16);
                System.arraycopy(cc_pkey_des, 0, with24bytesDesKey, 16, 8);

                DESedeKeySpec spec = new DESedeKeySpec(with24bytesDesKey);
                SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");

                // 3DES decryption
                Cipher desCipher = Cipher.getInstance("DESede/ECB/NoPadding");
                // With NoPadding, cc_des must be a multiple of 8 bytes or doFinal throws
                // IllegalBlockSizeException.
                desCipher.init(Cipher.DECRYPT_MODE, skf.generateSecret(spec));
                byte [] cc_pkey_asn1_p_enc = desCipher.doFinal(cc_des);

                // strip trailing zero padding
                int i = cc_pkey_asn1_p_enc.length;
                while (i > 0 && cc_pkey_asn1_p_enc[i - 1] == 0) i--;
                // The remaining bytes are read as PEM text in the platform default charset.
                String s_pk = new String(cc_pkey_asn1_p_enc, 0, i);

                boolean pkcs8_format;

                String s_in;
                if (s_pk.indexOf("") >= 0) {
                    pkcs8_format = true;
                    // PKCS#8 format
                    s_in = s_pk.replace("", "");
                    s_in = s_in.replace("-----END PRIVATE KEY-----", "");
                    s_in = s_in.replace("\n", "");
                } else {
                    if (s_pk.indexOf("") < 0)
                        throw new Exception("Invalid client private key.");
                    pkcs8_format = false;
                    // PKCS#1 format
                    s_in = s_pk.replace("", "");
                    s_in = s_in.replace("-----END RSA PRIVATE KEY-----", "");
                    s_in = s_in.replace("\n", "");
                }
                // After the markers and line breaks are removed, only the Base64 body remains,
                // which decodes to the DER key.
                byte [] cc_pkey = Base64.decode(s_in, Base64.DEFAULT);

                if (pkcs8_format == false) {
                    // wrap the PKCS#1 key into a PKCS#8 structure
                    byte [] abc_seq_len = tlv_length(cc_pkey.length);
                    // The 19 covers the two fixed byte runs put after the outer length plus the
                    // 0x04 tag, so the buffer fills exactly: a 200-byte key gives length bytes
                    // {0x81, 0xC8}, total_len 19 + 2 + 200 = 221, outer length {0x81, 0xDD}, and a
                    // 224-byte buffer.
                    int total_len = 19 + abc_seq_len.length + cc_pkey.length;
                    byte [] l1 = tlv_length(total_len);

                    ByteBuffer buf = ByteBuffer.allocate(1 + l1.length + total_len);
                    buf.put((byte) 0x30);
                    buf.put(l1);
                    buf.put(new byte[] {});
                    buf.put(new byte[] {});
                    buf.put((byte) 0x04);
                    buf.put(abc_seq_len);
                    buf.put(cc_pkey);

                    // array() returns the whole backing array, which is correct only because the
                    // allocation equals the bytes written.
                    cc_pkey = buf.array();
                }

                PKCS8EncodedKeySpec ks = new PKCS8EncodedKeySpec(cc_pkey);
                PrivateKey r_key = KeyFactory.getInstance("RSA").generatePrivate(ks);
                // The key is stored with the chain from connectDisconnect under this password,
                // which must match the one passed to kmf.init below or key retrieval fails.
                key_store.setKeyEntry("client", r_key, "password".toCharArray(), cc);
            } while (false);

            // The key managers offer the "client" entry during the handshake when one was
            // imported.
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(key_store, "password".toCharArray());

            SSLContext sslContext = SSLContext.getInstance("SSL");
            // trust the server only if its chain leads to the CA held in key_store
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(key_store);
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());

            SocketFactory ssf = sslContext.getSocketFactory();

            Socket s;
            long timeout;

            // establish SSL connection
            synchronized (sync) {
                // Reset before the handshake so a flag left set by an earlier call cannot end the
                // wait at once.
                handshake_completed = false;
            }
            // The socket is created unconnected so connect can apply a 20 s timeout to the address
            // and port stored by connectDisconnect.
            s = ssf.createSocket();
            s.connect(new InetSocketAddress(address, port), 20000);
            do {
                if (! s.isConnected())
                    break;

                // The TLS socket becomes the active one before the handshake; the streams are
                // replaced only after it succeeds.
                socket = s;

                ((SSLSocket) socket).addHandshakeCompletedListener(this);
                ((SSLSocket) socket).startHandshake();

                // Polls every 100 ms up to 30 s; a completed handshake sets timeout to -1, which
                // both ends the loop and marks success.
                timeout = System.currentTimeMillis() + handshake_timeout * 1000;
                while (timeout > System.currentTimeMillis()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    synchronized (sync) {
                        if (handshake_completed)
                            timeout = -1;
                    }
                }
                // Only the -1 sentinel means the listener fired; a deadline that simply passed
                // leaves a positive value and throws.
                if (timeout != -1)
                    throw new Exception("SSL handshake timout.");

                socket.setTcpNoDelay(true);
                // Same 100 ms read timeout as the plain path, so sendData behaves the same on
                // either socket.
                socket.setSoTimeout(100);

                is = socket.getInputStream();
                os = socket.getOutputStream();

                par_out.putString(SAParam.ID.SAF_RESULT, "0");
            } while (false);

            Utils.a("sslData command response", par_out);
        } catch (CertificateException e) {
            // As in connectDisconnect, errors are logged only and the reply keeps SAF_RESULT "1".
            Utils.e(e.toString());
        } catch (SSLHandshakeException e) {
            Utils.e(e.toString());
        } catch (IOException e) {
            Utils.e(e.toString());
        } catch (UnrecoverableKeyException e) {
            Utils.e(e.toString());
        } catch (KeyManagementException e) {
            Utils.e(e.toString());
        } catch (KeyStoreException e) {
            Utils.e(e.toString());
        } catch (InvalidKeySpecException e) {
            Utils.e(e.toString());
        } catch (InvalidKeyException e) {
            Utils.e(e.toString());
        } catch (IllegalBlockSizeException e) {
            Utils.e(e.toString());
        } catch (BadPaddingException e) {
            Utils.e(e.toString());
        } catch (NoSuchAlgorithmException e) {
            Utils.e(e.toString());
        } catch (NoSuchPaddingException e) {
            Utils.e(e.toString());
        } catch (Exception e) {
            Utils.e(e.toString());
        }
        return par_out;
    }

    /**
     * Encodes a DER length: below 128 it is a single byte (100 gives {0x64}); from 128 to 255 it
     * is 0x81 followed by the byte (200 gives {0x81, 0xC8}).
     */
    private byte[] tlv_length(int len) {
        byte b[] = null;

        if (len < 128)
            b = new byte[] {(byte)(len & 0xFF)};
        else if (len < 256)
            b = new byte[] {(byte)0x81, (byte)(len & 0xFF)};
        else if (len < 65536)
            b = new byte[] {};
        else if (len < 16777216)
            b = new byte[] {};

        return b;
    }

    /**
     * Both mode fields must be present; a missing field or an unknown mode 2 returns a reply with
     * SAF_RESULT "1" and no SAF_CMD_MODE2.
     */
    public SAParam Execute(SAParam par_in) {
        SAParam par_out = new SAParam();
        par_out.putString(SAParam.ID.SAF_OPER_ID, ID_2);
        par_out.putString(SAParam.ID.SAF_RESULT, "1");

        String mode1 = par_in.getString(SAParam.ID.SAF_CMD_MODE1);
        String mode2 = par_in.getString(SAParam.ID.SAF_CMD_MODE2);

        if (mode1 == null) {
            Utils.e("CustomCommand.Execute: " + SAParam.ID.SAF_CMD_MODE1.toString() + " is empty.");
        } else if (mode2 == null) {
            Utils.e("CustomCommand.Execute: " + SAParam.ID.SAF_CMD_MODE2.toString() + " is empty.");
        } else if (mode2.equals(ConnectDisconect)) {
            par_out = connectDisconnect(par_in);
        } else if (mode2.equals(SendData)) {
            par_out = sendData(par_in);
        } else if (mode2.equals(SslData)) {
            par_out = sslData(par_in);
        } else {
            Utils.e("CustomCommand.Execute: invalid command, mode1=" + mode1 + ", mode2=" + mode2);
        }

        return par_out;
    }

    /**
     * Closes the socket and drops the streams, key store and chain through disconnect.
     */
    public void Release()
    {
        disconnect();
    }

    /**
     * Registered on the SSL socket in sslData; it only sets the flag under sync, which the polling
     * loop there reads.
     */
    @Override
    public void handshakeCompleted(HandshakeCompletedEvent event) {
        synchronized (sync) {
            handshake_completed = true;
        }
    }
}
