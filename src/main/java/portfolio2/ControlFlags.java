package portfolio2;

/** Flags the portfolio code tests and nothing sets: they stay off. */
public class ControlFlags {
  public static boolean bypass;
}
