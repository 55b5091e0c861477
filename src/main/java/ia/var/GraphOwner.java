package ia.var;

/** What a risk graph is built for (a portfolio). */
public interface GraphOwner {
}
