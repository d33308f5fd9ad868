/*
 * Computes a message-flag int from a paired device record and a DfuFile. The default 4096 is
 * returned unless both arguments are non-null and the device type is 5, 9 or 12. In that case the
 * result depends on whether the device is primary, whether the file is loaded, and whether the
 * entries for the device's key include one of kind 2048. A null entry list is handled the same way
 * as an empty one.
 */
package unnamed;

import java.util.List;

public final class NotificationFlagResolver {

    public static int getMessageFlags(DeviceRecord pairedDevice, DfuFile dfuInfo) {
        // 4096 is 0x1000, and every other result below keeps that bit and differs only in the low
        // bits.
        int bits = 4096;
        if (pairedDevice != null && dfuInfo != null) {
            int type = pairedDevice.type;
            // 仅类型 5、9、12 需要判断
            if (type == 5 || type == 9 || type == 12) {
                // For a primary device, a loaded file gives 0x1000 when a kind-2048 entry exists,
                // 0x100f when none does, and 0x100e when there are no entries; an unloaded file
                // gives 0x100c.
                if (pairedDevice.isPrimary()) {
                    if (dfuInfo.loaded) {
                        List<EntryInfo> infoList = dfuInfo.getEntries(pairedDevice.getKey());
                        if (infoList != null && infoList.size() > 0) {
                            boolean hasKind2048 = false;
                            for (EntryInfo info : infoList) {
                                if (info.kind == 2048) {
                                    hasKind2048 = true;
                                    break;
                                }
                            }
                            if (hasKind2048) {
                                bits = 0x1000;
                            } else {
                                bits = 0x100f;
                            }
                        } else {
                            bits = 0x100e;
                        }
                    } else {
                        bits = 0x100c;
                    }
                } else {
                    // For a non-primary device, a loaded file gives 0x1010 with a kind-2048 entry,
                    // the default without one, and 0x100e with no entries.
                    if (dfuInfo.loaded) {
                        List<EntryInfo> infoList = dfuInfo.getEntries(pairedDevice.getKey());
                        if (infoList != null && infoList.size() > 0) {
                            boolean hasKind2048 = false;
                            for (EntryInfo info : infoList) {
                                if (info.kind == 2048) {
                                    hasKind2048 = true;
                                    break;
                                }
                            }
                            if (hasKind2048) {
                                bits = 0x1010;
                            } else {
                                bits = 4096;
                            }
                        } else {
                            bits = 0x100e;
                        }
                    } else {
                        // When the file is not loaded, a non-primary device falls back to
                        // findEntry(2048), which is not tied to the device's key the way
                        // getEntries is.
                        if (dfuInfo.findEntry(2048) != null) {
                            bits = 0x1010;
                        } else {
                            bits = 4096;
                        }
                    }
                }
            } else {
                bits = 4096;
            }
        }
        return bits;
    }
}
