/*
 * Reads and writes one boolean agreement flag through the "app_config" SPUtils instance.
 */
package app.privacy.consent.store

import com.xt.account.skypix.util.SPUtils

object agreement {
    fun getAgreementStatus() : Boolean = SPUtils.getInstance("app_config").getBoolean("agreement_status", false)
    /**
     * Uses the same instance name and key as the getter, so both must change together.
     */
    fun setAgreementStatus(status: Boolean) {
        SPUtils.getInstance("app_config").put("agreement_status", status)
    }


}
