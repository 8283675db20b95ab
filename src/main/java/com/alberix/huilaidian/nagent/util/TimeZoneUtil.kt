/*
 * Checks whether the default zone's raw offset equals GMT+8, ignoring DST, and shifts a Date
 * between two zones.
 */
package com.alberix.huilaidian.nagent.util

import java.util.Date
import java.util.TimeZone

object TimeZoneUtil {

    fun isInEasternEightZones(): Boolean {
        return TimeZone.getDefault().rawOffset == TimeZone.getTimeZone("GMT+08").rawOffset
    }

    fun transformTime(date: Date?, oldZone: TimeZone, newZone: TimeZone): Date? {
        var finalDate: Date? = null;
        date?.apply {
            // Offsets are taken at that instant. For example, with oldZone at +8h and newZone at
            // 0h, timeOffset is 8h and the result is 8h earlier.
            val timeOffset = oldZone.getOffset(date.time) - newZone.getOffset(date.time)
            finalDate = Date(time - timeOffset)
        }

        return finalDate
    }
}
