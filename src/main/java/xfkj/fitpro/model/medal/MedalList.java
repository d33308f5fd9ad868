package xfkj.fitpro.model.medal;

/** A payload of a FitApi reply; no caller reads its fields. */
public class MedalList {
}
