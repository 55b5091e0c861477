/*
 * Maps large-shareholder choices to int constants, with three localized names loaded from Language
 * when the class loads.
 */
package jfix;

import ji18n.Language;

public class LargeShareholderType {
	
    public final static int UNKNOWN = -1;
    public final static int NONE = 0;
    public final static int ONE = 1;
    public final static int TWO = 2;

    public static String[] NAMES = new String[] { 
    	Language.getString("LargeShareholder1"), 
    	Language.getString("LargeShareholder2"), 
    	Language.getString("LargeShareholder3")
    };
    
	public static Object getName(int i) {
		return NAMES[i];
	}
	/**
	 * Compares by equals against the localized names. NAMES[1] gives ONE and NAMES[2] gives TWO,
	 * while NAMES[0] or any other text gives NONE.
	 */
	public static int parseType(String str) {
		if (str.equals(LargeShareholderType.NAMES[1])) {
			return LargeShareholderType.ONE;
		} else if (str.equals(LargeShareholderType.NAMES[2])) {
			return LargeShareholderType.TWO;
		} 
		return LargeShareholderType.NONE;
	}
}
