/*
 * Holds the sign table as StarItem rows of icon resource, name and month.day range text. The fixed
 * order of the list is what the stored "star_position" values index into.
 */
package com.xt.account.skypix.ui.start

import com.xt.account.skypix.R

/**
 * All three fields are nullable, though getList fills every one.
 */
class StarItem(val iconId: Int?, val name: String?, val time: String?)

object StarTools {
    /** The twelve signs; position p (1..12) is sign (p + 9) % 12 + 1, so the list starts at 水瓶座. */
    fun getList(): List<StarItem> = listOf(
        StarItem(R.drawable.star_aquarius, "水瓶座", "1.20-2.18"),
        StarItem(R.drawable.star_pisces, "双鱼座", "2.19-3.20"),
        StarItem(R.drawable.star_aries, "白羊座", "3.21-4.19"),
        StarItem(R.drawable.star_taurus, "金牛座", "4.20-5.20"),
        StarItem(R.drawable.star_gemini, "双子座", "5.21-6.21"),
        StarItem(R.drawable.star_cancer, "巨蟹座", "6.22-7.22"),
        StarItem(R.drawable.star_leo, "狮子座", "7.23-8.22"),
        StarItem(R.drawable.star_virgo, "处女座", "8.23-9.22"),
        StarItem(R.drawable.star_libra, "天秤座", "9.23-10.23"),
        StarItem(R.drawable.star_scorpio, "天蝎座", "10.24-11.22"),
        StarItem(R.drawable.star_sagittarius, "射手座", "11.23-12.21"),
        StarItem(R.drawable.star_capricorn, "摩羯座", "12.22-1.19")
    )
}
