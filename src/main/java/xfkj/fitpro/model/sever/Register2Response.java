package xfkj.fitpro.model.sever;

/** A payload of a FitApi reply; no caller reads its fields. */
public class Register2Response {
}
