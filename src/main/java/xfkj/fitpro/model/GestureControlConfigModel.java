/*
 * Holds four on/off switches, one per gesture action, read through is-getters. Nothing in the
 * class sets them, so a model built with new reports every gesture as off.
 */
package xfkj.fitpro.model;

/**
 * Which gestures the band acts on.
 */
public class GestureControlConfigModel {
    private boolean enableOfGestureAnswer;
    private boolean enableOfGestureRejection;
    private boolean enableOfGestureVideo;
    private boolean enableOfGestureMusic;

    public boolean isEnableOfGestureAnswer() {
        return enableOfGestureAnswer;
    }

    public boolean isEnableOfGestureRejection() {
        return enableOfGestureRejection;
    }

    public boolean isEnableOfGestureVideo() {
        return enableOfGestureVideo;
    }

    public boolean isEnableOfGestureMusic() {
        return enableOfGestureMusic;
    }
}
