// Stands in for the outside FragmentTransaction calls AddActivityWC.releaseFragment makes.
package com.xt.account.skypix.ui.rc.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

fun FragmentTransaction.爩颱(fragment: Fragment): FragmentTransaction = hide(fragment)

fun FragmentTransaction.貜貜糴蠶鼕蠶糴(fragment: Fragment): FragmentTransaction = remove(fragment)

fun FragmentTransaction.鬚蠶矡糴(): Int = commit()
