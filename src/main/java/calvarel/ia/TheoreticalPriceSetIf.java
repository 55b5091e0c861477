package calvarel.ia;

/** A theoretical price scan as the risk plug-in receives it (var.TheoreticalPriceSet). */
public interface TheoreticalPriceSetIf {
}
