package com.yc.basis.utils.channel;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel that Walle writes into the APK Signing Block: the ID-value pair 0x71777777
 * holding JSON {"channel": "..."}. The block sits right before the central directory and ends with
 * its size (uint64) and the magic "APK Sig Block 42"; all numbers are little-endian.
 */
public class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;

    /** The channel, or null when the APK has none (or can't be read). */
    public static String getChannel(Context context) {
        try (RandomAccessFile f = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            // End of central directory: 22 bytes plus a comment of up to 65535 bytes.
            int tail = (int) Math.min(f.length(), 22 + 65535);
            ByteBuffer end = read(f, f.length() - tail, tail);
            int eocd = tail - 22;
            while (eocd >= 0 && end.getInt(eocd) != 0x06054b50) eocd--;
            if (eocd < 0) return null;
            long cd = end.getInt(eocd + 16) & 0xffffffffL;
            ByteBuffer footer = read(f, cd - 24, 24);
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) return null;
            // Pairs: uint64 length, then uint32 id and length - 4 bytes of value.
            ByteBuffer pairs = read(f, cd - footer.getLong(0), (int) (footer.getLong(0) - 24));
            while (pairs.remaining() >= 12) {
                int len = (int) pairs.getLong();
                int id = pairs.getInt();
                if (id == CHANNEL_ID) {
                    String json = new String(pairs.array(), pairs.position(), len - 4, StandardCharsets.UTF_8);
                    return new JSONObject(json).optString("channel", null);
                }
                pairs.position(pairs.position() + len - 4);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile f, long pos, int size) throws Exception {
        byte[] b = new byte[size];
        f.seek(pos);
        f.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }
}
