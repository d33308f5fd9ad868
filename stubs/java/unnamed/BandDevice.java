/*
 * Keeps a band per address in a static map: its stored and preset faces, its free space and two
 * test-mode flags. It answers each frame given to write through BandLink.receive. write drops
 * frames shorter than 8 bytes or not starting with 0xCD, then sends command 30 to the test modes,
 * 31 to face upload, delete and switch, and 32 to queries. An upload is key 1 (id, size, style
 * bytes), then key 2 chunks, then key 3 with the same id. Key 1 answers 1010 when the size exceeds
 * free space plus any same-id face. Key 3 stores the face only when the bytes received equal the
 * size, and answers 1007 otherwise.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xfkj.fitpro.bluetooth.BandLink;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;

/**
 * Stands in for the fitness band (the watch the app writes 0xCD command frames to over Bluetooth
 * LE). In-process: it keeps its own faces (id, size, the one shown), its free space, its preset
 * faces, its dial info and its factory test modes, takes the frames the app writes and answers
 * each through BandLink as the events the app receives.
 */
public class BandDevice {
    private static final Map<String, BandDevice> bands = new HashMap<>();

    private final String address;
    private final List<WatchItem> faces = new ArrayList<>();
    private final List<WatchItem> presets = new ArrayList<>();
    private final ClockDialInfoBody dialInfo = new ClockDialInfoBody();
    private long freeSpace;
    private boolean leakMode;
    private boolean sarMode;
    private int uploadId = -1;
    private int uploadSize;
    private byte[] uploadStyles = new byte[0];
    private final Map<Long, byte[]> styles = new HashMap<>();
    private final ByteArrayOutputStream upload = new ByteArrayOutputStream();

    private BandDevice(String address, long freeSpace) {
        this.address = address;
        this.freeSpace = freeSpace;
        dialInfo.setDevId(address);
        dialInfo.setMainModel("LJ937");
        dialInfo.setMchModel("B1");
        dialInfo.setScreenType(0);
        dialInfo.setVersionCode((byte) 1);
        dialInfo.setWidth((short) 240);
        dialInfo.setHeight((short) 296);
    }

    /** Puts a band with this much free space (bytes) at an address, and returns it. */
    public static BandDevice place(String address, long freeSpace) {
        BandDevice band = new BandDevice(address, freeSpace);
        bands.put(address, band);
        return band;
    }

    /** The band at this address, or null when none answers there. */
    public static BandDevice at(String address) {
        return bands.get(address);
    }

    public String getAddress() {
        return address;
    }

    public long getFreeSpace() {
        return freeSpace;
    }

    public List<WatchItem> getFaces() {
        return faces;
    }

    /** The style choices the last upload of this face carried (null when none was uploaded). */
    public byte[] getStyles(long id) {
        return styles.get(id);
    }

    public boolean isLeakMode() {
        return leakMode;
    }

    public boolean isSarMode() {
        return sarMode;
    }

    /** Adds a face the band holds from the start (stored or preset). */
    public void addFace(long id, int size, boolean preset) {
        (preset ? presets : faces).add(new WatchItem(id, size, size, faces.isEmpty() && !preset));
        if (!preset) freeSpace -= size;
    }

    /** Takes one frame: 0xCD, length(2), command, 1, key, data length(2), data. */
    public void write(byte[] frame) {
        if (frame.length < 8 || (frame[0] & 0xff) != 0xCD) return;
        int cmd = frame[3], key = frame[5] & 0xff;
        int len = (frame[6] & 0xff) << 8 | (frame[7] & 0xff);
        byte[] data = new byte[Math.min(len, frame.length - 8)];
        System.arraycopy(frame, 8, data, 0, data.length);
        if (cmd == 30 && data.length > 0) {
            if (key == 2) {
                leakMode = data[0] == 1;
                answer(new FactoryStatusEvent(leakMode));
            } else if (key == 3) {
                sarMode = data[0] == 1;
                answer(new SarStatusEvent(sarMode));
            }
        } else if (cmd == 31) {
            face(key, data);
        } else if (cmd == 32) {
            query(key, data);
        }
    }

    private void face(int key, byte[] data) {
        if (key == 1) {
            uploadId = ByteUtils.bytesToInt(data, 0);
            uploadSize = ByteUtils.bytesToInt(data, 4);
            uploadStyles = java.util.Arrays.copyOfRange(data, 8, data.length);
            upload.reset();
            WatchItem old = find(uploadId);
            long room = freeSpace + (old == null ? 0 : old.getSize());
            answer(new WatchUpgradeEvent(1, uploadSize > room ? 1010 : 0, 0));
            if (uploadSize > room) uploadId = -1;
        } else if (key == 2) {
            if (uploadId < 0) return;
            upload.write(data, 0, data.length);
            answer(new WatchUpgradeEvent(2, 0, upload.size()));
        } else if (key == 3) {
            if (uploadId < 0 || ByteUtils.bytesToInt(data, 0) != uploadId) return;
            int status = upload.size() == uploadSize ? 0 : 1007;
            if (status == 0) {
                WatchItem old = find(uploadId);
                if (old != null) {
                    faces.remove(old);
                    freeSpace += old.getSize();
                }
                faces.add(new WatchItem(uploadId, uploadSize, uploadSize, old != null && old.isUsed()));
                freeSpace -= uploadSize;
                styles.put((long) uploadId, uploadStyles);
            }
            uploadId = -1;
            answer(new WatchUpgradeEvent(3, status, upload.size()));
        } else if (key == 4) {
            long id = ByteUtils.bytesToInt(data, 0);
            WatchItem face = find(id);
            int status = face == null ? 1 : face.isUsed() ? 2 : 0;
            if (status == 0) {
                faces.remove(face);
                freeSpace += face.getSize();
            }
            answer(new WatchDeleteEvent(id, status));
        } else if (key == 5) {
            long id = ByteUtils.bytesToInt(data, 0);
            WatchItem face = find(id);
            if (face != null) {
                for (WatchItem f : faces) f.setUsed(f == face);
            }
            answer(new WatchSwitchEvent(id, face == null ? 2 : 0));
        }
    }

    private void query(int key, byte[] data) {
        if (key == 1) {
            answer(dialInfo);
        } else if (key == 3 || key == 5) {
            List<WatchItem> list = new ArrayList<>();
            for (WatchItem f : key == 3 ? faces : presets) list.add(new WatchItem(f.getWatchId(), f.getSize(), f.getFileSize(), f.isUsed()));
            answer(new WatchListEvent(list));
        } else if (key == 4) {
            answer(new WatchSpaceEvent(freeSpace));
        } else if (key == 7 && data.length >= 4) {
            long id = ByteUtils.bytesToInt(data, 0);
            WatchItem face = find(id);
            if (face != null) {
                answer(new WatchParamsEvent(id, face.getSize(), face.isUsed(), ByteUtils.bytesToHex(styles.containsKey(id) ? styles.get(id) : new byte[0])));
            }
        }
    }

    private WatchItem find(long id) {
        for (WatchItem f : faces) if (f.getWatchId() == id) return f;
        return null;
    }

    private void answer(Object event) {
        BandLink.receive(this, event);
    }
}
