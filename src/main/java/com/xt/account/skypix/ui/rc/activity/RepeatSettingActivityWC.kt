/*
 * Shows seven repeat choices for a schedule, labelled from its begin date, and returns the tapped
 * choice under "repeatSettingState" with RESULT_OK. The position in labels is the state value,
 * 0..6. actionStart passes the current state and the begin date; the back button finishes without
 * a result.
 */
package com.xt.account.skypix.ui.rc.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseActivity
import com.xt.account.skypix.ui.rc.ZSLunarUtil
import com.xt.account.skypix.util.DateUtils

/**
 * 重复设置：0 不重复 … 6 农历每年，选中即返回
 */
class RepeatSettingActivityWC : WCBaseActivity() {

    override fun setLayoutId() = R.layout.screen_repeat_setting

    override fun initView(savedInstanceState: Bundle?) {
        // Missing extras fall back to year 0, month 1 and day 1.
        val y = intent.getIntExtra("beginYear", 0)
        val m = intent.getIntExtra("beginMonth", 1)
        val d = intent.getIntExtra("beginDay", 1)
        val lunar = ZSLunarUtil.solarToLunar(y, m, d)
        // This order fixes the state numbers. For example, begin month 3, day 5 labels state 3 as
        // 每月5日 and state 4 as 每年3月5日; state 5 uses only lunar[1].
        val labels = listOf(
            "不重复", "每天", "每${DateUtils.getWeek(y, m, d)}", "每月${d}日", "每年${m}月${d}日",
            "农历每月${lunar[1]}", "农历每年${lunar[0]}${lunar[1]}"
        )
        val group = findViewById<RadioGroup>(R.id.screen_repeat_group)
        val current = intent.getIntExtra("repeatState", 0)
        labels.forEachIndexed { state, text ->
            val button = RadioButton(this)
            button.id = View.generateViewId()
            button.text = text
            button.textSize = 16f
            button.setPadding(0, 24, 0, 24)
            group.addView(button)
            // A repeatState outside 0..6 leaves no button checked.
            if (state == current) button.isChecked = true
            // Tapping any button, the current one included, returns at once; there is no separate
            // confirm step.
            button.setOnClickListener {
                setResult(Activity.RESULT_OK, Intent().putExtra("repeatSettingState", state))
                finish()
            }
        }
        findViewById<View>(R.id.screen_back).setOnClickListener { finish() }
    }

    override fun initData() {
    }

    companion object {
        fun actionStart(
            activity: Activity, requestCode: Int, repeatState: Int,
            beginYear: Int, beginMonth: Int, beginDay: Int
        ) {
            val intent = Intent(activity, RepeatSettingActivityWC::class.java)
                .putExtra("repeatState", repeatState).putExtra("beginYear", beginYear)
                .putExtra("beginMonth", beginMonth).putExtra("beginDay", beginDay)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
