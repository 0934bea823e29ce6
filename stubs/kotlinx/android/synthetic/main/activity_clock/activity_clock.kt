// Stands in for the Kotlin synthetic view properties of layout activity_clock (the compiler plugin cannot run under Maven).
package kotlinx.android.synthetic.main.activity_clock

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xt.account.skypix.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView

val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_add: TextView get() = findViewById(R.id.tv_add)
val Activity.iv_center: ImageView get() = findViewById(R.id.iv_center)
val Activity.tv_text: TextView get() = findViewById(R.id.tv_text)
val Activity.rv_month_bill: SwipeRecyclerView get() = findViewById(R.id.rv_month_bill)
