package xfkj.fitpro.model;

/** A payload of a FitApi reply; no caller reads its fields. */
public class TempModel {
}
