/*
 * Robolectric tests of app start and the account session. They cover launching MainActivityWC and
 * switching its five tabs, restoring or dropping a stored token, the privacy-lock redirect, SMS
 * sign-in, feedback upload and the agreement flag. Most tests call servers() and reach it through
 * the app's own client classes; signIn() logs in by SMS to get a live token. Results are read from
 * SPUtils, SharedPreUtils, the mmkv preferences file, UserHolder, toasts, started intents and the
 * WCUserBeanMsg events that Msgs collects.
 */
package com.xt.account.skypix

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.account.data.repository.FeedbackRepository
import app.privacy.consent.store.agreement
import com.xt.account.skypix.api.WCRetrofitClient
import com.xt.account.skypix.app.WCMyApplication
import com.xt.account.skypix.bean.WCFeedbackBean
import com.xt.account.skypix.bean.WCUserBeanMsg
import com.xt.account.skypix.bean.base.WCResultData
import com.xt.account.skypix.repository.datasource.RemoteDataSource
import com.xt.account.skypix.ui.MainActivityWC
import com.xt.account.skypix.ui.cooling.CoolingFragmentWC
import com.xt.account.skypix.ui.home.NewHomeFragmentWC
import com.xt.account.skypix.ui.login.RRLoginActivityWC
import com.xt.account.skypix.ui.mine.RRNumberPassActivityWC
import com.xt.account.skypix.ui.rc.MemorialFragmentWC
import com.xt.account.skypix.ui.start.ConstellationFragmentHLWC
import com.xt.account.skypix.ui.statistics.StatisticsFragmentWC
import com.xt.account.skypix.util.MmkvUtil
import com.xt.account.skypix.util.SPUtils
import com.xt.account.skypix.util.SharedPreUtils
import common.base.core.app.utils.AppUtils
import common.base.core.app.utils.UserHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import request.SmsRequest
import standin.AccountServer
import standin.StandInServers
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class StartAndAccountTest {
    /**
     * Records the type of each WCUserBeanMsg posted; the list is synchronized because delivery may
     * happen on another thread while the test polls it.
     */
    class Msgs {
        val got: MutableList<Int> = Collections.synchronizedList(ArrayList())
        @Subscribe fun on(m: WCUserBeanMsg) { got.add(m.type) }
    }

    private val msgs = Msgs()
    private val phone = "13800000001"
    private val sp = SharedPreUtils.getInstance()

    @After fun stop() {
        // EventBus.getDefault() is process-wide, so the subscriber must be removed before the next
        // test; the servers are shut down after each test too.
        EventBus.getDefault().unregister(msgs)
        StandInServers.shutdown()
    }

    /**
     * type is passed as an intent extra; the privacy-lock tests use 1.
     */
    private fun main(type: Int = 0) = Robolectric.buildActivity(MainActivityWC::class.java,
        Intent(app(), MainActivityWC::class.java).putExtra("type", type)).setup().get()

    /**
     * Requests a code, then logs in with the code the server issued for phone and returns the
     * token; runBlocking is used because the service calls suspend.
     */
    private fun signIn(server: AccountServer): String = runBlocking {
        val s = WCRetrofitClient(1).service
        s.getSMS(SmsRequest(phone))
        s.login(mapOf("phone" to phone, "code" to server.codeFor(phone)!!)).data!!.token
    }

    /**
     * Reads the token the app stores; an empty string means signed out.
     */
    private fun token() = SPUtils.getInstance().getString("token", "")
    /**
     * The value set through MmkvUtil is read back here from a plain SharedPreferences file named
     * mmkv.
     */
    private fun mmkvPhone() = app().getSharedPreferences("mmkv", 0).getString("phone", "")
    /**
     * Peeks without consuming, unlike nextStartedActivity.
     */
    private fun next(): Intent? = shadowOf(app()).peekNextStartedActivity()

    @Test fun startOpensHomeAndSwitchesTabs() {
        servers()
        assertTrue(app() is WCMyApplication)
        // Launched with the manifest's launcher intent, as the home screen would launch it.
        val launch = app().packageManager.getLaunchIntentForPackage(app().packageName)!!
        val a = Robolectric.buildActivity(MainActivityWC::class.java, launch).setup().get()
        val n = listOf("one", "two", "three", "four", "five")
        // Finds tab views by id names built from a prefix and a number word, e.g. tv_ plus three
        // gives tv_three.
        fun <T : View> v(p: String, i: Int) = a.findViewById<T>(a.resources.getIdentifier(p + n[i], "id", a.packageName))
        val on = listOf(0x7f0d0010, 0x7f0d01a1, 0x7f0d0159, 0x7f0d011d, 0x7f0d019f)
        val off = listOf(0x7f0d0017, 0x7f0d01a2, 0x7f0d015a, 0x7f0d011c, 0x7f0d01a0)
        val frags = listOf(NewHomeFragmentWC::class.java, StatisticsFragmentWC::class.java, MemorialFragmentWC::class.java,
            CoolingFragmentWC::class.java, ConstellationFragmentHLWC::class.java)
        assertEquals(listOf("首页", "统计", "纪念", "降火", "星座"), (0..4).map { v<TextView>("tv_", it).text.toString() })
        // Visits each tab and returns to the first. Tab 0 is tapped only once another fragment
        // exists, so the first pass checks the home fragment shown at start.
        for (t in listOf(0, 1, 2, 3, 4, 0)) {
            if (a.supportFragmentManager.fragments.size > 1 || t > 0) tap(v("ll_", t))
            idle(400)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            // Exactly one fragment is visible, the one for tab t.
            assertEquals(frags[t], a.supportFragmentManager.fragments.single { it.isVisible }.javaClass)
            for (i in 0..4) {
                // The chosen tab's text and icon use the selected color and drawable; every other
                // tab uses the unselected ones.
                assertEquals(a.getColor(if (i == t) 0x7f060031 else 0x7f06005d), v<TextView>("tv_", i).currentTextColor)
                assertEquals(if (i == t) on[i] else off[i], shadowOf(v<ImageView>("iv_", i).drawable).createdFromResId)
            }
        }
        // The first back press only warns with a toast; the second finishes the activity.
        a.onBackPressed()
        assertEquals("请再按一次退出程序", lastToast())
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test fun sessionOnStartRestoresUser() { // getToken success
        val token = signIn(servers())
        SPUtils.getInstance().put("token", token)
        EventBus.getDefault().register(msgs)
        main()
        // The restore runs asynchronously, so the test waits for the event; a good token posts
        // type 2 and keeps the token unchanged.
        waitUntil { msgs.got.isNotEmpty() }
        assertEquals(listOf(2), msgs.got)
        assertEquals(phone, UserHolder.getInstance().user?.phone)
        assertEquals(token, token())
    }

    @Test fun expiredTokenSignsOut() { // 501 "请先登录" signs out
        servers()
        // A token the server does not know: signing out must clear the token, pass and the mmkv
        // phone, and show the re-login toast.
        SPUtils.getInstance().put("token", "gone")
        sp.setParam("pass", "1357")
        MmkvUtil.set("phone", phone)
        EventBus.getDefault().register(msgs)
        main()
        waitUntil { msgs.got.isNotEmpty() }
        idle()
        assertEquals("", token())
        assertEquals("", sp.getParam("pass", ""))
        assertEquals("", mmkvPhone())
        assertEquals("登录失效，请重新登录", lastToast())
    }

    @Test fun otherTokenFailuresChangeNothing() { // rule: only 501 with "请先登录" signs out
        // The two queued replies answer the two starts in turn: a 500, then a 501 whose message
        // differs from the sign-out one.
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"code":500,"message":"服务器繁忙"}"""))
        server.enqueue(MockResponse().setBody("""{"code":501,"message":"其他"}"""))
        server.start(18080)
        try {
            SPUtils.getInstance().put("token", "t1")
            sp.setParam("pass", "1357")
            MmkvUtil.set("phone", phone)
            // userJob is private, so reflection reads it to wait until each start's token check
            // has finished, instead of sleeping.
            val job = MainActivityWC::class.java.getDeclaredField("userJob").apply { isAccessible = true }
            repeat(2) { val a = main(); waitUntil { (job.get(a) as Job).isCompleted } }
            // Both replies were consumed, one per start, and nothing stored changed.
            assertEquals(2, server.requestCount)
            assertEquals("t1", token())
            assertEquals("1357", sp.getParam("pass", ""))
            assertEquals(phone, mmkvPhone())
        } finally {
            server.shutdown()
        }
    }

    @Test fun privacyLockOpensPasscode() {
        val server = servers()
        SPUtils.getInstance().put("token", signIn(server))
        // With a passcode set on the server, isHand true and type 1, the main screen must open
        // RRNumberPassActivityWC with isCode, isHand and formMain 1, and copy 2468 into pass.
        server.setPrivacyPassword(phone, "2468")
        sp.setParam("isHand", true)
        main(1)
        waitUntil { next() != null }
        val i = shadowOf(app()).nextStartedActivity
        assertEquals(RRNumberPassActivityWC::class.java.name, i.component?.className)
        assertTrue(i.getBooleanExtra("isCode", false))
        assertTrue(i.getBooleanExtra("isHand", false))
        assertEquals(1, i.getIntExtra("formMain", 0))
        assertEquals("2468", sp.getParam("pass", ""))
    }

    @Test fun privacyLockWithoutPasswordOrSession() { // none clears pass/isHand; 501 goes to sign-in
        SPUtils.getInstance().put("token", signIn(servers()))
        sp.setParam("pass", "2468")
        sp.setParam("isHand", true)
        main(1)
        // Without a passcode on the server both local settings are cleared and no screen opens.
        waitUntil { sp.getParam("pass", "x") == "" && sp.getParam("isHand", true) == false }
        assertNull(next())
        // With a dead token the same start goes to the login screen instead.
        SPUtils.getInstance().put("token", "gone")
        main(1)
        waitUntil { next() != null }
        assertEquals(RRLoginActivityWC::class.java.name, next()?.component?.className)
    }

    @Test fun smsSignIn() { // with the refused code
        val server = servers()
        // toLogin starts the login screen; the screen is built from that intent so its real extras
        // are used.
        AppUtils.toLogin(app())
        val a = Robolectric.buildActivity(RRLoginActivityWC::class.java, shadowOf(app()).nextStartedActivity).setup().get()
        a.findViewById<EditText>(R.id.et_phone).setText(phone)
        tap(a.findViewById(R.id.tv_get_code))
        waitUntil { lastToast() == "短信发送成功" }
        val code = a.findViewById<EditText>(R.id.et_code)
        // A wrong code shows 验证码错误 and stores no token. The issued code then signs in, closes the
        // screen and saves the user, the token and the mmkv phone.
        code.setText("12345")
        tap(a.findViewById(R.id.tv_login))
        waitUntil { lastToast() == "验证码错误" }
        assertEquals("", token())
        code.setText(server.codeFor(phone))
        tap(a.findViewById(R.id.tv_login))
        waitUntil { a.isFinishing }
        assertEquals(phone, UserHolder.getInstance().user?.phone)
        assertEquals(UserHolder.getInstance().user?.token, token())
        assertEquals(phone, mmkvPhone())
    }

    @Test fun feedbackReachesServer() {
        val server = servers()
        // Goes through the repository and remote data source to the server, which records the text
        // it received.
        val r = runBlocking { FeedbackRepository(RemoteDataSource()).feedback(WCFeedbackBean("提醒没有响")) }
        assertEquals(WCResultData.Success("反馈成功"), r)
        assertEquals(listOf("提醒没有响"), server.feedback)
    }

    @Test fun agreementPersists() {
        // The flag starts false with fresh preferences, and setting it writes agreement_status
        // into app_config.
        assertFalse(agreement.getAgreementStatus())
        agreement.setAgreementStatus(true)
        assertTrue(app().getSharedPreferences("app_config", 0).getBoolean("agreement_status", false))
        assertTrue(agreement.getAgreementStatus())
    }
}
