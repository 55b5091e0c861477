package jalrotor;

/** A column whose cells may show a tooltip: the converted-value note of a base-currency amount. */
public interface TooltipColumn {
    boolean isTooltipEnabled();
}
