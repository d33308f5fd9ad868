/*
 * Exposes the OTA and HID transfer settings as typed getters on one shared instance. Every getter
 * reads through to OtaSettings on each call and holds no copy here, so a changed preference shows
 * up on the next read. Keys without their own OtaSettings getter are read by name with a fixed
 * default.
 */
package unnamed;

/**
 * The app-level OTA settings (scanning, debug, the HID screen's transfer settings), read from the
 * same preferences as {@link OtaSettings}.
 */
public class AppSettings {
    /**
     * getInstance and current both return this one object, so either can be used.
     */
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    public static AppSettings current() {
        return instance;
    }

    private static OtaSettings prefs() {
        return OtaSettings.getInstance();
    }

    /** Whether the scanner filters the devices it lists. */
    public boolean getScanMode() { return prefs().getBoolean("rtk_scan_filter", false); }
    /**
     * Not a separate setting: it returns the same rtk_scan_filter value as getScanMode.
     */
    public boolean getScanFilterName() { return getScanMode(); }
    public boolean isDebugEnabled() { return prefs().isDebugEnabled(); }
    /** Backup mode of the USB GATT upgrade. */
    public boolean isEnabled() { return prefs().getBoolean("rtk_backup_mode", false); }

    // The HID screen's transfer settings.
    public boolean isThroughputEnabled() { return prefs().isThroughputEnabled(); }
    public int ioType() { return prefs().getInt("rtk_hid_io_type", 0); }
    public int bank() { return prefs().getBank(); }
    public int channel() { return prefs().getOtaChannel(); }
    public boolean verifyEnabled() { return prefs().isCheckCrc(); }
    public int blockSize() { return prefs().getBlockSize(); }
    public String uuid() { return prefs().getServiceUuid(); }
    public String customKey() { return prefs().getEncryptionKey(); }
    public int mtu() { return prefs().getMtu(); }
    public int retryCount() { return prefs().getRetryCount(); }
    public int packetSize() { return prefs().getPacketSize(); }
    /**
     * Defaults to 256 when the key has never been written.
     */
    public int pageSize() { return prefs().getInt("rtk_hid_page_size", 256); }
    public int timeoutMs() { return prefs().getTimeout(); }
    public int encryptionMode() { return prefs().getInt("rtk_hid_encryption_mode", 0); }
    public int checksum() { return prefs().getInt("rtk_hid_checksum", 0); }
    public int slot() { return prefs().getInt("rtk_hid_slot", 0); }
    /**
     * Stored as a boolean but handed back as 1 when on and 0 when off, for callers that want a
     * number; resetEnabled does the same.
     */
    public int cacheEnabled() { return prefs().getBoolean("rtk_hid_cache", false) ? 1 : 0; }
    public int retryDelay() { return prefs().getRetryDelay(); }
    public boolean isConfigBit1Enabled() { return prefs().getBoolean("rtk_hid_config_bit1", false); }
    public boolean isConfigBit2Enabled() { return prefs().getBoolean("rtk_hid_config_bit2", false); }
    public boolean isConfigBit4Enabled() { return prefs().getBoolean("rtk_hid_config_bit4", false); }
    public boolean isExtraBit1Enabled() { return prefs().getBoolean("rtk_hid_extra_bit1", false); }
    public int cacheSize() { return prefs().getInt("rtk_hid_cache_size", 0); }
    public int fallbackVersion() { return prefs().getInt("rtk_hid_fallback_version", 0); }
    public int targetBank() { return prefs().getInt("rtk_hid_target_bank", 0); }
    public int resetEnabled() { return prefs().getBoolean("rtk_hid_reset", false) ? 1 : 0; }
    /**
     * The default here is 2, unlike the other rtk_hid_ integers read by name, which default to 0.
     */
    public int transport() { return prefs().getInt("rtk_hid_transport", 2); }
}
