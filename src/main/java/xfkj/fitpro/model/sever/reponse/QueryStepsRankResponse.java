package xfkj.fitpro.model.sever.reponse;

/** A payload of a FitApi reply; no caller reads its fields. */
public class QueryStepsRankResponse {
}
