/*
 * Hosts a five-tab screen whose tabs swap fragments inside one frame: each tap hides every
 * fragment created so far, then adds the chosen one on first use or shows it again, and restyles
 * the tab bar to match. On start it may fetch the user profile into UserHolder, and when launched
 * with type 1 by a logged-in user it queries a stored privacy password and opens a passcode
 * screen. A Handler loop ticks once per second from onResume, and on every 60th tick it scans the
 * commemoration-day list to schedule reminders through Config. Results travel through UserHolder,
 * stored preferences and EventBus messages; EventBus registration in initView is paired with
 * unregistration in onDestroy.
 */
package com.xt.account.skypix.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.umeng.analytics.MobclickAgent
import com.xt.account.skypix.R
import com.xt.account.skypix.api.WCApiResult
import com.xt.account.skypix.api.WCApiService
import com.xt.account.skypix.api.WCRetrofitClient
import com.xt.account.skypix.bean.WCFromLoginMsg
import com.xt.account.skypix.bean.WCQuerySecurityBean
import com.xt.account.skypix.bean.WCUserBeanMsg
import com.xt.account.skypix.ui.base.WCBaseActivity
import com.xt.account.skypix.ui.cooling.CoolingFragmentWC
import com.xt.account.skypix.ui.home.NewHomeFragmentWC
import com.xt.account.skypix.ui.mine.RRNumberPassActivityWC
import com.xt.account.skypix.ui.rc.CommemorationDay
import com.xt.account.skypix.ui.rc.CommemorationDayUtils
import com.xt.account.skypix.ui.rc.Config
import com.xt.account.skypix.ui.rc.MemorialFragmentWC
import com.xt.account.skypix.ui.start.ConstellationFragmentHLWC
import com.xt.account.skypix.ui.statistics.StatisticsFragmentWC
import com.xt.account.skypix.util.DateUtils
import com.xt.account.skypix.util.MmkvUtil
import com.xt.account.skypix.util.ObjectUtils
import com.xt.account.skypix.util.SPUtils
import com.xt.account.skypix.util.SharedPreUtils
import com.xt.account.skypix.util.isInternetAvailable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import common.base.core.app.utils.AppUtils
import common.base.core.app.utils.UserHolder
import common.widget.dialog.LoadingDialog

import u7c72u8836u9c45u77e1.u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15.u9f15u8836u9c45u7229u9b1au8836u9b1a_2

class MainActivityWC : WCBaseActivity() {
    /**
     * Holds the Job from the most recent getUserBean launch, which runs on the IO dispatcher.
     */
    private var userJob: Job? = null
    var isbz = false
    /**
     * Millisecond timestamp taken in initView just after the user fetch is started.
     */
    private var loadTime = 0L
    var builder: u9f15u8836u9c45u7229u9b1au8836u9b1a_2.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e? = null

    /**
     * Required by WCBaseActivity; all setup for this screen happens in initView and onCreate
     * instead.
     */
    override fun initData() {

    }

    // 变量区
    private var jZHomeFragment: NewHomeFragmentWC? = null
    /**
     * Each tab fragment stays null until its tab is first tapped. It is then added once and
     * afterwards only hidden or shown, so its view state survives tab switches. The home fragment
     * is the exception: initView creates it before setDefaultFragment runs.
     */
    private var mStatisticsFragment: StatisticsFragmentWC? = null
    private var mMemorialFragment: MemorialFragmentWC? = null
    private var mCoolingFragment: CoolingFragmentWC? = null
    private var mConstellationFragmentHL: ConstellationFragmentHLWC? = null

    /**
     * Holds the Job of the privacy-password query that onCreate starts only for type 1 launches by
     * a logged-in user.
     */
    private var securityQueryJob: Job? = null
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: WCFromLoginMsg) {
    }

    /**
     * Counts one-second ticks of updateCurrentTime. It is never reset, so the 60-tick scan
     * boundary carries over across resumes: after resuming at 130, the next scan happens at tick
     * 180.
     */
    private var passedSeconds: Int = 0
    val handler = Handler()
    /**
     * Drives the once-per-second loop. Because it is built with no Looper argument, it posts to
     * the thread that created the activity.
     */
    private val updateHandler = Handler()
    // 设置默认 fragment
    private fun setDefaultFragment() {
        // A loading dialog is shown whenever a tab's fragment is added or shown. Nothing in this
        // class dismisses it.
        val loadingDialog = LoadingDialog.getInstance(this)
        loadingDialog.setCancelable(true)
        loadingDialog.show()
        val transaction = supportFragmentManager.beginTransaction()
        // Uses !!, so initView must create jZHomeFragment before calling this method.
        transaction.add(R.id.frame_layout, jZHomeFragment!!)
        transaction.commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_tab_selected))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_home_selected)
        // Marking tab one selected makes the home tab's click listener return at once until
        // another tab is chosen.
        findViewById<LinearLayout>(R.id.ll_one).setSelected(true)
    }


    /**
     * Puts all five tabs in the unselected colour and their unselected icons. Selection
     * is cleared on all five tab layouts.
     */
    private fun updateDefault() {
        findViewById<LinearLayout>(R.id.ll_one).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_two).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_three).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_four).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_five).setSelected(false)
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_tab_unselected))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.color_tab_unselected))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.color_tab_unselected))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.color_tab_unselected))
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.color_tab_unselected))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_home_normal)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_statistics_normal)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.tab_memorial_normal)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_cooling_normal)
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.tab_star_normal)
    }



    override fun initView(savedInstanceState: Bundle?) {
        // Registers this activity so it can receive the events posted by getUserBean and other
        // code; onDestroy undoes this.
        EventBus.getDefault().register(this)
            if (isInternetAvailable()) {
                // The profile is fetched only when none is cached in UserHolder, so a user already
                // loaded elsewhere is not requested again.
                if (UserHolder.getInstance().user == null) {
                    getUserBean()
                }
            } else {
                AppUtils.showToast("网络连接失败")
            }
        loadTime=System.currentTimeMillis()
        if (jZHomeFragment == null) {
            jZHomeFragment = NewHomeFragmentWC()
        }
        // Adds the home fragment and styles tab one as selected. Runs once per initView call.
        setDefaultFragment()
        //首页
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Tapping the tab that is already active does nothing. This avoids re-adding or
                // re-showing its fragment and opening another loading dialog.
                if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
                    return
                }
                val transaction = supportFragmentManager.beginTransaction()
                // Queues hide operations for every fragment created so far, so only the fragment
                // shown below stays visible in frame_layout once the transaction commits.
                hideFragment(transaction)
                // Resets all five tabs to the unselected look before this tab's selected colour
                // and icon are applied below.
                updateDefault()//页面状态更新
                MobclickAgent.onEvent(this@MainActivityWC, "home")
                val loadingDialog = LoadingDialog.getInstance(this@MainActivityWC)
                loadingDialog.setCancelable(true)
                loadingDialog.show()
                // The home fragment is normally created in initView, so this branch matters only
                // if it is null at tap time.
                if (jZHomeFragment == null) {
                    jZHomeFragment = NewHomeFragmentWC()
                    transaction.add(R.id.frame_layout, jZHomeFragment!!)
                } else {
                    transaction.show(jZHomeFragment!!)
                }
                findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_tab_selected))
                findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_home_selected)
                findViewById<LinearLayout>(R.id.ll_one).setSelected(true)
                // Commit comes last, so the hide operations and the add or show operation take
                // effect together.
                transaction.commit()
            }
        })
        //统计
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<LinearLayout>(R.id.ll_two).isSelected) {
                    return
                }
                val transaction = supportFragmentManager.beginTransaction()
                hideFragment(transaction) //隐藏所有的fragment
                updateDefault()//页面状态更新
                val loadingDialog = LoadingDialog.getInstance(this@MainActivityWC)
                loadingDialog.setCancelable(true)
                loadingDialog.show()
                // First visit creates and adds the statistics fragment; later visits only show the
                // instance already added.
                if (mStatisticsFragment == null) {
                    mStatisticsFragment = StatisticsFragmentWC()
                    transaction.add(R.id.frame_layout, mStatisticsFragment!!)
                } else {
                    transaction.show(mStatisticsFragment!!)
                }
                findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.color_tab_selected))
                findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_statistics_selected)
                findViewById<LinearLayout>(R.id.ll_two).setSelected(true)
                transaction.commit()
            }
        })
        //纪念
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<LinearLayout>(R.id.ll_three).isSelected) {
                    return
                }
                val transaction = supportFragmentManager.beginTransaction()
                hideFragment(transaction) //隐藏所有的fragment
                updateDefault()//页面状态更新
                val loadingDialog = LoadingDialog.getInstance(this@MainActivityWC)
                loadingDialog.setCancelable(true)
                loadingDialog.show()
                // First visit creates and adds the memorial fragment; later visits only show the
                // existing one.
                if (mMemorialFragment == null) {
                    mMemorialFragment = MemorialFragmentWC()
                    transaction.add(R.id.frame_layout, mMemorialFragment!!)
                } else {
                    transaction.show(mMemorialFragment!!)
                }
                findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.color_tab_selected))
                findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.tab_memorial_selected)
                findViewById<LinearLayout>(R.id.ll_three).setSelected(true)
                transaction.commit()
            }
        })
        //降火
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<LinearLayout>(R.id.ll_four).isSelected) {
                    return
                }
                val transaction = supportFragmentManager.beginTransaction()
                hideFragment(transaction) //隐藏所有的fragment
                updateDefault()//页面状态更新
                val loadingDialog = LoadingDialog.getInstance(this@MainActivityWC)
                loadingDialog.setCancelable(true)
                loadingDialog.show()
                // First visit creates and adds the cooling fragment; later visits only show the
                // existing one.
                if (mCoolingFragment == null) {
                    mCoolingFragment = CoolingFragmentWC()
                    transaction.add(R.id.frame_layout, mCoolingFragment!!)
                } else {
                    transaction.show(mCoolingFragment!!)
                }
                findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.color_tab_selected))
                findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_cooling_selected)
                findViewById<LinearLayout>(R.id.ll_four).setSelected(true)
                transaction.commit()
            }
        })

        //星座
        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (findViewById<LinearLayout>(R.id.ll_five).isSelected) {
                    return
                }
                val transaction = supportFragmentManager.beginTransaction()
                hideFragment(transaction) //隐藏所有的fragment
                updateDefault()//页面状态更新
                val loadingDialog = LoadingDialog.getInstance(this@MainActivityWC)
                loadingDialog.setCancelable(true)
                loadingDialog.show()
                // First visit creates and adds the constellation fragment; later visits only show
                // the existing one.
                if (mConstellationFragmentHL == null) {
                    mConstellationFragmentHL = ConstellationFragmentHLWC()
                    transaction.add(R.id.frame_layout, mConstellationFragmentHL!!)
                } else {
                    transaction.show(mConstellationFragmentHL!!)
                }
                findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.color_tab_selected))
                findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.tab_star_selected)
                findViewById<LinearLayout>(R.id.ll_five).setSelected(true)
                transaction.commit()
            }
        })
    }



    // 隐藏所有fragment   避免出现重叠
    private fun hideFragment(transaction: FragmentTransaction) {
        // Null checks skip tabs never opened, because their fragments were never added to the
        // transaction's manager.
        if (jZHomeFragment != null) {
            transaction.hide(jZHomeFragment!!)
        }
        if (mStatisticsFragment != null) {
            transaction.hide(mStatisticsFragment!!)
        }
        if (mMemorialFragment != null) {
            transaction.hide(mMemorialFragment!!)
        }
        if (mCoolingFragment != null) {
            transaction.hide(mCoolingFragment!!)
        }
        if (mConstellationFragmentHL != null)
        {
            transaction.hide(mConstellationFragmentHL!!)
        }
    }
    /**
     * Supplies the layout that WCBaseActivity inflates. The frame_layout and the ll_, tv_ and iv_
     * tab views used above come from it.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extra defaults to 0, so only callers that pass type 1 explicitly trigger the
        // security query below.
        val type = intent.getIntExtra("type",0)
        if (type==1 && AppUtils.isLogin())
        {
            if (isInternetAvailable()){
                // The request runs on a new IO-dispatcher coroutine, so onCreate returns without
                // waiting for it.
                securityQueryJob =CoroutineScope(Dispatchers.IO).launch {
                    // 使用协程进行异步请求
                    try {
                        // The client is built with argument 1, the same as in getUserBean.
                        val service : WCApiService = WCRetrofitClient(1).service
                        val securityResponse : WCApiResult<WCQuerySecurityBean> = service.getQuerySecurity()
                        // 在这里处理查询结果
                        if (securityResponse.code == 200)
                        {
                            // A non-null, non-empty privacyPassword means a passcode is set: it is
                            // cached under "pass" and the passcode screen is opened.
                            if (securityResponse.data!=null && ObjectUtils.isNotEmpty(securityResponse.data.privacyPassword))
                            {
                                SharedPreUtils.getInstance().setParam("pass",securityResponse.data.privacyPassword)
                                // FLAG_ACTIVITY_NEW_TASK is added before start. The extras tell
                                // the target that it came from this screen (formMain 1), that it
                                // is in code mode, and whether hand mode was saved.
                                var intent = Intent(this@MainActivityWC, RRNumberPassActivityWC::class.java)
                                // 设置跳转携带的数据
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.putExtra("isCode", true)
                                // Reads the stored isHand flag, with false as the default when
                                // none has been saved.
                                intent.putExtra("isHand",SharedPreUtils.getInstance().getParam("isHand", false) as Boolean)
                                intent.putExtra("formMain",1)
                                startActivity(intent)
                            }else{
                                // When no password comes back, both the cached password and the
                                // hand flag are cleared, so stale values from an earlier account
                                // do not remain.
                                SharedPreUtils.getInstance().setParam("pass","")
                                SharedPreUtils.getInstance().setParam("isHand",false)
                            }
                        }else{
                            // For a non-200 code, AppUtils.isNeedLogin decides from the code and
                            // message whether to open login; otherwise the server message is shown
                            // as a toast.
                            if (AppUtils.isNeedLogin(securityResponse.code,securityResponse.message)) {
                                AppUtils.toLogin(this@MainActivityWC)
                            } else {
                                AppUtils.showToast(securityResponse.message)
                            }
                        }
                    }catch (e: Exception){
                        // Any failure, including network or parsing errors, is reported as the
                        // exception text in a toast and not rethrown.
                        AppUtils.showToast(e.toString())
                    }
                }
            }else{
                AppUtils.showToast("网络连接失败")
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Results are forwarded only to the home fragment, and only when it exists, is
            // currently visible and the result code is 101. For example, a 101 result while the
            // statistics tab is open is dropped because home is hidden.
            val fragment: Fragment? = jZHomeFragment
            if (fragment != null) {
                if (!fragment.isHidden) {
                    if (resultCode == 101) {
                        jZHomeFragment!!.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Time of the last back press that showed the exit hint, in milliseconds; 0 until the first
     * press.
     */
    private var firstTime = 0L
    override fun onBackPressed() {

        val secondTime = System.currentTimeMillis();
        // Needs two presses within 2000 ms to leave. A press at 10000 shows the hint and stores
        // 10000; a press at 11500 (gap 1500) finishes; a press at 12500 instead (gap 2500) would
        // show the hint again.
        if ((secondTime - firstTime) > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            finish();
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Removes every pending tick so the self-reposting updateCurrentTime loop stops with the
        // activity.
        updateHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Exchanges the stored token for the current user record and reports the outcome over
     * EventBus.
     */
    fun getUserBean() {
        // Stays empty when no token is stored, so the request is then sent with no token
        // parameter.
        val params: MutableMap<String?, Any?> = LinkedHashMap()
        val token: String = SPUtils.getInstance().getString("token", "")
        if (token.length > 0) {
            params.put("token", token)
        }
        userJob =  CoroutineScope(Dispatchers.IO).launch {
            try {
                val service = WCRetrofitClient(1).service
                val response = service.getToken(params)
                // On success the refreshed token is saved, the user is cached in UserHolder and
                // WCUserBeanMsg(2) is posted so subscribers can reload.
                if (response.code==200 && response.data!= null) {
                    SPUtils.getInstance().put("token", response.data.token)
                        UserHolder.getInstance().user = response.data
                    EventBus.getDefault().post(WCUserBeanMsg(2))
                } else {
                    // Only code 501 with the exact message "请先登录" counts as an expired session.
                    // Any other failure code is ignored without a toast.
                    if (response.code==501 && !response.message.isNullOrEmpty() && response.message == "请先登录"){
                        SPUtils.getInstance().put("token", "")
                        UserHolder.getInstance().user = null
                        EventBus.getDefault().post(WCFromLoginMsg(-1))
                        // Logout clears the token, the cached user, all SharedPreUtils data and
                        // the stored phone number. WCUserBeanMsg(2) is posted afterwards so
                        // listeners read the cleared state.
                        SharedPreUtils.getInstance().clearAllData()
                        MmkvUtil.set("phone", "")
                        AppUtils.showToast("登录失效，请重新登录")
                        EventBus.getDefault().post(WCUserBeanMsg(2))
                    }
                }
            } catch (e: Exception) {
                // 处理异常
                AppUtils.showToast(e.toString())
            }
        }
    }



    /**
     * Schedules reminder clocks for upcoming commemoration days and re-posts itself so it runs
     * about once per second.
     */
    private fun updateCurrentTime() {
        // The list is scanned only when passedSeconds is a multiple of 60, which includes the very
        // first call at 0; other ticks only re-post.
        if (passedSeconds % 60 == 0) { // 每分钟
            val commemorationDayList: List<CommemorationDay>? =
                CommemorationDayUtils.getCommemorationDayList()
            if (commemorationDayList != null && commemorationDayList.size > 0) {
                var i = 0
                val lastIndex: Int = commemorationDayList.size - 1
                if (lastIndex >= 0) {
                    // Visits each entry from index 0 to lastIndex in order, leaving after the last
                    // one.
                    while (true) {
                        val commemorationDay: CommemorationDay = commemorationDayList[i]
                        val birthDay: Int = DateUtils.getBirthDay(
                            commemorationDay.mYear.toString() + "-" + commemorationDay.mMonth + "-" + commemorationDay.mDay
                        )
                        // Only days whose getBirthDay result lies from 0 to 8 inclusive are
                        // considered for a clock.
                        if (birthDay >= 0 && 8 >= birthDay) {
                            // Offsets are tried from the last element of days toward index 0. The
                            // first offset that gives a future time schedules the clock, and the
                            // rest are skipped.
                            var offsetIndex = commemorationDay.days.size - 1
                            if (offsetIndex >= 0) {
                                while (true) {
                                    // Each offset is a number of days before the day itself at
                                    // which a reminder is wanted.
                                    val offsetDays: Int = commemorationDay.days[offsetIndex]
                                    // Offsets count back from the day: with a getBirthDay result
                                    // of 5 and an offset of 2, daysUntilClock is 3, so timeSpace
                                    // is 3 * 1440 = 4320 minutes less Config.currentDayMinutes.
                                    val daysUntilClock = birthDay - offsetDays
                                    val timeSpace: Int =
                                        daysUntilClock * 1440 - Config.currentDayMinutes
                                    // A timeSpace of zero or less means that reminder moment has
                                    // already passed today or earlier, so the next offset is
                                    // tried.
                                    if (timeSpace > 0) {
                                        // Minutes become seconds, less the seconds already elapsed
                                        // in this minute. With timeSpace 3720 at second 15, the
                                        // clock gets 3720 * 60 - 15 = 223185 seconds.
                                        Config.setupCommemorationDayClock(
                                            commemorationDay,
                                            offsetDays,
                                            timeSpace * 60 - Calendar.getInstance()
                                                .get(Calendar.SECOND)
                                        )
                                        break
                                    }
                                    if (offsetIndex == 0) {
                                        break
                                    }
                                    offsetIndex--
                                }
                            }
                        }
                        if (i == lastIndex) {
                            break
                        }
                        i++
                    }
                }
            }
        }
        // The re-post happens on every call, scan or not, so the loop continues until onResume or
        // onDestroy removes pending callbacks.
        updateHandler.postDelayed(object : Runnable {
            override fun run() {
                // The counter is incremented before the call, so each call sees the tick number it
                // belongs to.
                passedSeconds++
                updateCurrentTime()
            }
        }, ONE_SECOND)
    }


    override fun onResume() {
        super.onResume()
        // 避免每次回到前台都叠加一个新的计时循环
        updateHandler.removeCallbacksAndMessages(null)
        // Starts the loop at once with the current passedSeconds value, so a scan on resume
        // happens only if that value is a multiple of 60.
        updateCurrentTime()
    }

    /**
     * Delay in milliseconds between ticks of the updateCurrentTime loop.
     */
    private val ONE_SECOND: Long = 1000
    private val strStartTime = "00:00:01"
    private val strEndTime = "23:59:59"
    /**
     * 24-hour pattern that matches the format of strStartTime and strEndTime.
     */
    private val sdf: SimpleDateFormat = SimpleDateFormat("HH:mm:ss")


}
