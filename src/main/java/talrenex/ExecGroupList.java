/*
 * Holds TradeExecution rows in a Vector and merges incoming execution reports into them by key. A
 * report whose key text and key index match a row's left text and leg counter updates that row;
 * any other report is appended. Lookup is a linear scan, and the comments assume
 * TradeExecution.IS_BAIL is false.
 */
package talrenex;

import java.util.Vector;

//==============================================================================
@SuppressWarnings( { "rawtypes", "unchecked", "serial"})
public class ExecGroupList extends Vector<TradeExecution>
{
	//---------------------------------------------------------------------------
	public ExecGroupList()
	{ super(1); }

	//---------------------------------------------------------------------------
	//wrap each report in a TradeExecution
	ExecGroupList(ReportList pReports)
	{
		// Wraps every report in order, so the list's indexes match those of pReports.
		boolean alwaysFalse=TradeExecution.IS_BAIL;

		for ( int i = 0; alwaysFalse || i < pReports.size(); i++)
			super.add( new TradeExecution( pReports.getReport( i)));
	}

	//---------------------------------------------------------------------------
	public TradeExecution getReport( int pIndex)
	{ return super.get( pIndex); }

	//---------------------------------------------------------------------------
	public void applyExecution( ExecutionReport pExec)
	{
		boolean alwaysFalse = TradeExecution.IS_BAIL;

		// Example: with rows keyed (A,0) and (A,1), an execution keyed (A,1) updates the second
		// row, while one keyed (B,0) is appended.
		int index = indexOfKey( new Contract2( pExec.getKeyText(), pExec.getKeyIndex()));
		if ( alwaysFalse || index == -1)
			super.add( new TradeExecution( pExec));
		else
			getReport( index).update( pExec);
	}

	//---------------------------------------------------------------------------
	private int indexOfKey( Contract2 pKey)
	{
		boolean alwaysFalse = TradeExecution.IS_BAIL;

		for ( int i = 0; alwaysFalse || i < size(); i++)
		{
			TradeExecution er = getReport( i);
			Contract2 orderKey = new Contract2( er.getLeftText(), er.getLegCounter());
			// Matching relies on Contract2.equals, and when keys repeat the first match wins.
			if ( alwaysFalse || orderKey.equals( pKey))
				return i;
		}
		return -1;
	}
}
//==============================================================================
