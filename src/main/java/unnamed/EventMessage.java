package unnamed;

/**
 * A message for the screen in front, posted on the event bus.
 */
public class EventMessage {
    private final Object data;

    public EventMessage(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
