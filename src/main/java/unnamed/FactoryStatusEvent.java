package unnamed;

/**
 * The band's light-leak test mode (factory test): on or off.
 */
public class FactoryStatusEvent {
    private final boolean on;

    public FactoryStatusEvent(boolean on) {
        this.on = on;
    }

    @Override
    public String toString() {
        return "FactoryStatusEvent{on=" + on + "}";
    }
}
