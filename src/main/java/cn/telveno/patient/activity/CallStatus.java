/*
 * Final outcomes of a call, read by saveCallMessage to pick the text of the stored call record.
 */
package cn.telveno.patient.activity;

enum CallStatus {
	CANCED, NORMAL, REFUESD, BEREFUESD, UNANSWERED, OFFLINE, NORESPONSE, BUSY;
}
