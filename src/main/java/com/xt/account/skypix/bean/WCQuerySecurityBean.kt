/*
 * Reply data of getQuerySecurity; privacyPassword may be null.
 */
package com.xt.account.skypix.bean

class WCQuerySecurityBean(val privacyPassword: String?)
