/*
 * Holds a text together with start and end time values; all three fields are final and set once by
 * the constructor.
 */
package com.weldenia.autosms;

public class TimeObject {
    public final CharSequence text;
    public final long startTime;
    public final long endTime;
    
    public TimeObject(final CharSequence text, final long startTime,
			final long endTime) {
		super();
		this.text = text;
		this.startTime = startTime;
		this.endTime = endTime;
	}

}
