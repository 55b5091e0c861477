/*
 * Contract for objects providing a short label and label text.
 */
package jfix;

public interface Labeled {
	public static final int CODE_SIX = 6;
	public static final int CODE_EIGHT = 8;

	public String getShortLabel();

	public String getLabelText();
}
