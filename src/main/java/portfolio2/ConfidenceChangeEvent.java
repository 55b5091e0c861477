package portfolio2;

import javax.swing.event.ChangeEvent;

/** The risk model's confidence level changed; its analytics were reset. */
class ConfidenceChangeEvent extends ChangeEvent {
    ConfidenceChangeEvent(PortfolioRiskModel model) {
        super(model);
    }
}
