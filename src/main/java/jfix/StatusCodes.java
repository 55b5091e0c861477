/*
 * Holds four char constants, the digits '0' through '3'.
 */
package jfix;

public class StatusCodes
{
	public static final char
		CODE_0 = '0',	
		CODE_1 = '1',
		CODE_2 = '2',
		CODE_3 = '3';
}
