package feature.fx.cell;

import java.awt.Color;

/** The colours of the cells' sides: a buy's and a sell's. */
public class ColorModel {
    private final Color buy;
    private final Color sell;

    public ColorModel(Color buy, Color sell) {
        this.buy = buy;
        this.sell = sell;
    }

    public Color getColor(boolean buy) {
        return buy ? this.buy : sell;
    }
}
