/*
 * Keeps a vertical grid of named status rows under a header with purpose and status titles. Rows
 * are found by a linear search on their names. Each update method creates and appends a row when
 * the name is new, and otherwise updates that row and makes it visible again, so a row hidden by
 * hideRow comes back on its next update. Rows are only hidden, never removed.
 */
package calrelor;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import ji18n.Language;

import jmdclient.AllServiceStatus;

// Panel in the status window with two columns: one for the purpose of
// the row, the other for its current status.
class StatusPanel2 extends JPanel {
	/**
	 * Shared by all instances and resolved once in the static block, so the titles keep the
	 * language that was active when the class loaded.
	 */
	private static final String statusTitle;
	private static final String purposeTitle;
	
	private static final TitledBorder border;
	
	private JLabel createLabel(final String text)
	{
		final JLabel result = new JLabel(text, SwingConstants.CENTER);
		result.setBorder(MainWindow.getBlackBorder());
		
		return result;
	}
	
	private final List rows;
	
	public StatusPanel2()
	{
		// Zero rows and one column: the grid grows by one row for each component added, the header
		// included.
		super(new GridLayout(0, 1));
		
		rows = new ArrayList();
		
		// One row with any number of columns, so the two title labels split the width equally.
		final JPanel p = new JPanel(new GridLayout(1, 0));
		p.add(createLabel(purposeTitle));
		p.add(createLabel(statusTitle));
		
		add(p);
		
		setBorder(border);
	}
	
	/**
	 * Hides only the first row with that name; an unknown name is ignored.
	 */
	public void hideRow(final String name)
	{
		for(int i = 0; i < rows.size(); ++i)
		{
			final StatusPanel row = (StatusPanel)rows.get(i);
			
			if(row.getRowName().equals(name))
			{
				row.setVisible(false);
				
				return;
			}
		}
	}
	
	public void updateRowValue(final String name,
							   final boolean primary,
		                       final int service)
	{
		StatusPanel row = null;
		
		for(int i = 0; i < rows.size(); ++i)
		{
			final StatusPanel candidate = (StatusPanel)rows.get(i);
			
			if(candidate.getRowName().equals(name))
			{
				row = candidate;
			
				break;
			}
		}
		
		// The value is set before a new row is added, so it appears already filled in; an existing
		// row is shown again in case hideRow hid it.
		final boolean addRow = row == null;
		if(addRow)
		{
			row = new StatusPanel(name);
		}
			
		row.setCountedStatus(primary, service);
		
		if(addRow)
		{
			add(row);
			rows.add(row);
		}
		else
		{
			row.setVisible(true);
		}
	}
	
    /**
     * Same find-or-create steps as updateRowValue, but it calls setStatus instead of
     * setCountedStatus.
     */
    public void updateRowState(final String name,
							   final boolean primary,
		                       final int service)
	{
		StatusPanel row = null;
		
		for(int i = 0; i < rows.size(); ++i)
		{
			final StatusPanel candidate = (StatusPanel)rows.get(i);
			
			if(candidate.getRowName().equals(name))
			{
				row = candidate;
			
				break;
			}
		}
		
		final boolean addRow = row == null;
		if(addRow)
		{
			row = new StatusPanel(name);
		}
			
		row.setStatus(primary, service);
		
		if(addRow)
		{
			add(row);
			rows.add(row);
		}
		else
		{
			row.setVisible(true);
		}
	}
	
	/**
	 * Same pattern again, setting free text and an overall level.
	 */
	public void updateRowStatus(final String name,
		final String status,
		final AllServiceStatus color)
	{
		StatusPanel row = null;
		
		for(int i = 0; i < rows.size(); ++i)
		{
			final StatusPanel candidate = (StatusPanel)rows.get(i);
			
			if(candidate.getRowName().equals(name))
			{
				row = candidate;
			
				break;
			}
		}
		final boolean addRow = row == null;
		if(addRow)
		{
			row = new StatusPanel(name);
		}
			
		row.setStatusText(status, color);
		
		if(addRow)
		{
			add(row);
			rows.add(row);
		}
		else
		{
			row.setVisible(true);
		}
	}
	
	/**
	 * Runs once when the class loads, before any constructor uses the titles or the border; the
	 * border's title is null, so only the etched line shows.
	 */
	static
	{
		statusTitle = Language.get("Status");
		purposeTitle = Language.get("Purpose");
		
		border = BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), null);
	}
}
