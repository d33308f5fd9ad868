package xfkj.fitpro.model.motion;

/** A payload of a FitApi reply; no caller reads its fields. */
public class PathRecord {
}
