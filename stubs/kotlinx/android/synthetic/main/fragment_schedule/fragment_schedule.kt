// Stands in for the Kotlin synthetic view properties of layout fragment_schedule (the compiler plugin cannot run under Maven).
package kotlinx.android.synthetic.main.fragment_schedule

import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.xt.account.skypix.R

val Fragment.rl_schedule_top: RelativeLayout get() = requireView().findViewById(R.id.rl_schedule_top)
val Fragment.rcv_schedule_list: RecyclerView get() = requireView().findViewById(R.id.rcv_schedule_list)
val Fragment.ll_schedule_empty: LinearLayout get() = requireView().findViewById(R.id.ll_schedule_empty)
val Fragment.tv_title: TextView get() = requireView().findViewById(R.id.tv_title)
val Fragment.tv_tip: TextView get() = requireView().findViewById(R.id.tv_tip)
val Fragment.tv_right_title: TextView get() = requireView().findViewById(R.id.tv_right_title)
