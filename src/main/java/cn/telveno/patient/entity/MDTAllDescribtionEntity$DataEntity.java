package cn.telveno.patient.entity;

import java.util.List;

/**
 * Payload of the response: two counters plus the comment list. The list stays null until setList
 * is called, so callers check for null before iterating.
 */
public class MDTAllDescribtionEntity$DataEntity {
	private int totalScore;
	private int sumCommendCount;
	private List<MDTAllDescribtionEntity$DataEntity$ListEntity> list;
	
	
	
	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}
	public void setSumCommendCount(int sumCommendCount) {
		this.sumCommendCount = sumCommendCount;
	}
	public void setList(List<MDTAllDescribtionEntity$DataEntity$ListEntity> list) {
		this.list = list;
	}
	public int getTotalScore() {
		return totalScore;
	}
	public int getSumCommendCount() {
		return sumCommendCount;
	}
	public List<MDTAllDescribtionEntity$DataEntity$ListEntity> getList() {
		return list;
	}
	
	
	
	
}
