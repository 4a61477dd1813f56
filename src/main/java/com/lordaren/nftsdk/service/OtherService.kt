/*
 * Declares a calendar-event callback contract and the CalendarEvent value type.
 */
package com.lordaren.nftsdk.service

public interface OtherService {
    public interface AddEventToCalendarCallback {
    }

    /**
     * All nine fields are strings, dates and repeat settings included, and each defaults to empty
     * so callers pass only what they use.
     */
    data class CalendarEvent(
            val title: String = "",
            val url: String = "",
            val startDate: String = "",
            val endDate: String = "",
            val alarmOffTime: String = "",
            val note: String = "",
            val repeatType: String = "",
            val repeatInterval: String = "",
            val repeatEnd: String = "",
    )
}
