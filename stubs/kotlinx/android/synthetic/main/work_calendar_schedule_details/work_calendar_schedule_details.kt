// Stands in for the Kotlin synthetic view properties of layout work_calendar_schedule_details (the compiler plugin cannot run under Maven).
package kotlinx.android.synthetic.main.work_calendar_schedule_details

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xt.account.skypix.R

/**
 * Each read calls findViewById anew; the plugin's synthetic properties keep found views in a
 * per-activity cache.
 */
val Activity.schedule_details_rl_top: RelativeLayout get() = findViewById(R.id.schedule_details_rl_top)
val Activity.schedule_details_iv_back: ImageView get() = findViewById(R.id.schedule_details_iv_back)
val Activity.schedule_details_tv_title: TextView get() = findViewById(R.id.schedule_details_tv_title)
val Activity.schedule_details_tv_right_title: TextView get() = findViewById(R.id.schedule_details_tv_right_title)
val Activity.schedule_details_name: TextView get() = findViewById(R.id.schedule_details_name)
val Activity.schedule_details_time: TextView get() = findViewById(R.id.schedule_details_time)
val Activity.schedule_details_remind_tip: TextView get() = findViewById(R.id.schedule_details_remind_tip)
val Activity.schedule_details_remind_time: TextView get() = findViewById(R.id.schedule_details_remind_time)
val Activity.schedule_details_repeat_tip: TextView get() = findViewById(R.id.schedule_details_repeat_tip)
val Activity.schedule_details_category_tip: TextView get() = findViewById(R.id.schedule_details_category_tip)
val Activity.schedule_details_tip_switch: ImageView get() = findViewById(R.id.schedule_details_tip_switch)
val Activity.schedule_details_switch_tip: TextView get() = findViewById(R.id.schedule_details_switch_tip)
val Activity.schedule_details_delete: TextView get() = findViewById(R.id.schedule_details_delete)
