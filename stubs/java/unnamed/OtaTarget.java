/*
 * Stand-in OTA targets: the devices the vendor OTA SDK's adapters upload to, kept in process
 * (one per Bluetooth address or USB device name, made on first use with the defaults of its
 * transport). Each keeps its own state: IC type, image versions, bank layout, battery, the work
 * modes it takes and the image it is receiving. It answers a connect with its info
 * (OtaDeviceInfo), takes an upload image by image in chunks, checks each image (IC type, size,
 * CRC) and, once activated, holds the received versions (a dual-bank target then runs from its
 * other bank). Image format: see DfuFileLoader.
 *
 * Defaults: GATT (LE) IC 5, dual bank; SPP (BR/EDR, headset) IC 6; HID IC 7; USB IC 8; every image
 * version 1, 256 KiB per bank, battery 80 %, work modes normal and silent (USB: direct only), OTA
 * service UUID 0000fe00-0000-1000-8000-00805f9b34fb (a connect asking for another one fails).
 * Tests and users may change a target's public fields before connecting to it; setReachable(false)
 * takes it out of reach and drops its links (4097, an upload fails), clear() forgets every target.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OtaTarget {
    public static final int TRANSPORT_GATT = 0;
    public static final int TRANSPORT_SPP = 1;
    public static final int TRANSPORT_HID = 2;
    public static final int TRANSPORT_USB = 3;
    public static final int ERROR_IC_MISMATCH = 0x101;
    public static final int ERROR_IMAGE_TOO_LARGE = 0x102;
    public static final int ERROR_CRC = 0x103;
    public static final int ERROR_WORK_MODE = 0x104;
    public static final int ERROR_LOW_BATTERY = 0x105;
    /** The target refuses to start an upload below this battery level. */
    public static final int MIN_BATTERY = 10;

    private static final Map<String, OtaTarget> TARGETS = new HashMap<>();

    public final String address;
    public final int transport;
    public int icType;
    /** Versions by image id (see DfuFileLoader). */
    public int[] versions = {1, 1, 1, 1};
    public boolean dualBank;
    public int activeBank;
    public int bankSize = 256 * 1024;
    public int batteryLevel = 80;
    public int[] workModes = {WorkMode.NORMAL, WorkMode.SILENT};
    public UUID serviceUuid = UUID.fromString("0000fe00-0000-1000-8000-00805f9b34fb");
    /** A target out of reach does not answer a connect. */
    public boolean reachable = true;

    private final List<DfuAdapter> links = new ArrayList<>();

    private List<BinInfo.Image> images;
    private int imageIndex;
    private byte[] received;
    private int receivedLength;
    private int[] pendingVersions;

    private OtaTarget(String address, int transport) {
        this.address = address;
        this.transport = transport;
        icType = 5 + transport;
        dualBank = transport == TRANSPORT_GATT;
        if (transport == TRANSPORT_USB) {
            workModes = new int[]{WorkMode.DIRECT};
        }
    }

    /** The target at this address (or USB device name), made with its transport's defaults. */
    public static synchronized OtaTarget get(String address, int transport) {
        OtaTarget target = TARGETS.get(address);
        if (target == null) {
            target = new OtaTarget(address, transport);
            TARGETS.put(address, target);
        }
        return target;
    }

    /** Forgets every target. */
    public static synchronized void clear() {
        TARGETS.clear();
    }

    /** Goes out of reach (false: the links to it drop) or back in reach (true). */
    public void setReachable(boolean reachable) {
        List<DfuAdapter> dropped;
        synchronized (this) {
            this.reachable = reachable;
            dropped = reachable ? new ArrayList<>() : new ArrayList<>(links);
            if (!reachable) {
                links.clear();
            }
        }
        for (DfuAdapter adapter : dropped) {
            adapter.linkLost(this);
        }
    }

    synchronized void link(DfuAdapter adapter, boolean linked) {
        links.remove(adapter);
        if (linked) {
            links.add(adapter);
        }
    }

    synchronized OtaDeviceInfo info() {
        return new OtaDeviceInfo(this);
    }

    /** Starts taking these images in this work mode; 0 or the error that refuses them. */
    synchronized int begin(List<BinInfo.Image> images, int workMode) {
        boolean modeTaken = false;
        for (int mode : workModes) {
            modeTaken |= mode == workMode;
        }
        if (!modeTaken) {
            return ERROR_WORK_MODE;
        }
        if (batteryLevel < MIN_BATTERY) {
            return ERROR_LOW_BATTERY;
        }
        for (BinInfo.Image image : images) {
            if (image.icType != icType) {
                return ERROR_IC_MISMATCH;
            }
            if (image.payload.length > bankSize) {
                return ERROR_IMAGE_TOO_LARGE;
            }
        }
        this.images = images;
        imageIndex = 0;
        pendingVersions = versions.clone();
        startImage();
        return 0;
    }

    private void startImage() {
        received = new byte[images.get(imageIndex).payload.length];
        receivedLength = 0;
    }

    /** Takes the next chunk of the current image; at its end checks it (0 or an error). */
    synchronized int write(byte[] chunk, int offset, int length) {
        BinInfo.Image image = images.get(imageIndex);
        length = Math.min(length, received.length - receivedLength);
        System.arraycopy(chunk, offset, received, receivedLength, length);
        receivedLength += length;
        if (receivedLength < received.length) {
            return 0;
        }
        if (DfuFileLoader.crc32(received, receivedLength) != image.crc) {
            return ERROR_CRC;
        }
        if (image.imageId >= pendingVersions.length) {
            pendingVersions = Arrays.copyOf(pendingVersions, image.imageId + 1);
        }
        pendingVersions[image.imageId] = image.version;
        if (++imageIndex < images.size()) {
            startImage();
        }
        return 0;
    }

    /** Runs the received images: their versions become the target's. */
    synchronized void activate() {
        if (pendingVersions != null) {
            versions = pendingVersions;
            if (dualBank) {
                activeBank = 1 - activeBank;
            }
        }
        discard();
    }

    /** Drops what was received; the target keeps its old images. */
    synchronized void discard() {
        images = null;
        received = null;
        pendingVersions = null;
    }
}
