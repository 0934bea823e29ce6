/*
 * Tests for non-emptiness: null is empty, and strings, collections, maps and object arrays go by
 * size. Any other value counts as non-empty, even an empty IntArray.
 */
package com.xt.account.skypix.util

object ObjectUtils {
    fun isNotEmpty(obj: Any?): Boolean = when (obj) {
        null -> false
        is CharSequence -> obj.isNotEmpty()
        is Collection<*> -> obj.isNotEmpty()
        is Map<*, *> -> obj.isNotEmpty()
        is Array<*> -> obj.isNotEmpty()
        else -> true
    }
}
