package calvarel.ia;

/** A price scan as the risk plug-in is handed it: var.TheoreticalPriceSet. */
public interface TheoreticalPriceSetIf {
}
