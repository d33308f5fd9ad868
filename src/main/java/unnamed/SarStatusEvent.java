/*
 * Carries one on-or-off flag, readable only through toString, for example
 * "SarStatusEvent{on=true}".
 */
package unnamed;

/**
 * The band's SAR test mode (factory test): on or off.
 */
public class SarStatusEvent {
    private final boolean on;

    public SarStatusEvent(boolean on) {
        this.on = on;
    }

    @Override
    public String toString() {
        return "SarStatusEvent{on=" + on + "}";
    }
}
