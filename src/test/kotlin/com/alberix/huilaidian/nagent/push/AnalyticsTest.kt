/*
 * Logs in, then checks that the analytics instance recorded an `apiRequest` event for the login
 * call, with the request parameters and a success code in the response.
 */
package com.alberix.huilaidian.nagent.push

import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.ta.TAInstance
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest : AppTest() {
    @Test
    fun apiCallRecordsItsRequestAndAnswer() {
        loginToMain()
        // The copy is taken while holding the list's own lock, so `first` scans a snapshot that
        // other threads cannot change under it.
        val events = TAInstance!!.events.let { synchronized(it) { it.toList() } } // the home screen's calls still add theirs
        val login = events.first { it.name == "apiRequest" && it.properties!!.getString("url").endsWith("/user/login") }
        assertTrue(login.properties!!.getString("requestparams").contains("reqDetail="))
        assertTrue(login.properties!!.getString("responseparams").contains("\"respCode\":\"0000\""))
    }
}
