/*
 * Serializes a request packet into bytes. The constructor validates and stores the token, and
 * setBody validates and stores the payload. buildPacket then writes, in a fixed order, the
 * product, module and token and a string from p1.L through v1.k. It follows with a four-byte
 * timestamp in seconds, the body length prefix and the body bytes. If setBody never ran, body is
 * null and bodyLengthBytes writes two zero bytes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.col._3sl.ig;
import com.amap.api.col._3sl.p1;
import com.amap.api.col._3sl.v1;

import java.io.ByteArrayOutputStream;

public final class PacketBuilder {
    private Context context;
    private String product;
    private String module;
    private String token;
    private String body;

    /**
     * A null, empty or over-256-character token throws ig before context is touched. The
     * application context is stored, so the builder does not keep the caller's context itself.
     */
    public PacketBuilder(Context context, String binName, String moduleName, String token) throws ig {
        if (TextUtils.isEmpty(token) || token.length() > 256) {
            throw new ig("无效的参数 - IllegalArgumentException");
        } else {
            this.context = context.getApplicationContext();
            this.product = binName;
            this.module = moduleName;
            this.token = token;
        }
    }

    /**
     * Accepts 1 to 65536 chars, counted in chars rather than encoded bytes. A rejected value
     * leaves any earlier body unchanged.
     */
    public final void setBody(String d) throws ig {
        if (!TextUtils.isEmpty(d) && d.length() <= 65536) {
            this.body = d;
            return;
        }

        throw new ig("无效的参数 - IllegalArgumentException");
    }

    /**
     * Big-endian, so 0x01020304 becomes {1, 2, 3, 4}.
     */
    private static byte[] intToBytes(int value) {
        byte[] byte_src = new byte[4];
        byte[] byte_result;
        byte_src[0] = (byte) ((value >> 24) & 0xFF);
        byte_src[1] = (byte) ((value >> 16) & 0xFF);
        byte_src[2] = (byte) ((value >> 8) & 0xFF);
        byte_src[3] = (byte) (value & 0xFF);
        byte_result = byte_src;
        return byte_result;
    }

    // Length prefix of the encoded body; always measured on the current body field.
    private byte[] bodyLengthBytes(String data) {
        if (TextUtils.isEmpty(data))
            return new byte[]{0, 0};
        byte[] bin = v1.n(body);
        if(bin == null)
            return new byte[]{0, 0};
        return v1.m(bin.length);
    }

    public final byte[] buildPacket() {
        ByteArrayOutputStream bos = null;
        // Stays empty unless every write succeeds. A failure is reported and a zero-length array
        // is returned, never a partial packet.
        byte[] bag = new byte[0];
        try {
            bos = new ByteArrayOutputStream();
            v1.k(bos, product);
            v1.k(bos, module);
            v1.k(bos, token);
            v1.k(bos, String.valueOf(p1.L(this.context)));
            // Stays 0 if reading the clock throws. The seconds value is narrowed to int.
            int stamp = 0;
            try {
                stamp = (int) (System.currentTimeMillis() / 1000);
            } catch (Throwable ignored) {
            }
            bos.write(intToBytes(stamp));
            bos.write(bodyLengthBytes(body));
            bos.write(v1.n(this.body));
            bag = bos.toByteArray();
        } catch (Throwable e) {
            ErrorReporter.report(e, "se", "tds");
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return bag;
    }
}
