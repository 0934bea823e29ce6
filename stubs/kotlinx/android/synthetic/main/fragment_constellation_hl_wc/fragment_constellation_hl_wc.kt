// Stands in for the Kotlin synthetic view properties of layout fragment_constellation_hl_wc (the compiler plugin cannot run under Maven).
package kotlinx.android.synthetic.main.fragment_constellation_hl_wc

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.xt.account.skypix.R

/**
 * Each property looks the view up again through requireView(), which throws IllegalStateException
 * before the fragment's view exists or after it is gone; the plugin's synthetic properties cache
 * found views and give null when the fragment has no view.
 */
val Fragment.rl_constellation_top: RelativeLayout get() = requireView().findViewById(R.id.rl_constellation_top)
val Fragment.tv_star_setting: TextView get() = requireView().findViewById(R.id.tv_star_setting)
val Fragment.constellation_radio_group: RadioGroup get() = requireView().findViewById(R.id.constellation_radio_group)
val Fragment.constellation_radio_one: RadioButton get() = requireView().findViewById(R.id.constellation_radio_one)
val Fragment.constellation_radio_two: RadioButton get() = requireView().findViewById(R.id.constellation_radio_two)
val Fragment.constellation_radio_three: RadioButton get() = requireView().findViewById(R.id.constellation_radio_three)
val Fragment.constellation_radio_four: RadioButton get() = requireView().findViewById(R.id.constellation_radio_four)
val Fragment.constellation_radio_five: RadioButton get() = requireView().findViewById(R.id.constellation_radio_five)
val Fragment.star_sign_icon: ImageView get() = requireView().findViewById(R.id.star_sign_icon)
val Fragment.star_sign_name: TextView get() = requireView().findViewById(R.id.star_sign_name)
val Fragment.star_sign_time: TextView get() = requireView().findViewById(R.id.star_sign_time)
val Fragment.star_sign_rating_1: RatingBar get() = requireView().findViewById(R.id.star_sign_rating_1)
val Fragment.star_sign_rating_2: RatingBar get() = requireView().findViewById(R.id.star_sign_rating_2)
val Fragment.star_sign_rating_3: RatingBar get() = requireView().findViewById(R.id.star_sign_rating_3)
val Fragment.star_sign_rating_4: RatingBar get() = requireView().findViewById(R.id.star_sign_rating_4)
val Fragment.star_sign_progress: ProgressBar get() = requireView().findViewById(R.id.star_sign_progress)
val Fragment.star_sign_progress_num: TextView get() = requireView().findViewById(R.id.star_sign_progress_num)
val Fragment.ll_employment_luck: LinearLayout get() = requireView().findViewById(R.id.ll_employment_luck)
val Fragment.tv_employment_luck: TextView get() = requireView().findViewById(R.id.tv_employment_luck)
val Fragment.ll_love_luck: LinearLayout get() = requireView().findViewById(R.id.ll_love_luck)
val Fragment.tv_love_luck: TextView get() = requireView().findViewById(R.id.tv_love_luck)
val Fragment.ll_fortune_luck: LinearLayout get() = requireView().findViewById(R.id.ll_fortune_luck)
val Fragment.tv_fortune_luck: TextView get() = requireView().findViewById(R.id.tv_fortune_luck)
val Fragment.ll_work_fortune: LinearLayout get() = requireView().findViewById(R.id.ll_work_fortune)
val Fragment.tv_work_fortune: TextView get() = requireView().findViewById(R.id.tv_work_fortune)
val Fragment.ll_healthy_fortune: LinearLayout get() = requireView().findViewById(R.id.ll_healthy_fortune)
val Fragment.tv_healthy_fortune: TextView get() = requireView().findViewById(R.id.tv_healthy_fortune)
val Fragment.ll_star_sign_5: TextView get() = requireView().findViewById(R.id.ll_star_sign_5)
val Fragment.ll_star_sign_6: TextView get() = requireView().findViewById(R.id.ll_star_sign_6)
val Fragment.ll_star_sign_7: TextView get() = requireView().findViewById(R.id.ll_star_sign_7)
val Fragment.star_sign_content: TextView get() = requireView().findViewById(R.id.star_sign_content)
