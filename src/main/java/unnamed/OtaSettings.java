/*
 * Lazily created singleton over the app's default SharedPreferences; settings and provider are two
 * more ways to reach the same instance. Getters read their key on every call without caching, so a
 * change on the Settings screen applies at the next read. Numbers are stored as text and parsed by
 * getInt, and several getters are aliases that read another getter's key.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.blankj.utilcode.util.Utils;

import java.util.function.Supplier;

/**
 * The OTA settings, kept in the app's default shared preferences (edited on the Settings screen,
 * xml/pref_function). Each getter reads its key with the default the screens start from.
 */
public class OtaSettings {
    /**
     * Created on the first getInstance and kept for the life of the process.
     */
    private static OtaSettings instance;

    /** The settings as the USB screens reach them ({@code settings.get()}). */
    public static final Supplier<OtaSettings> settings = OtaSettings::getInstance;
    /** The settings as the background screen reaches them ({@code provider.current()}). */
    public static final Provider provider = new Provider();

    /**
     * current() returns the same singleton every time; it holds no state of its own.
     */
    public static class Provider {
        public OtaSettings current() {
            return getInstance();
        }
    }

    private final SharedPreferences prefs;

    private OtaSettings() {
        // Utils.getApp supplies the Application, so the singleton keeps no reference to a screen.
        prefs = PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
    }

    /**
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized OtaSettings getInstance() {
        if (instance == null) {
            instance = new OtaSettings();
        }
        return instance;
    }

    int getInt(String key, int def) {
        try {
            // Numbers are read as trimmed text: " 20 " gives 20 and "abc" gives def. A value
            // stored as a real int throws ClassCastException and also gives def.
            return Integer.parseInt(prefs.getString(key, String.valueOf(def)).trim());
        } catch (ClassCastException | NumberFormatException e) {
            return def;
        }
    }

    boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /**
     * def is returned only when the key is absent; an empty stored string comes back as is.
     */
    String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    // Checks made on a firmware file before it is accepted.
    public boolean isVersionCheckEnabled() { return getBoolean("rtk_version_check", false); }
    public int getVersionCheckMode() { return getInt("rtk_version_check_mode", 0); }
    public boolean isIcCheckEnabled() { return getBoolean("rtk_ic_check", true); }
    public boolean isSectionSizeCheckEnabled() { return getBoolean("rtk_section_size_check", true); }
    /**
     * 0 when unset or unparsable, like most numeric settings here.
     */
    public int getSectionSizeLimit() { return getInt("rtk_section_size_limit", 0); }
    public boolean isImageCheckEnabled() { return getBoolean("rtk_image_check", true); }
    public boolean isBatteryCheckEnabled() { return getBoolean("rtk_battery_check", false); }
    /**
     * Default 30, parsed from text like the other numbers.
     */
    public int getLowBatteryThreshold() { return getInt("rtk_low_battery_threshold", 30); }

    // Connection.
    public int getConnectionIntervalMin() { return getInt("rtk_connection_interval_min", 6); }
    public int getConnectionIntervalMax() { return getInt("rtk_connection_interval_max", 17); }
    public int getConnectionLatency() { return getInt("rtk_connection_latency", 0); }
    public int getSupervisionTimeout() { return getInt("rtk_supervision_timeout", 500); }
    public int getReconnectTimes() { return getInt("rtk_reconnect_times", 3); }
    public String getServiceUuid() { return getString("rtk_service_uuid", ""); }
    public int getMtu() { return getInt("rtk_mtu", 247); }
    public boolean isAutoConnect() { return getBoolean("rtk_auto_connect", false); }
    public String getTargetAddress() { return getString("rtk_target_address", ""); }
    /**
     * Alias: reads the same rtk_service_uuid key, empty by default.
     */
    public String getUuidString() { return getServiceUuid(); }

    // Transfer.
    public boolean isThroughputEnabled() { return getBoolean("rtk_throughput", false); }
    public boolean isDebugEnabled() { return getBoolean("rtk_debug", false); }
    /**
     * Derived, not stored: rtk_debug on gives Log.VERBOSE, off gives Log.INFO.
     */
    public int getLogLevel() { return isDebugEnabled() ? android.util.Log.VERBOSE : android.util.Log.INFO; }
    /**
     * Alias of isDebugEnabled.
     */
    public boolean getLogEnabled() { return isDebugEnabled(); }
    /**
     * Block and buffer sizes default to 4096; packet and chunk sizes default to 20.
     */
    public int getBlockSize() { return getInt("rtk_block_size", 4096); }
    public int getPacketSize() { return getInt("rtk_packet_size", 20); }
    public int getChunkSize() { return getInt("rtk_chunk_size", 20); }
    public int getBufferSize() { return getInt("rtk_buffer_size", 4096); }
    public int getReadTimeout() { return getInt("rtk_read_timeout", 10000); }
    public boolean isRetryEnabled() { return getBoolean("rtk_retry", true); }
    public int getRetryCount() { return getInt("rtk_retry_count", 3); }
    public int getRetryDelay() { return getInt("rtk_retry_delay", 1000); }
    public int getMaxRetry() { return getInt("rtk_max_retry", 3); }
    public int getTimeout() { return getInt("rtk_timeout", 30000); }
    /**
     * Alias of getTimeout, default 30000.
     */
    public int getTimeoutMs() { return getTimeout(); }
    public int getWaitTime() { return getInt("rtk_wait_time", 0); }
    public int getSpeedLevel() { return getInt("rtk_speed_level", 0); }
    public int getPriority() { return getInt("rtk_priority", 0); }
    public int getProtocol() { return getInt("rtk_protocol", 0); }
    public int getVersion() { return getInt("rtk_version", 0); }
    public boolean isCheckCrc() { return getBoolean("rtk_check_crc", true); }
    /**
     * isVerify and isVerifyEnabled both read rtk_check_crc, default true.
     */
    public boolean isVerify() { return isCheckCrc(); }
    public boolean isVerifyEnabled() { return isCheckCrc(); }
    public boolean isBufferCheckEnabled() { return getBoolean("rtk_buffer_check", false); }
    public int getBufferCheckLevel() { return getInt("rtk_buffer_check_level", 0); }
    public int getBufferCheckSize() { return getInt("rtk_buffer_check_size", 0); }
    public String getEncryptionKey() { return getString("rtk_encryption_key", ""); }
    public String getFilePath() { return getString("rtk_key_file_path", ""); }
    /**
     * True for any non-empty key string, even a single space, since the value is not trimmed.
     */
    public boolean isSecure() { return !getEncryptionKey().isEmpty(); }

    // Image activation and banks.
    public boolean isActiveImageEnabled() { return getBoolean("rtk_active_image", true); }
    public boolean isAutoActiveEnabled() { return getBoolean("rtk_auto_active", true); }
    /**
     * Alias of isAutoActiveEnabled, default true.
     */
    public boolean isEnableAuto() { return isAutoActiveEnabled(); }
    public boolean isHandoverEnabled() { return getBoolean("rtk_handover", false); }
    public boolean isCopyImageEnabled() { return getBoolean("rtk_copy_image", false); }
    public boolean isResumeEnabled() { return getBoolean("rtk_resume", false); }
    public int getResumeBank() { return getInt("rtk_resume_bank", 0); }
    /**
     * Two independent keys: they can both be true or both false, since nothing ties them together.
     */
    public boolean isFirstBank() { return getBoolean("rtk_first_bank", true); }
    public boolean isSecondBank() { return getBoolean("rtk_second_bank", false); }
    public int getBank() { return getInt("rtk_bank", 0); }
    public int getPhyType() { return getInt("rtk_phy_type", 0); }
    public int getLastMode() { return getInt("rtk_last_mode", 0); }
    public int getAppFlag() { return getInt("rtk_app_flag", 0); }
    public int getSkipCount() { return getInt("rtk_skip_count", 0); }
    public int getGroup() { return getInt("rtk_group", 0); }
    public int getFlag() { return getInt("rtk_flag", 0); }
    /**
     * Unlike most values here, the default is 1.
     */
    public int getCount() { return getInt("rtk_count", 1); }
    public int getOtaChannel() { return getInt("rtk_ota_channel", 0); }
    public int getSkipVersion() { return getInt("rtk_skip_version", 0); }
    public int getFirmwareType() { return getInt("rtk_firmware_type", 0); }
    /**
     * Alias: returns the minimum interval, default 6.
     */
    public int getConnectionInterval() { return getConnectionIntervalMin(); }
    public int getBuildVersion() { return getInt("rtk_build_version", 0); }
}
