/*
 * Lists the signs from StarTools with icon, name and date range, and highlights the saved choice.
 * On tap, it stores index + 1 under "star_position", sets RESULT_OK and finishes. The rows are
 * built in initData, while initView only wires the back button.
 */
package com.xt.account.skypix.ui.start

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseActivity
import com.xt.account.skypix.util.MmkvUtil

/**
 * 选择星座：保存 "star_position"（列表下标 + 1）后关闭
 */
class QHStarSelectActivityHLWC : WCBaseActivity() {

    override fun setLayoutId() = R.layout.screen_star_select

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.screen_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val container = findViewById<LinearLayout>(R.id.screen_star_list)
        // A stored 0 is read as position 3, so with nothing saved the third row, 白羊座, is
        // highlighted.
        val current = MmkvUtil.getInt("star_position").let { if (it == 0) 3 else it }
        StarTools.getList()?.forEachIndexed { index, star ->
            val row = LayoutInflater.from(this).inflate(R.layout.screen_star_item, container, false)
            star.iconId?.let { row.findViewById<ImageView>(R.id.screen_star_icon).setImageResource(it) }
            row.findViewById<TextView>(R.id.screen_star_name).text = star.name
            row.findViewById<TextView>(R.id.screen_star_time).text = star.time
            // Positions are 1-based: row index 0 matches position 1.
            if (index + 1 == current) row.setBackgroundColor(0xFFE6FAF6.toInt())
            row.setOnClickListener {
                MmkvUtil.set("star_position", index + 1)
                setResult(Activity.RESULT_OK)
                finish()
            }
            container.addView(row)
        }
    }
}
