/*
 * Request body of getFeedResult, carrying only the content text.
 */
package com.xt.account.skypix.bean

class WCFeedbackBean(val content: String)
