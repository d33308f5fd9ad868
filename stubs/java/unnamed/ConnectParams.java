/*
 * Stand-in for the vendor OTA SDK's connect parameters (the SDK is not served): the target's
 * address (Bluetooth) and, for a USB dongle, the USB device's name. Link options the screens also
 * pass (reconnect times, service UUID, MTU, timeout...) are kept in getOptions().
 */
package unnamed;

import android.os.Bundle;
import android.os.ParcelUuid;

import java.util.UUID;

public class ConnectParams {
    private String address;
    private String name;
    private final Bundle options = new Bundle();

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public Bundle getOptions() {
        return options;
    }

    public static class Builder {
        private final ConnectParams p = new ConnectParams();

        public Builder setAddress(String address) { p.address = address; return this; }

        public Builder address(String address) { return setAddress(address); }

        /** Name of the USB device (dongle) the target is reached through. */
        public Builder setName(String name) { p.name = name; return this; }

        public Builder setServiceUuid(UUID uuid) { p.options.putParcelable("serviceUuid", new ParcelUuid(uuid)); return this; }

        public Builder uuid(UUID uuid) { return setServiceUuid(uuid); }

        public Builder setReconnectTimes(int times) { p.options.putInt("reconnectTimes", times); return this; }

        public Builder setReconnectEnabled(boolean enabled) { p.options.putBoolean("reconnect", enabled); return this; }

        public Builder autoConnect(boolean enabled) { return setReconnectEnabled(enabled); }

        public Builder setConnectType(int type) { p.options.putInt("connectType", type); return this; }

        public Builder setChannelType(int type) { return setConnectType(type); }

        public Builder setConnectionMode(int mode) { return setConnectType(mode); }

        public Builder setProtocol(int protocol) { return setConnectType(protocol); }

        public Builder flags(int flags) { return setConnectType(flags); }

        public Builder transport(int transport) { p.options.putInt("transport", transport); return this; }

        public Builder setTimeout(int timeout) { p.options.putInt("timeout", timeout); return this; }

        public Builder setMtu(int mtu) { p.options.putInt("mtu", mtu); return this; }

        public Builder setBatteryCheckEnabled(boolean enabled) { p.options.putBoolean("batteryCheck", enabled); return this; }

        public ConnectParams build() {
            return p;
        }
    }
}
