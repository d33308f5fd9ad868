package xfkj.fitpro.model.report;

/** A payload of a FitApi reply; no caller reads its fields. */
public class ResponseReport {
}
