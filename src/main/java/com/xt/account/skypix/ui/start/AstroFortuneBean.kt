/*
 * Holds one sign's horoscope reply: msg, plus result, which groups a Day reading for today and
 * tomorrow and Period readings for week, month and year. Every field is nullable with a null
 * default, so any missing part stays null.
 */
package com.xt.account.skypix.ui.start

/** Reply of the horoscope service for one sign. */
class AstroFortuneBean(var msg: String? = null, var result: Fortunes? = null) {
    class Fortunes(
        var today: Day? = null, var tomorrow: Day? = null,
        var week: Period? = null, var month: Period? = null, var year: Period? = null
    )

    /** summary, love, money and career hold 0..5. */
    class Day(
        var summary: String? = null, var love: String? = null, var money: String? = null,
        var career: String? = null, var health: Int? = null, var star: String? = null,
        var color: String? = null, var number: String? = null, var presummary: String? = null
    )

    /**
     * Unlike Day, every Period field is text, health included.
     */
    class Period(
        var job: String? = null, var love: String? = null, var money: String? = null,
        var career: String? = null, var health: String? = null
    )
}
