/*
 * Tests that BandCommands builds frames with an eight-byte header and a payload in minutes or
 * packed bits. The payload helper first checks the header's length field, then hands back only the
 * payload bytes for each comparison.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BandCommandsTest {

    /**
     * Bytes 6 and 7 must hold the payload length, big-endian: a 13-byte frame has a 5-byte
     * payload, so it needs 0x00, 0x05 there. Everything from byte 8 on is returned.
     */
    private static byte[] payload(byte[] frame) {
        assertArrayEquals(new byte[]{(byte) ((frame.length - 8) >> 8), (byte) (frame.length - 8)}, Arrays.copyOfRange(frame, 6, 8));
        return Arrays.copyOfRange(frame, 8, frame.length);
    }

    @Test
    public void timeWindowFramesSendEachDefaultTimeAsTwoBytesOfMinutes() {
        // 8-22 h, 6-22 h and 22-8 h: 480 = 0x01E0, 360 = 0x0168, 1320 = 0x0528 minutes.
        assertArrayEquals(new byte[]{0, 0x01, (byte) 0xE0, 0x05, 0x28}, payload(BandCommands.buildScreenFrame()));
        assertArrayEquals(new byte[]{0, 0x01, 0x68, 0x05, 0x28}, payload(BandCommands.buildSleepFrame()));
        assertArrayEquals(new byte[]{0, 0x05, 0x28, 0x01, (byte) 0xE0}, payload(BandCommands.buildDisturbFrame()));
    }

    @Test
    public void alarmsFrameSendsEachStoredAlarmPackedInFiveBytes() throws Exception {
        // The weeks digits 1111100, read as bits, become 0x7C, the frame's last byte.
        Prefs.putString("alarms", "[{\"year\":2024,\"month\":5,\"day\":17,\"hours\":7,\"minute\":30,\"num\":1,\"weeks\":1111100}]");
        // (2024-2000)<<34 | 5<<30 | 17<<25 | 7<<20 | 30<<14 | 1<<11 | 0b1111100
        assertArrayEquals(new byte[]{0x61, 0x62, 0x77, (byte) 0x88, 0x7C}, payload(BandCommands.buildAlarmsFrame()));
    }
}
