package com.ib.nia.model.organizer;

/**
 * Writes the model tree as indented XML: a line starts at the current indent (write, writeRaw,
 * writeIndented, startLine), append and the attributes continue it, and the indent grows with
 * indent/begin and shrinks with outdent/dedent/unindent/end.
 */
public class XmlWriter {

	private static final String INDENT = "  ";

	private final StringBuilder text = new StringBuilder();
	private int level = 0;

	public void write(String s) {
		for (int i = 0; i < level; i++)
			text.append(INDENT);
		text.append(s);
	}

	public void writeRaw(String s) { write(s); }
	public void writeIndented(String s) { write(s); }
	public void startLine(String s) { write(s); }

	public void append(String s) {
		text.append(s);
	}

	public void writeAttribute(String name, Object value) {
		text.append(' ').append(name).append("=\"").append(escape(String.valueOf(value))).append('"');
	}

	public void attribute(String name, Object value) { writeAttribute(name, value); }
	public void attribute(String name, double value) { writeAttribute(name, Double.valueOf(value)); }

	public void indent() { level++; }
	public void begin() { indent(); }

	public void outdent() { level = Math.max(0, level - 1); }
	public void dedent() { outdent(); }
	public void unindent() { outdent(); }
	public void end() { outdent(); }

	public String toText() {
		return text.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
