/*
 * write adds frames to a FIFO queue. A chain of writeNext calls on the main looper takes one frame
 * at a time, hands it to BandLink.write and schedules itself again writeInterval ms later, until
 * the queue is empty. The writing flag keeps at most one chain running.
 */
package xfkj.fitpro.bluetooth;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

/**
 * Queue of frames to the band, written one at a time, writeInterval ms apart.
 */
public class CommandPool {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final ArrayDeque<byte[]> queue = new ArrayDeque<>();
    private static int writeInterval = 100;
    private static boolean writing;

    public static void setWriteInterval(int ms) {
        writeInterval = ms;
    }

    /** Queues a frame; false when no band is connected. */
    public static boolean write(byte[] frame) {
        if (!BandLink.isConnected()) return false;
        queue.add(frame);
        if (!writing) {
            writing = true;
            handler.post(CommandPool::writeNext);
        }
        return true;
    }

    /** Drops the frames not written yet (the link went down). */
    static void clear() {
        queue.clear();
        // Cancels the pending writeNext, and writing is reset so that the next write starts a new
        // chain.
        handler.removeCallbacksAndMessages(null);
        writing = false;
    }

    private static void writeNext() {
        byte[] frame = queue.poll();
        if (frame == null) {
            writing = false;
            return;
        }
        BandLink.write(frame);
        // An empty queue is seen only one interval later, so a frame queued in the meantime still
        // waits out the gap.
        handler.postDelayed(CommandPool::writeNext, writeInterval);
    }
}
