/*
 * Stand-in for Walle's ChannelReader (not served by a registry). It reads the channel map that a
 * packer wrote as JSON into the APK Signing Block under the id 0x71777777; null when the file
 * has no signing block or no such entry.
 */
package com.meituan.android.walle;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /**
     * Only getMap is offered here; Walle's own ChannelReader also has get, which returns a
     * ChannelInfo built from the same entries, and getRaw, which returns the JSON text unparsed.
     */
    public static Map<String, String> getMap(File apk) {
        try {
            String json = readBlock(apk);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readBlock(File apk) throws IOException {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEndOfCentralDirectory(file);
            if (eocd < 0) {
                return null;
            }
            long centralDirOffset = readLittleEndian(file, eocd + 16, 4).getInt() & 0xffffffffL;
            if (centralDirOffset < 32) {
                return null;
            }
            ByteBuffer footer = readLittleEndian(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong();
            if (footer.getLong() != MAGIC_LO || footer.getLong() != MAGIC_HI) {
                return null;
            }
            long blockStart = centralDirOffset - blockSize - 8;
            ByteBuffer pairs = readLittleEndian(file, blockStart + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }

    private static long findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        long length = file.length();
        for (long pos = length - 22; pos >= 0 && pos >= length - 22 - 0xffff; pos--) {
            if (readLittleEndian(file, pos, 4).getInt() == 0x06054b50) {
                return pos;
            }
        }
        return -1;
    }

    private static ByteBuffer readLittleEndian(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
