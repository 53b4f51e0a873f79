/*
 * Checks that text is an 11-digit mainland mobile number.
 */
package cn.telveno.patient.utils;

import java.util.regex.Pattern;

public class ValidateUtils {

	// 大陆手机号：1开头，第二位3-9，共11位
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isMobile(String number) {
		// null is false, not an exception.
		return number != null && MOBILE.matcher(number).matches();
	}

}
