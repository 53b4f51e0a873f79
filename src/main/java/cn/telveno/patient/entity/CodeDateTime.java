/*
 * Read-only holder for the slot reply; the getters return the parsed objects themselves.
 */
package cn.telveno.patient.entity;

import java.util.List;

/**
 * A doctor's clinic slots: {"code":"0","info":"...","data":{"visitTimes":[Time...],
 * "visitCount":[[morning,afternoon,evening]...],"maxCount":"..."}}. visitCount holds the booked
 * extra appointments of each of the next fourteen days, from tomorrow on.
 */
public class CodeDateTime {

	private String code;
	private String info;
	private Data data;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Time> visitTimes;
		/**
		 * Each Integer[] holds three counts: morning, afternoon and evening. Index 0 is tomorrow,
		 * so visitCount.get(2)[1] is the afternoon count two days after tomorrow.
		 */
		private List<Integer[]> visitCount;
		/**
		 * This is a string; parse it before comparing it with the Integer counts.
		 */
		private String maxCount;

		public List<Time> getVisitTimes() {
			return visitTimes;
		}

		public List<Integer[]> getVisitCount() {
			return visitCount;
		}

		public String getMaxCount() {
			return maxCount;
		}
	}
}
