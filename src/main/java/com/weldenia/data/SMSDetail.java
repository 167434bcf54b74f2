package com.weldenia.data;

/**
 * One stored message. Recipients are kept side by side in the edit fields, one entry each,
 * separated by a no-break space; type holds the name, email and birthdate keyword flags.
 */
public class SMSDetail {
	public int logid, active, repeat;
	public long scheduletime;
	public String messge, recieptnist, reciptDetail, bday, email, editname, editnumber, editemail,
			editbday, type, composeTime, repeatText;
}
