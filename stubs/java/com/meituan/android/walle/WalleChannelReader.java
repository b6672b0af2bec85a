// Stand-in for Walle's WalleChannelReader (the library is not served): reads the channel written into the APK's signing block.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The channel is the "channel" field of the JSON stored under id 0x71777777 in the APK Signing
 * Block (the block just before the zip central directory, ending with "APK Sig Block 42").
 */
public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    /** The channel, or null when the APK carries none (or cannot be read). */
    public static String getChannel(Context context) {
        // Only this one-argument form exists here; the real reader also has getChannel with a
        // default value, getChannelInfo, and get for other keys.
        String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            String json = readChannelBlock(file);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < 22) {
            return null;
        }
        // The end-of-central-directory record: 22 bytes plus a comment of up to 65535 bytes.
        int tail = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer end = read(file, length - tail, tail);
        int eocd = -1;
        for (int i = tail - 22; i >= 0; i--) {
            if (end.getInt(i) == EOCD_SIGNATURE) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        long centralDirectory = end.getInt(eocd + 16) & 0xffffffffL;
        if (centralDirectory < 32) {
            return null;
        }
        ByteBuffer footer = read(file, centralDirectory - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
            return null;
        }
        long blockSize = footer.getLong(0);
        // The size field at the block's start is neither read nor compared here, whereas the real
        // reader rejects a block whose two size fields differ.
        long pairsStart = centralDirectory - blockSize; // just after the block's leading size field
        long pairsEnd = centralDirectory - 24;
        if (blockSize < 24 || pairsStart < 0 || pairsEnd - pairsStart > Integer.MAX_VALUE) {
            return null;
        }
        ByteBuffer pairs = read(file, pairsStart, (int) (pairsEnd - pairsStart));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            int id = pairs.getInt();
            int valueLength = (int) (pairLength - 4);
            if (valueLength < 0 || valueLength > pairs.remaining()) {
                return null;
            }
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
