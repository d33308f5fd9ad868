package com.realsil.ota.function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;

/** Writes firmware files in the loader's format (one app image record, see DfuFileLoader). */
final class TestImages {

    static File app(File dir, String name, int icType, int version, int size) throws IOException {
        byte[] payload = new byte[size];
        for (int i = 0; i < size; i++) {
            payload[i] = (byte) i;
        }
        CRC32 crc = new CRC32();
        crc.update(payload);
        ByteBuffer header = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        header.put("OTA1".getBytes()).putShort((short) icType).put((byte) 2).put((byte) 15)
                .putInt(version).putInt(size).putInt((int) crc.getValue());
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(payload);
        }
        return file;
    }
}
