/*
 * Immutable record of one reply during a face upload; the step, status and byte count are final
 * and read through getters.
 */
package unnamed;

/**
 * The band's answer to a step of a watch-face upload: step 1 = start accepted, 2 = a chunk taken
 * (received = bytes so far), 3 = face stored. A status other than 0 is the band's error code.
 */
public class WatchUpgradeEvent {
    private final int step;
    private final int status;
    private final int received;

    public WatchUpgradeEvent(int step, int status, int received) {
        this.step = step;
        this.status = status;
        this.received = received;
    }

    public int getStep() {
        return step;
    }

    public int getStatus() {
        return status;
    }

    public int getReceived() {
        return received;
    }
}
