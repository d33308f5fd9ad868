package unnamed;

/** A screen that follows a DFU run: it redraws itself when the run's state changes. */
public interface DfuStateListener {
    void updateUi();
}
