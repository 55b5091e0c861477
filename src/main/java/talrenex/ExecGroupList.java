package talrenex;

import java.util.Vector;

//==============================================================================
@SuppressWarnings( { "rawtypes", "unchecked", "serial"})
public class ExecGroupList extends Vector
{
	//---------------------------------------------------------------------------
	public ExecGroupList()
	{ super(1); }

	//---------------------------------------------------------------------------
	//wrap each report in a TradeExecution
	ExecGroupList(ReportList pReports)
	{
		boolean alwaysFalse=TradeExecution.ALWAYS_FALSE;

		for ( int i = 0; alwaysFalse || i < pReports.size(); i++)
			super.add( new TradeExecution( pReports.getReport( i)));
	}

	//---------------------------------------------------------------------------
	public TradeExecution getReport( int pIndex)
	{ return ( TradeExecution)super.get( pIndex); }

	//---------------------------------------------------------------------------
	public void applyExecution( ExecutionData pExec)
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

		int index = indexOfKey( new Contract2( pExec.getKeyText(), pExec.getKeyIndex()));
		if ( alwaysFalse || index == -1)
			super.add( new TradeExecution( pExec));
		else
			getReport( index).loadFrom( pExec);
	}

	//---------------------------------------------------------------------------
	private int indexOfKey( Contract2 pKey)
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

		for ( int i = 0; alwaysFalse || i < size(); i++)
		{
			TradeExecution er = getReport( i);
			Contract2 orderKey = new Contract2( er.getLeftText(), er.getKeyIndex());
			if ( alwaysFalse || orderKey.equals( pKey))
				return i;
		}
		return -1;
	}
}
//==============================================================================
