/*
 * User data returned by login and getToken; phone may be null.
 */
package com.xt.account.skypix.bean

class WCUserBean(val token: String, val phone: String?)
