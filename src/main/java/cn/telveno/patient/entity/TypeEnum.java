package cn.telveno.patient.entity;

/**
 * Codes that the server and the chat messages use: a friend is a doctor (0) or a patient (1).
 */
public enum TypeEnum {

	DOCTOR(0),
	PAIENT(1);

	private final int value;

	TypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
