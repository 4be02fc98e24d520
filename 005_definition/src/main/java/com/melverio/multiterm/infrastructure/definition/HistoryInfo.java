package com.melverio.multiterm.infrastructure.definition;

import com.melverio.multiterm.infrastructure.core.InvalidDateException;
import com.melverio.multiterm.infrastructure.core.MtDate;

/**
 * HistoryInfo is a class that represents user and date information
 */
public class HistoryInfo {

    public static final String HISTORY_INFO_SEPARATOR = " | ";
    /**
     * This is the regex form of HISTORY_INFO_SEPARATOR with the pipe escaped. Both must change
     * together.
     */
    public static final String HISTORY_INFO_SPLIT_SEPARATOR = " \\| ";

    private MtDate _date;
    private String _username;

    public static HistoryInfo fromString(String histInfo)
        throws InvalidDateException {

        // The input must contain the separator, otherwise values[1] throws
        // ArrayIndexOutOfBoundsException. Text after a second separator is ignored, so a username
        // containing " | " does not survive a round trip.
        String values[] = histInfo.split(HISTORY_INFO_SPLIT_SEPARATOR);
        HistoryInfo info = new HistoryInfo();
        info.setUsername(values[0]);
        info.setDate(MtDate.asDate(values[1]));
        return info;
    }

    /**
     * Returns the date.
     * 
     * @return MtDate
     */
    public MtDate getDate() {
        return _date;
    }

    /**
     * Returns the username.
     * 
     * @return String
     */
    public String getUsername() {
        return _username;
    }

    /**
     * Sets the date.
     * 
     * @param date The date to set
     */
    public void setDate(MtDate date) {
        _date = date;
    }

    /**
     * Sets the username.
     * 
     * @param username The username to set
     */
    public void setUsername(String username) {
        _username = username;
    }

    /**
     * Gives modify information in a String object. The format
     * of the information is:<br><code>username | date</code>
     * @see java.lang.Object#toString()
     */
    public String toString() {
    	StringBuffer buffer = new StringBuffer();
    	// A null date throws NullPointerException. User "editor" gives "editor | " followed by the
    	// date's string form.
    	buffer.append(_username).append(HISTORY_INFO_SEPARATOR).append(_date.toString());     	
        return buffer.toString();
    }

}
