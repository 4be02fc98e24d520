package com.melverio.multiterm.mtix.constants;

/**
 * MTIx history information type values
 */
public class MtixHistoryTypes
{

	/**
	 *	Origination history information type
	 */
	public static final String ORIGINATION = "origination";

	/**
	 *	Modification history information type
	 */
	public static final String MODIFICATION = "modification";

}
