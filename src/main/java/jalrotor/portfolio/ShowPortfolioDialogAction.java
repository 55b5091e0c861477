/*
 * Named action that opens the dialog registered under the portfolio type's settings key, using as
 * owner the JFrame that contains the helper's component.
 */
package jalrotor.portfolio;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jclient.ClientSession;

import trader.action.NamedAction;
import trader.common.ActionOptions;

class ShowPortfolioDialogAction extends NamedAction {


     final PortfolioType portfolioType;
     final PortfolioHelper helper;

    ShowPortfolioDialogAction( PortfolioHelper portfoliohelper, String s, ActionOptions options, PortfolioType t ) {
        super(s, options); portfolioType = t;
        helper = portfoliohelper;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // getAncestorOfClass returns null when the component is not inside a JFrame, and that null
        // is passed on as the owner.
        ClientSession.getInstance().getDialogs().show(portfolioType.getSettingsKey(), (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, PortfolioHelper.getComponent(helper)));
    }
}
