/*
 * Stand-in for the vendor OTA SDK's firmware file loader (the SDK is not served). The vendor's
 * image format is not available, so the loader and the stand-in targets (OtaTarget) share this
 * plain format of their own:
 *
 * A firmware file is one or more image records back to back. Each record is a 20-byte header,
 * all numbers little-endian, followed by the payload:
 *   offset  0  4 bytes  magic "OTA1" (ASCII)
 *   offset  4  2 bytes  IC type the image is built for (the device's getIcType())
 *   offset  6  1 byte   image id: 0 OTA header, 1 patch, 2 app, 3 app UI data
 *   offset  7  1 byte   bank: 0, 1, or 15 for either bank
 *   offset  8  4 bytes  image version
 *   offset 12  4 bytes  payload size N
 *   offset 16  4 bytes  CRC-32 of the payload
 *   offset 20  N bytes  payload
 *
 * load() throws DfuException for a file it cannot read: 1 not found, 2 empty, 3 unreadable.
 * Otherwise it returns a BinInfo whose status is 4096 when the file is good, or the first check
 * that failed: 4101 not an image file (bad magic, truncated record, CRC mismatch with the image
 * check on), 4102 IC type differs from the device's, 4103 version not newer than the device's,
 * 4104 image larger than the section limit (or the device's bank), 4105 device battery below the
 * threshold. Checks against the device run only when the request holds device info.
 */
package unnamed;

import android.net.Uri;

import com.realsil.sdk.dfu.DfuException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

public class DfuFileLoader {
    public static final int STATUS_OK = 4096;
    public static final int STATUS_INVALID_FILE = 4101;
    public static final int STATUS_IC_MISMATCH = 4102;
    public static final int STATUS_VERSION_NOT_NEWER = 4103;
    public static final int STATUS_IMAGE_TOO_LARGE = 4104;
    public static final int STATUS_LOW_BATTERY = 4105;
    public static final int ERROR_FILE_NOT_FOUND = 1;
    public static final int ERROR_FILE_EMPTY = 2;
    public static final int ERROR_FILE_UNREADABLE = 3;
    static final int HEADER_SIZE = 20;
    static final int MAGIC = 0x3141544F; // "OTA1" read little-endian

    public static BinInfo loadBinInfo(DfuFileRequest request) throws DfuException {
        return load(request);
    }

    public static BinInfo load(DfuFileRequest request) throws DfuException {
        String path = request.filePath;
        byte[] data = read(request);
        if (data.length == 0) {
            throw new DfuException("File is empty: " + path, ERROR_FILE_EMPTY);
        }
        List<BinInfo.Image> images = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() > 0) {
            if (buffer.remaining() < HEADER_SIZE || buffer.getInt() != MAGIC) {
                return new BinInfo(path, STATUS_INVALID_FILE, new ArrayList<>());
            }
            int icType = buffer.getShort() & 0xFFFF;
            int imageId = buffer.get() & 0xFF;
            int bank = buffer.get() & 0xFF;
            int version = buffer.getInt();
            int size = buffer.getInt();
            int crc = buffer.getInt();
            if (size < 0 || size > buffer.remaining()) {
                return new BinInfo(path, STATUS_INVALID_FILE, new ArrayList<>());
            }
            byte[] payload = new byte[size];
            buffer.get(payload);
            if (request.imageCheck && crc32(payload, payload.length) != crc) {
                return new BinInfo(path, STATUS_INVALID_FILE, new ArrayList<>());
            }
            if (request.bank < 0 || bank == 15 || bank == request.bank) {
                images.add(new BinInfo.Image(icType, imageId, bank, version, crc, payload));
            }
        }
        return new BinInfo(path, check(request, images), images);
    }

    private static int check(DfuFileRequest request, List<BinInfo.Image> images) {
        OtaDeviceInfo device = request.deviceInfo;
        if (device == null) {
            return STATUS_OK;
        }
        if (request.batteryCheck && device.getBatteryLevel() < request.batteryThreshold) {
            return STATUS_LOW_BATTERY;
        }
        int sizeLimit = request.sectionSizeLimit > 0 ? request.sectionSizeLimit : device.getBankSize();
        for (BinInfo.Image image : images) {
            if (request.icCheck && image.icType != device.getIcType()) {
                return STATUS_IC_MISMATCH;
            }
            int current = device.getVersion(image.imageId);
            if (request.versionCheck && (image.version < current
                    || image.version == current && request.versionCheckMode != 1)) {
                return STATUS_VERSION_NOT_NEWER;
            }
            if (request.sectionSizeCheck && image.payload.length > sizeLimit) {
                return STATUS_IMAGE_TOO_LARGE;
            }
        }
        return STATUS_OK;
    }

    private static byte[] read(DfuFileRequest request) throws DfuException {
        String path = request.filePath;
        if (path == null || path.isEmpty()) {
            throw new DfuException("No file", ERROR_FILE_NOT_FOUND);
        }
        boolean content = path.startsWith("content:") && request.context != null;
        if (!content && !new File(path).isFile()) {
            throw new DfuException("File not found: " + path, ERROR_FILE_NOT_FOUND);
        }
        try (InputStream in = content
                ? request.context.getContentResolver().openInputStream(Uri.parse(path))
                : new FileInputStream(new File(path))) {
            if (in == null) {
                throw new IOException("no stream");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | SecurityException e) {
            throw new DfuException("Cannot read " + path + ": " + e.getMessage(), ERROR_FILE_UNREADABLE);
        }
    }

    static int crc32(byte[] data, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, length);
        return (int) crc.getValue();
    }
}
