/*
 * Returns the default locale as a BCP 47 language tag, such as en-US.
 */
package ixrelio.common;

import java.util.Locale;

public class AndroidUtility {
	public static String getLanguage() {
		return Locale.getDefault().toLanguageTag();
	}
}
