package talrenex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//==============================================================================
class ExecMouseForwarder extends MouseAdapter
{
	final ExecSummaryTable    table;

	ExecMouseForwarder( ExecSummaryTable eTable)
	{ table = eTable; }

	@Override
	public void mouseReleased( MouseEvent e)
	{ ExecSummaryTable.handlePopupEvent( table, e); }
		
	@Override
	public void mousePressed( MouseEvent e)
	{ ExecSummaryTable.handlePopupEvent( table, e); }
		
			
}
//==============================================================================
