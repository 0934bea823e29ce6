/*
 * Robolectric tests that drive MainActivityWC through its bottom tabs. They cover the 星座 tab's
 * fortune with its five sub-tabs and a sign change through QHStarSelectActivityHLWC, then the home
 * entries, statistics and cooling tabs. Taps, waits and started intents are checked through
 * Robolectric shadows, and StandInServers is shut down after each test.
 */
package com.xt.account.skypix

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.xt.account.skypix.ui.MainActivityWC
import com.xt.account.skypix.ui.cooling.CoolingFragmentWC
import com.xt.account.skypix.ui.home.RRClockActivityWC
import com.xt.account.skypix.ui.rc.Schedule
import com.xt.account.skypix.ui.rc.ScheduleUtils
import com.xt.account.skypix.ui.rc.activity.ScheduleActivityWC
import com.xt.account.skypix.ui.start.QHStarSelectActivityHLWC
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServers

@RunWith(RobolectricTestRunner::class)
class HoroscopeAndTabsTest {
    @After
    fun stop() = StandInServers.shutdown()

    /**
     * Reads a TextView's text by id; fails with a null-pointer error if the view is absent.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    // The 星座 tab shows the stored sign's fortune on its five tabs; another sign chosen (request 999) is fetched.
    @Test
    fun horoscopeTab() {
        // Called before MainActivityWC is built; the @After method shuts the servers down again.
        servers()
        val main = Robolectric.buildActivity(MainActivityWC::class.java).setup()
        val a = main.get()
        tap(a.findViewById(R.id.ll_five))
        // The fortune arrives asynchronously, so the test waits for the content text before
        // reading the other fields.
        waitUntil { a.text(R.id.star_sign_content) == "行动力强，适合开启新计划" }
        assertEquals("白羊座", a.text(R.id.star_sign_name))
        assertEquals("贵人星座\t\t狮子座", a.text(R.id.ll_star_sign_5))
        assertEquals("80.0%", a.text(R.id.star_sign_progress_num))
        assertEquals("宜主动争取机会", a.text(R.id.tv_employment_luck))
        // Each pair is a sub-tab and the health text it must show. After the loop the fifth
        // sub-tab stays selected, so the content checked next belongs to it.
        val tabs = listOf(R.id.constellation_radio_two to "适当运动", R.id.constellation_radio_four to "注意休息",
            R.id.constellation_radio_five to "规律作息")
        for ((tab, health) in tabs) {
            tap(a.findViewById(tab))
            assertEquals(health, a.text(R.id.tv_healthy_fortune))
        }
        assertEquals("注重细节，工作效率高", a.text(R.id.star_sign_content))
        tap(a.findViewById(R.id.tv_star_setting))
        // Robolectric records the start but does not launch the activity. The selector is
        // therefore built by hand from the recorded intent, and its result is fed back with
        // receiveResult.
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(QHStarSelectActivityHLWC::class.java.name, started.intent.component!!.className)
        val select = Robolectric.buildActivity(QHStarSelectActivityHLWC::class.java, started.intent).setup().get()
        // Taps the fourth entry of the sign list; the fortune must then switch to 金牛座.
        tap(select.findViewById<ViewGroup>(R.id.screen_star_list).getChildAt(3))
        val result = shadowOf(select)
        shadowOf(a).receiveResult(started.intent, result.resultCode, result.resultIntent)
        waitUntil { a.text(R.id.star_sign_content) == "稳中求进，踏实做事有回报" }
        assertEquals("金牛座", a.text(R.id.star_sign_name))
        assertEquals("多与同事交流", a.text(R.id.tv_employment_luck))
        main.destroy()
    }

    // The home tab opens the lists screen (typeString 0/1/2) and the clock reminders; statistics and cooling show.
    @Test
    fun homeStatisticsCoolingTabs() {
        // Inserted before the activity is built, so the statistics tab later counts one schedule.
        ScheduleUtils.insertSchedule(Schedule().apply { id = 1; content = "开会" })
        val main = Robolectric.buildActivity(MainActivityWC::class.java).setup()
        val a = main.get()
        idle()
        listOf(R.id.screen_home_schedule, R.id.screen_home_birthday, R.id.screen_home_commemoration).forEachIndexed { i, id ->
            tap(a.findViewById(id))
            // nextStartedActivity removes the intent it returns, so each pass reads the intent
            // started by its own tap.
            val next = shadowOf(app()).nextStartedActivity
            assertEquals(ScheduleActivityWC::class.java.name, next.component!!.className)
            // The entries follow typeString order: schedule 0, birthday 1, commemoration 2.
            assertEquals(i, next.getIntExtra("typeString", -1))
        }
        tap(a.findViewById(R.id.screen_home_clock))
        assertEquals(RRClockActivityWC::class.java.name, shadowOf(app()).nextStartedActivity.component!!.className)
        tap(a.findViewById(R.id.ll_two))
        assertEquals("日程：1 条\n生日：0 个\n纪念日：0 个", a.text(R.id.screen_statistics_text))
        // Home and statistics content are checked through their parent containers; the container
        // for the tab not shown must be GONE.
        assertEquals(View.GONE, (a.findViewById<View>(R.id.screen_home_clock).parent as View).visibility)
        tap(a.findViewById(R.id.ll_four))
        assertEquals(true, a.supportFragmentManager.fragments.single { it is CoolingFragmentWC }.isVisible)
        assertEquals(View.GONE, (a.findViewById<View>(R.id.screen_statistics_text).parent as View).visibility)
        main.destroy()
    }
}
