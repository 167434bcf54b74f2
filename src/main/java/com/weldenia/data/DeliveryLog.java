package com.weldenia.data;

/**
 * One send of a message to one recipient, with its sent and delivered marks (1 when reported).
 */
public class DeliveryLog {
	public int id, isSent, isDelivered;
	public String time, messge, recieptnist;
}
