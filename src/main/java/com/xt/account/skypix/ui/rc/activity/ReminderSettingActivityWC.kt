/*
 * Lets the user pick reminder options and returns the checked ones as a list of RemindSettingBean
 * under "remindSettingList". initView builds one CheckBox per option: the fixed types 1..8, plus
 * any type-9 custom entries from the incoming list. Each box is stored with its bean in rows,
 * which both the check listeners and the right button read. Type 1 excludes every other choice,
 * while the other types may be combined.
 */
package com.xt.account.skypix.ui.rc.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseActivity
import com.xt.account.skypix.ui.rc.RemindSettingBean

/**
 * 提醒设置：可多选，"不提醒"与其他提醒互斥
 */
class ReminderSettingActivityWC : WCBaseActivity() {
    /**
     * Each built box paired with the bean it shows, in display order; filled once in initView.
     */
    private val rows = ArrayList<Pair<CheckBox, RemindSettingBean>>()

    override fun setLayoutId() = R.layout.screen_reminder_setting

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun initView(savedInstanceState: Bundle?) {
        val given = intent.getSerializableExtra(EXTRA) as? ArrayList<RemindSettingBean> ?: ArrayList()
        // Fixed options are built from their type alone, so only the custom type-9 beans keep the
        // data passed in. For example, a given list of types [3, 9] yields boxes for 1..8 plus
        // that one custom entry.
        val beans = (1..8).map { RemindSettingBean(it) } + given.filter { it.type == 9 }
        val container = findViewById<LinearLayout>(R.id.screen_reminder_list)
        for (bean in beans) {
            val box = CheckBox(this)
            box.text = label(bean)
            box.textSize = 16f
            box.setPadding(0, 24, 0, 24)
            // Custom entries always start checked; a fixed type starts checked when any given bean
            // has the same type.
            box.isChecked = bean.type == 9 || given.any { it.type == bean.type }
            // Checking type 1 unchecks every other box, and checking any other box unchecks type
            // 1. Unchecking a box does nothing here, so the cascaded unchecks stop after one step.
            box.setOnCheckedChangeListener { _, checked ->
                if (checked) rows.forEach { (other, otherBean) ->
                    if (other !== box && (otherBean.type == 1 || bean.type == 1)) other.isChecked = false
                }
            }
            container.addView(box)
            rows.add(box to bean)
        }
        findViewById<View>(R.id.screen_back).setOnClickListener { finish() }
        findViewById<View>(R.id.screen_right).setOnClickListener {
            // The result keeps display order: fixed types ascending, then the custom entries.
            val result = ArrayList(rows.filter { it.first.isChecked }.map { it.second })
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA, result))
            finish()
        }
    }

    override fun initData() {
    }

    /**
     * Custom labels take their unit from customType: 1 is minutes, 2 is hours, and anything else
     * is days.
     */
    private fun label(bean: RemindSettingBean) = when (bean.type) {
        1 -> "不提醒"
        2 -> "正点提醒"
        3 -> "5分钟前提醒"
        4 -> "10分钟前提醒"
        5 -> "30分钟前提醒"
        6 -> "1小时前提醒"
        7 -> "1天前提醒"
        8 -> "3天前提醒"
        else -> when (bean.customType) {
            1 -> "${bean.data}分钟前提醒"
            2 -> "${bean.data}小时前提醒"
            else -> "${bean.data}天前提醒"
        }
    }

    companion object {
        private const val EXTRA = "remindSettingList"

        fun actionStart(activity: Activity, requestCode: Int, list: MutableList<RemindSettingBean>?) {
            val intent = Intent(activity, ReminderSettingActivityWC::class.java)
            intent.putExtra(EXTRA, ArrayList(list ?: mutableListOf()))
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
