package jalrotor.portfolio;

import java.awt.Component;

/** A portfolio table's helper: the component its dialogs open over. */
class PortfolioHelper {
    private final Component component;

    PortfolioHelper(Component component) {
        this.component = component;
    }

    static Component getComponent(PortfolioHelper helper) {
        return helper.component;
    }
}
