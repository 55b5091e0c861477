/*
 * Reads plain text from the system clipboard and turns it into a table of tab-separated cells, one
 * row per non-empty line. The result is null when clipboard access is off, the clipboard is empty,
 * no text/plain flavor with a String representation is offered, or any exception is raised, in
 * which case the exception is logged. join builds a string from an array using a separator.
 */
package jtable.row;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import jutils.Logger2;

public class ClipboardParser {
	private static final String TEXT_PLAIN = "text/plain";
	private static final String[] EMPTY_ROW = new String[0];

	public static String[][] readClipboardTable() {
		if (!Logger2.isClipboardAllowed()) {
			return null;
		}

		try {
			final Clipboard cb = Toolkit.getDefaultToolkit()
					.getSystemClipboard();
			final Transferable trans = cb.getContents(null);
			if (trans == null) {
				return null;
			}

			final DataFlavor[] dfs = trans.getTransferDataFlavors();
			for (int i = 0; i < dfs.length; i++) {
				// Only the first text/plain flavor with a String representation that actually
				// returns a String is parsed; any other flavor is skipped.
				final String flavorName = dfs[i].getMimeType();
				if (flavorName == null) {
					continue;
				}

				if (flavorName.startsWith(TEXT_PLAIN)
						&& dfs[i].getRepresentationClass() == String.class) {
					final Object data = trans.getTransferData(dfs[i]);
					if (data instanceof String) {
						return parseTable((String) data);
					}
				}
			}
		} catch (Exception ex) {
			Logger2.error(ex);
		}

		return null;
	}

	private static String[][] parseTable(final String data) {
		if (Logger2.isEmpty(data)) {
			return null;
		}

		// CR and LF act as delimiters, and a run of them counts as one, so blank lines vanish:
		// "a\r\n\r\nb" gives two rows.
		final StringTokenizer lineTokenizer = new StringTokenizer(data, "\r\n");
		final int lineCount = lineTokenizer.countTokens();
		final String[][] values = new String[lineCount][];
		for (int i = 0; i < lineCount; ++i) {
			final String line = lineTokenizer.nextToken();
			// Tabs come back as tokens, so runs of tabs can be turned into empty cells.
			final StringTokenizer st = new StringTokenizer(line, "\t", true);

			final List cells = new ArrayList(5);
			// Starting as true makes a leading tab produce an empty first cell: "\tx\t\ty" gives
			// ["", "x", "", "y"], while a trailing tab adds no cell, so "x\t" gives ["x"].
			boolean prevDelimeter = true;
			while (st.hasMoreTokens()) {

				final Object token = st.nextToken();
				final boolean isDelimeter = "\t".equals(token);

				if (isDelimeter) {
					if (prevDelimeter) {
						cells.add("");
					}
					prevDelimeter = true;
				} else {
					cells.add(token);
					prevDelimeter = false;
				}
			}

			// A row whose cells are all blank becomes the shared zero-length EMPTY_ROW.
			if (!allBlank(cells)) {
				values[i] = (String[]) cells.toArray(new String[cells.size()]);
			} else {
				values[i] = EMPTY_ROW;
			}
		}

		return values;
	}

	private static boolean allBlank(final List list) {
		for (final Iterator itor = list.iterator(); itor.hasNext();) {
			final String value = (String) itor.next();
			if (Logger2.isNotBlank(value)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A null or empty array gives ""; otherwise ["a", "b"] with a tab as separator gives "a\tb",
	 * and StringBuffer writes a null element as "null".
	 */
	public static String join(final String[] array, final String separator) {
		if (array == null) {
			return "";
		} else if (array.length == 0) {
			return "";
		}

		final StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < array.length; ++i) {
			if (i > 0) {
				stringBuffer.append(separator);
			}
			final String value = array[i];
			stringBuffer.append(value);
		}

		return stringBuffer.toString();
	}
}
