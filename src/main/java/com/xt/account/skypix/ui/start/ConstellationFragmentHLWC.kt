/*
 * Shows the fortune for one saved sign. loadStar reads the saved position from MmkvUtil, maps it
 * to astroid, fills the sign header and calls loadFortune. loadFortune fetches on the IO
 * dispatcher, stores the reply in astroFortuneBean, then returns to the main thread to render the
 * first tab. The five radio handlers all read that one cached bean, so switching tabs never starts
 * a request. Picking a sign opens QHStarSelectActivityHLWC, and its result runs loadStar again,
 * which fetches afresh.
 */
package com.xt.account.skypix.ui.start

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.xt.account.skypix.R
import com.xt.account.skypix.api.WCRetrofitClient
import com.xt.account.skypix.ui.base.WCBaseFragment
import com.xt.account.skypix.util.MmkvUtil
import com.xt.account.skypix.util.RxUtils
import com.xt.account.skypix.util.StatusBarUtil
import kotlinx.android.synthetic.main.fragment_constellation_hl_wc.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.utils.LogUtils
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

/**
 * Setup is lazy and runs once: both initView and onHiddenChanged go through init, and isInit
 * guards it.
 */
class ConstellationFragmentHLWC : WCBaseFragment() {
    /**
     * Marker shown under the selected tab. Its bounds are set once in init and then reused by
     * every radio handler.
     */
    private var drawable: Drawable? = null
    /**
     * Set on the first pass through init, so that showing the fragment again does not register
     * listeners or fetch a second time.
     */
    private var isInit = false
    /**
     * Latest successful reply. It stays null until the first fetch succeeds, so every read is
     * null-safe and falls back to 0 or to an empty section. A failed or non-ok reply leaves the
     * previous value in place.
     */
    private var astroFortuneBean: AstroFortuneBean? = null
    override fun setLayoutResId(): Int {
        return R.layout.fragment_constellation_hl_wc
    }

    /**
     * Nothing happens here; all setup runs in init, called from initView.
     */
    override fun initData() {}


    /**
     * The view exists by now, so the synthetic view references used in init are available.
     */
    override fun initView() {
        init()
    }

    /**
     * Only handle on the fetch. The scope built in loadFortune is not tied to the fragment
     * lifecycle, so cancelling through this field is the only way to stop the fetch.
     */
    var fortuneJob: Job? = null
    private fun loadFortune() {
        // The request runs on the IO dispatcher. The job is kept in fortuneJob; each call cancels the
        // previous one first, so an older reply cannot overwrite the newly chosen sign.
        fortuneJob?.cancel()
        // A new scope is built for each call, so a cancelled job does not affect the next launch.
        fortuneJob = CoroutineScope(Dispatchers.IO).launch {
            // Cancelling the job throws CancellationException, which is an Exception, so a cancel
            // during the request also ends up in this catch and is logged.
            try {
                val map = HashMap<String, Any>()
                map["appkey"] = "YOUR_APP_KEY"
                // astroid is read on the IO thread at the moment of the request, so loadStar must
                // set it before calling loadFortune.
                map["astroid"] = astroid
                val apiService = WCRetrofitClient(3).service
                val baiduBean = apiService.getAstroFortune(map)
                // Any msg other than "ok" is logged and dropped. The bean and the screen then keep
                // what the last good reply showed.
                if ("ok" != baiduBean.msg) {
                    LogUtils.e(baiduBean.msg)
                    return@launch
                }
                // The bean is assigned before the switch to Main, so constellationRadioOne reads
                // the new data.
                astroFortuneBean = baiduBean
                // Each successful fetch re-renders and checks the first tab, whatever tab was
                // selected before.
                withContext(Dispatchers.Main) { constellationRadioOne() }
            } catch (e: Exception) {
                LogUtils.e(e.toString())
            }
        }
    }

    private fun init() {
        // onHiddenChanged calls init each time the fragment becomes visible, so without this guard
        // a second listener set and a second fetch would follow.
        if (isInit)
            return
        isInit = true

        // 为状态栏留出顶部间距
        StatusBarUtil.setPaddingSmart(requireActivity(), rl_constellation_top)


        // The two-argument getDrawable takes a theme, here null.
        drawable = resources.getDrawable(R.drawable.icon_wenzhangxuanzhong, null)
        // setCompoundDrawables draws using the drawable's own bounds. Without this setBounds the
        // marker has empty bounds and shows nothing.
        drawable?.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight)


        // Runs before the listeners are set. Its fetch is asynchronous, so the first render comes
        // later from loadFortune.
        loadStar()

        // Request code 999 must match the case in onActivityResult, which reloads the sign.
        RxUtils.doubleClick(tv_star_setting, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivityForResult(
                    Intent(requireContext(), QHStarSelectActivityHLWC::class.java), 999
                )
            }
        })


        // 日，周，月 切换
        constellation_radio_group.onCheckedChange { _, checkedId ->
            when (checkedId) {
                // Each id leads to the handler that restyles the tabs and fills the page from
                // astroFortuneBean. No handler fetches, so a tab picked before the first reply
                // shows zero ratings and hidden sections.
                R.id.constellation_radio_five -> {
                    constellationRadioFive()
                }

                R.id.constellation_radio_four -> {
                    constellationRadioFour()
                }

                R.id.constellation_radio_one -> {
                    constellationRadioOne()
                }

                R.id.constellation_radio_three -> {
                    constellationRadioThree()
                }

                R.id.constellation_radio_two -> {
                    constellationRadioTwo()
                }
            }
        }
    }

    /**
     * Sign id sent as the astroid request parameter. It starts at 1 and is changed only by
     * loadStar.
     */
    var astroid = 1
    /**
     * Converts the saved 1-based list position into astroid and the header row, then fetches the
     * fortune for that sign.
     */
    private fun loadStar() {
        val list = StarTools.getList()
        // With a null list, or any size other than 12, nothing is shown and no fetch starts.
        if (list != null && list.size == 12) {
            var i = MmkvUtil.getInt("star_position")
            // A stored 0 is treated as position 3, so that case shows list[2] and sends astroid 1.
            if (i == 0)
                i = 3
            // Positions are offset by two and wrap around: 1 and 2 give 11 and 12, and 3 through
            // 12 give i minus 2. For example, position 7 sends astroid 5. A value outside 0..12
            // leaves astroid unchanged.
            if (i == 1)
                astroid = 11
            else if (i == 2)
                astroid = 12
            else if (i == 3)
                astroid = 1
            else if (i == 4)
                astroid = 2
            else if (i == 5)
                astroid = 3
            else if (i == 6)
                astroid = 4
            else if (i == 7)
                astroid = 5
            else if (i == 8)
                astroid = 6
            else if (i == 9)
                astroid = 7
            else if (i == 10)
                astroid = 8
            else if (i == 11)
                astroid = 9
            else if (i == 12)
                astroid = 10

            Log.e("loadStar", "$i == ")


            // iconId, name and time are force-unwrapped, so every list entry must carry all three.
            star_sign_icon.setImageResource(list[i - 1].iconId!!)
            // i is 1-based, hence i - 1. The index is valid only for i in 1..12, since the list
            // holds 12 entries.
            star_sign_name.setText(list[i - 1].name!!)
            star_sign_time.setText(list[i - 1].time!!)

            // Called only after astroid has been updated, so the request uses the newly chosen
            // sign.
            loadFortune()
        }
    }

    /**
     * Only request 999 is handled. Other codes fall through to the empty else.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // resultCode and data are not checked. loadStar rereads the saved position and fetches
            // even if the picker was cancelled.
            999 -> {
                loadStar()
            }

            else -> {}
        }
    }

    // 日运势
    @SuppressLint("SetTextI18n")
    private fun constellationRadioOne() {
        // setChecked on a group member can fire the group's onCheckedChange listener when the
        // checked state changes, and that listener leads back here. When the button is already
        // checked, no change fires and nothing repeats.
        constellation_radio_one.setSelected(true)
        constellation_radio_one.setChecked(true)
        constellation_radio_one.setTypeface(null, Typeface.BOLD)
        constellation_radio_two.setTypeface(null, Typeface.NORMAL)
        constellation_radio_three.setTypeface(null, Typeface.NORMAL)
        constellation_radio_four.setTypeface(null, Typeface.NORMAL)
        constellation_radio_five.setTypeface(null, Typeface.NORMAL)
        // The marker goes in the bottom slot of the selected tab only. The other four tabs are
        // cleared so that one marker is shown at a time.
        constellation_radio_one.setCompoundDrawables(null, null, null, drawable)
        constellation_radio_two.setCompoundDrawables(null, null, null, null)
        constellation_radio_three.setCompoundDrawables(null, null, null, null)
        constellation_radio_four.setCompoundDrawables(null, null, null, null)
        constellation_radio_five.setCompoundDrawables(null, null, null, null)

        // A missing bean, result, period or field all give a rating of 0.
        star_sign_rating_1.setRating(astroFortuneBean?.result?.today?.summary?.toFloat() ?: 0f)
        star_sign_rating_2.setRating(astroFortuneBean?.result?.today?.love?.toFloat() ?: 0f)
        star_sign_rating_3.setRating(astroFortuneBean?.result?.today?.money?.toFloat() ?: 0f)
        star_sign_rating_4.setRating(astroFortuneBean?.result?.today?.career?.toFloat() ?: 0f)

        // Progress takes the raw health value, and the label scales it from 5 to 100. For example,
        // health 3 gives 3.0 / 5 * 100 = 60.0, shown as "60.0%". A missing value shows "0.0%".
        star_sign_progress.setProgress(astroFortuneBean?.result?.today?.health?.toInt() ?: 0)
        star_sign_progress_num.setText(
            "${
                (astroFortuneBean?.result?.today?.health
                    ?: 0).toDouble() / 5 * 100
            }%"
        )

        // TextUtils.isEmpty treats null as empty, so a missing section is hidden rather than
        // showing blank text. Each handler sets visibility both ways, since the previous tab may
        // have hidden a section.
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.job)) {
            ll_employment_luck.visibility = View.GONE
        } else {
            ll_employment_luck.visibility = View.VISIBLE
            tv_employment_luck.setText("${astroFortuneBean?.result?.week?.job}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.love)) {
            ll_love_luck.visibility = View.GONE
        } else {
            ll_love_luck.visibility = View.VISIBLE
            tv_love_luck.setText("${astroFortuneBean?.result?.week?.love}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.money)) {
            ll_fortune_luck.visibility = View.GONE
        } else {
            ll_fortune_luck.visibility = View.VISIBLE
            tv_fortune_luck.setText("${astroFortuneBean?.result?.week?.money}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.career)) {
            ll_work_fortune.visibility = View.GONE
        } else {
            ll_work_fortune.visibility = View.VISIBLE
            tv_work_fortune.setText("${astroFortuneBean?.result?.week?.career}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.health)) {
            ll_healthy_fortune.visibility = View.GONE
        } else {
            ll_healthy_fortune.visibility = View.VISIBLE
            tv_healthy_fortune.setText("${astroFortuneBean?.result?.week?.health}")
        }

        // A null field inside a string template is printed as the text "null", so these three rows
        // and the summary below show it whenever the reply lacks the field.
        ll_star_sign_5.setText("贵人星座\t\t${astroFortuneBean?.result?.today?.star}")
        ll_star_sign_6.setText("幸运颜色\t\t${astroFortuneBean?.result?.today?.color}")
        ll_star_sign_7.setText("幸运数字\t\t${astroFortuneBean?.result?.today?.number}")

        star_sign_content.setText("${astroFortuneBean?.result?.today?.presummary}")
    }

    // 明日运势
    @SuppressLint("SetTextI18n")
    private fun constellationRadioTwo() {
        // Ratings, health and the last four text rows come from tomorrow, while the five sections
        // below read week.
        constellation_radio_two.setSelected(true)
        constellation_radio_two.setChecked(true)
        constellation_radio_one.setTypeface(null, Typeface.NORMAL)
        constellation_radio_two.setTypeface(null, Typeface.BOLD)
        constellation_radio_three.setTypeface(null, Typeface.NORMAL)
        constellation_radio_four.setTypeface(null, Typeface.NORMAL)
        constellation_radio_five.setTypeface(null, Typeface.NORMAL)
        constellation_radio_one.setCompoundDrawables(null, null, null, null)
        constellation_radio_two.setCompoundDrawables(null, null, null, drawable)
        constellation_radio_three.setCompoundDrawables(null, null, null, null)
        constellation_radio_four.setCompoundDrawables(null, null, null, null)
        constellation_radio_five.setCompoundDrawables(null, null, null, null)

        // Same null fallback as in constellationRadioOne, applied to the tomorrow block.
        star_sign_rating_1.setRating(astroFortuneBean?.result?.tomorrow?.summary?.toFloat() ?: 0f)
        star_sign_rating_2.setRating(astroFortuneBean?.result?.tomorrow?.love?.toFloat() ?: 0f)
        star_sign_rating_3.setRating(astroFortuneBean?.result?.tomorrow?.money?.toFloat() ?: 0f)
        star_sign_rating_4.setRating(astroFortuneBean?.result?.tomorrow?.career?.toFloat() ?: 0f)

        star_sign_progress.setProgress(astroFortuneBean?.result?.tomorrow?.health?.toInt() ?: 0)
        star_sign_progress_num.setText(
            "${
                (astroFortuneBean?.result?.tomorrow?.health
                    ?: 0).toDouble() / 5 * 100
            }%"
        )

        // Sections read week here too, so they match what constellationRadioThree shows.
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.job)) {
            ll_employment_luck.visibility = View.GONE
        } else {
            ll_employment_luck.visibility = View.VISIBLE
            tv_employment_luck.setText("${astroFortuneBean?.result?.week?.job}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.love)) {
            ll_love_luck.visibility = View.GONE
        } else {
            ll_love_luck.visibility = View.VISIBLE
            tv_love_luck.setText("${astroFortuneBean?.result?.week?.love}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.money)) {
            ll_fortune_luck.visibility = View.GONE
        } else {
            ll_fortune_luck.visibility = View.VISIBLE
            tv_fortune_luck.setText("${astroFortuneBean?.result?.week?.money}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.career)) {
            ll_work_fortune.visibility = View.GONE
        } else {
            ll_work_fortune.visibility = View.VISIBLE
            tv_work_fortune.setText("${astroFortuneBean?.result?.week?.career}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.health)) {
            ll_healthy_fortune.visibility = View.GONE
        } else {
            ll_healthy_fortune.visibility = View.VISIBLE
            tv_healthy_fortune.setText("${astroFortuneBean?.result?.week?.health}")
        }

        ll_star_sign_5.setText("贵人星座\t\t${astroFortuneBean?.result?.tomorrow?.star}")
        ll_star_sign_6.setText("幸运颜色\t\t${astroFortuneBean?.result?.tomorrow?.color}")
        ll_star_sign_7.setText("幸运数字\t\t${astroFortuneBean?.result?.tomorrow?.number}")

        star_sign_content.setText("${astroFortuneBean?.result?.tomorrow?.presummary}")
    }

    // 本周运势
    private fun constellationRadioThree() {
        // Ratings and health use today and the sections use week. The star, color, number and
        // summary rows are not touched, so they keep whatever the previous tab wrote.
        constellation_radio_three.setSelected(true)
        constellation_radio_three.setChecked(true)
        constellation_radio_one.setTypeface(null, Typeface.NORMAL)
        constellation_radio_two.setTypeface(null, Typeface.NORMAL)
        constellation_radio_three.setTypeface(null, Typeface.BOLD)
        constellation_radio_four.setTypeface(null, Typeface.NORMAL)
        constellation_radio_five.setTypeface(null, Typeface.NORMAL)
        constellation_radio_one.setCompoundDrawables(null, null, null, null)
        constellation_radio_two.setCompoundDrawables(null, null, null, null)
        constellation_radio_three.setCompoundDrawables(null, null, null, drawable)
        constellation_radio_four.setCompoundDrawables(null, null, null, null)
        constellation_radio_five.setCompoundDrawables(null, null, null, null)

        // Reads today, not week, for ratings and health.
        star_sign_rating_1.setRating(astroFortuneBean?.result?.today?.summary?.toFloat() ?: 0f)
        star_sign_rating_2.setRating(astroFortuneBean?.result?.today?.love?.toFloat() ?: 0f)
        star_sign_rating_3.setRating(astroFortuneBean?.result?.today?.money?.toFloat() ?: 0f)
        star_sign_rating_4.setRating(astroFortuneBean?.result?.today?.career?.toFloat() ?: 0f)

        star_sign_progress.setProgress(astroFortuneBean?.result?.today?.health?.toInt() ?: 0)
        star_sign_progress_num.setText(
            "${
                (astroFortuneBean?.result?.today?.health
                    ?: 0).toDouble() / 5 * 100
            }%"
        )

        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.job)) {
            ll_employment_luck.visibility = View.GONE
        } else {
            ll_employment_luck.visibility = View.VISIBLE
            tv_employment_luck.setText("${astroFortuneBean?.result?.week?.job}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.love)) {
            ll_love_luck.visibility = View.GONE
        } else {
            ll_love_luck.visibility = View.VISIBLE
            tv_love_luck.setText("${astroFortuneBean?.result?.week?.love}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.money)) {
            ll_fortune_luck.visibility = View.GONE
        } else {
            ll_fortune_luck.visibility = View.VISIBLE
            tv_fortune_luck.setText("${astroFortuneBean?.result?.week?.money}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.career)) {
            ll_work_fortune.visibility = View.GONE
        } else {
            ll_work_fortune.visibility = View.VISIBLE
            tv_work_fortune.setText("${astroFortuneBean?.result?.week?.career}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.week?.health)) {
            ll_healthy_fortune.visibility = View.GONE
        } else {
            ll_healthy_fortune.visibility = View.VISIBLE
            tv_healthy_fortune.setText("${astroFortuneBean?.result?.week?.health}")
        }
    }

    // 本月运势
    private fun constellationRadioFour() {
        // Ratings and health use today and the sections use month. The last four text rows keep
        // the previous tab's text.
        constellation_radio_four.setSelected(true)
        constellation_radio_four.setChecked(true)
        constellation_radio_one.setTypeface(null, Typeface.NORMAL)
        constellation_radio_two.setTypeface(null, Typeface.NORMAL)
        constellation_radio_three.setTypeface(null, Typeface.NORMAL)
        constellation_radio_four.setTypeface(null, Typeface.BOLD)
        constellation_radio_five.setTypeface(null, Typeface.NORMAL)
        constellation_radio_one.setCompoundDrawables(null, null, null, null)
        constellation_radio_two.setCompoundDrawables(null, null, null, null)
        constellation_radio_three.setCompoundDrawables(null, null, null, null)
        constellation_radio_four.setCompoundDrawables(null, null, null, drawable)
        constellation_radio_five.setCompoundDrawables(null, null, null, null)

        star_sign_rating_1.setRating(astroFortuneBean?.result?.today?.summary?.toFloat() ?: 0f)
        star_sign_rating_2.setRating(astroFortuneBean?.result?.today?.love?.toFloat() ?: 0f)
        star_sign_rating_3.setRating(astroFortuneBean?.result?.today?.money?.toFloat() ?: 0f)
        star_sign_rating_4.setRating(astroFortuneBean?.result?.today?.career?.toFloat() ?: 0f)

        star_sign_progress.setProgress(astroFortuneBean?.result?.today?.health?.toInt() ?: 0)
        star_sign_progress_num.setText(
            "${
                (astroFortuneBean?.result?.today?.health
                    ?: 0).toDouble() / 5 * 100
            }%"
        )

        // A missing month block hides all five sections.
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.job)) {
            ll_employment_luck.visibility = View.GONE
        } else {
            ll_employment_luck.visibility = View.VISIBLE
            tv_employment_luck.setText("${astroFortuneBean?.result?.month?.job}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.love)) {
            ll_love_luck.visibility = View.GONE
        } else {
            ll_love_luck.visibility = View.VISIBLE
            tv_love_luck.setText("${astroFortuneBean?.result?.month?.love}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.money)) {
            ll_fortune_luck.visibility = View.GONE
        } else {
            ll_fortune_luck.visibility = View.VISIBLE
            tv_fortune_luck.setText("${astroFortuneBean?.result?.month?.money}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.career)) {
            ll_work_fortune.visibility = View.GONE
        } else {
            ll_work_fortune.visibility = View.VISIBLE
            tv_work_fortune.setText("${astroFortuneBean?.result?.month?.career}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.month?.health)) {
            ll_healthy_fortune.visibility = View.GONE
        } else {
            ll_healthy_fortune.visibility = View.VISIBLE
            tv_healthy_fortune.setText("${astroFortuneBean?.result?.month?.health}")
        }
    }

    // 今年运势
    private fun constellationRadioFive() {
        // Ratings and health use today and the sections use year. As with the week and month tabs,
        // the four text rows are not rewritten.
        constellation_radio_five.setSelected(true)
        constellation_radio_five.setChecked(true)
        constellation_radio_one.setTypeface(null, Typeface.NORMAL)
        constellation_radio_two.setTypeface(null, Typeface.NORMAL)
        constellation_radio_three.setTypeface(null, Typeface.NORMAL)
        constellation_radio_four.setTypeface(null, Typeface.NORMAL)
        constellation_radio_five.setTypeface(null, Typeface.BOLD)
        constellation_radio_one.setCompoundDrawables(null, null, null, null)
        constellation_radio_two.setCompoundDrawables(null, null, null, null)
        constellation_radio_three.setCompoundDrawables(null, null, null, null)
        constellation_radio_four.setCompoundDrawables(null, null, null, null)
        constellation_radio_five.setCompoundDrawables(null, null, null, drawable)

        star_sign_rating_1.setRating(astroFortuneBean?.result?.today?.summary?.toFloat() ?: 0f)
        star_sign_rating_2.setRating(astroFortuneBean?.result?.today?.love?.toFloat() ?: 0f)
        star_sign_rating_3.setRating(astroFortuneBean?.result?.today?.money?.toFloat() ?: 0f)
        star_sign_rating_4.setRating(astroFortuneBean?.result?.today?.career?.toFloat() ?: 0f)

        star_sign_progress.setProgress(astroFortuneBean?.result?.today?.health?.toInt() ?: 0)
        star_sign_progress_num.setText(
            "${
                (astroFortuneBean?.result?.today?.health
                    ?: 0).toDouble() / 5 * 100
            }%"
        )

        // A missing year block hides all five sections.
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.job)) {
            ll_employment_luck.visibility = View.GONE
        } else {
            ll_employment_luck.visibility = View.VISIBLE
            tv_employment_luck.setText("${astroFortuneBean?.result?.year?.job}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.love)) {
            ll_love_luck.visibility = View.GONE
        } else {
            ll_love_luck.visibility = View.VISIBLE
            tv_love_luck.setText("${astroFortuneBean?.result?.year?.love}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.money)) {
            ll_fortune_luck.visibility = View.GONE
        } else {
            ll_fortune_luck.visibility = View.VISIBLE
            tv_fortune_luck.setText("${astroFortuneBean?.result?.year?.money}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.career)) {
            ll_work_fortune.visibility = View.GONE
        } else {
            ll_work_fortune.visibility = View.VISIBLE
            tv_work_fortune.setText("${astroFortuneBean?.result?.year?.career}")
        }
        if (TextUtils.isEmpty(astroFortuneBean?.result?.year?.health)) {
            ll_healthy_fortune.visibility = View.GONE
        } else {
            ll_healthy_fortune.visibility = View.VISIBLE
            tv_healthy_fortune.setText("${astroFortuneBean?.result?.year?.health}")
        }
    }


    /**
     * Calls super first, then stops any fetch still running, so that the withContext(Main) render
     * cannot reach the removed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // A reply that arrives after the views are gone is dropped.
        fortuneJob?.cancel()
    }

    /**
     * Runs when a show or hide transaction changes this fragment. Each show calls init, which
     * returns at once after the first pass.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            init()
    }
}
