package unnamed;

/** A payload of a FitApi reply; no caller reads its fields. */
public class AchievementModel {
}
