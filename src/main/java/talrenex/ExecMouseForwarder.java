/*
 * Forwards presses and releases on the summary table to ExecutionSummaryTable.handlePopupEvent, so
 * popup handling receives both, whichever one the platform treats as the popup trigger.
 */
package talrenex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//==============================================================================
class ExecMouseForwarder extends MouseAdapter
{
	final ExecutionSummaryTable    table;

	ExecMouseForwarder( ExecutionSummaryTable eTable)
	{ table = eTable; }

	@Override
	public void mouseReleased( MouseEvent e)
	{ ExecutionSummaryTable.handlePopupEvent( table, e); }
		
	@Override
	public void mousePressed( MouseEvent e)
	{ ExecutionSummaryTable.handlePopupEvent( table, e); }
		
			
}
//==============================================================================
