/*
 * Action listener that shows its owning analysis frame through AnalysisFrame.showFrame on any
 * action event.
 */
package portfolio2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowWindowAction implements ActionListener {
final AnalysisFrame owner;

ShowWindowAction(AnalysisFrame owner) {
   this.owner = owner;
}

public void actionPerformed(ActionEvent e) {
   AnalysisFrame.showFrame(owner);
}
}
