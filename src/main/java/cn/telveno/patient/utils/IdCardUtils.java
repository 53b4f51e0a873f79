/*
 * Works out an age in whole years from the birth date inside a Chinese ID card number and today's
 * date.
 */
package cn.telveno.patient.utils;

import java.util.Calendar;

/**
 * 身份证号码工具
 */
public class IdCardUtils {

	/**
	 * 由身份证号码中的出生日期算出周岁（18位：第7-14位 yyyyMMdd；15位：第7-12位 yyMMdd），号码无效时为0
	 */
	public static int getAge(String idCard) {
		String birth;
		// An 18-digit number is 17 digits plus a final digit or X; any other shape returns 0
		// below.
		if (idCard != null && idCard.matches("\\d{17}[\\dXx]")) {
			birth = idCard.substring(6, 14);
		} else if (idCard != null && idCard.matches("\\d{15}")) {
			// Fifteen-digit numbers hold a two-digit year, which is read as 19xx to give the same
			// yyyyMMdd layout.
			birth = "19" + idCard.substring(6, 12);
		} else {
			return 0;
		}
		int year = Integer.parseInt(birth.substring(0, 4));
		int month = Integer.parseInt(birth.substring(4, 6));
		int day = Integer.parseInt(birth.substring(6, 8));
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		int thisMonth = now.get(Calendar.MONTH) + 1;
		// Takes a year off when this year's birthday has not yet come: born in June and now in
		// May, the year difference is one too many.
		if (thisMonth < month || (thisMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
			age--;
		}
		return age;
	}
}
