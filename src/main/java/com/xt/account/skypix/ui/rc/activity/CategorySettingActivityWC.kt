/*
 * Lets the user pick a schedule category from a three-column grid and hands the choice back to the
 * screen that opened it. The grid shows six fixed entries first, then the custom categories
 * returned by ScheduleUtils. Callers launch it through actionStart, which stores the current id
 * and label in companion fields. The activity reads and updates those same fields, then returns
 * them as extras when the right title view is confirmed. The first tile opens a dialog that adds a
 * custom category, any other tile selects itself, and a long press on a custom tile edits it,
 * saves it, rebuilds the list and posts the edited bean on EventBus.
 */
package com.xt.account.skypix.ui.rc.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.xt.account.skypix.R
import com.xt.account.skypix.ui.base.WCBaseActivity
import com.xt.account.skypix.ui.rc.CategorySettingBean
import com.xt.account.skypix.ui.rc.ScheduleUtils
import com.xt.account.skypix.ui.rc.adapter.CategorySettingAdapter
import com.xt.account.skypix.ui.rc.dialog.CustomCategoryDialog
import com.xt.account.skypix.ui.rc.dialog.UpdateCategoryDialog
import com.xt.account.skypix.util.RxUtils
import com.xt.account.skypix.util.StatusBarUtil

import org.greenrobot.eventbus.EventBus

class CategorySettingActivityWC : WCBaseActivity() {
    var customCategoryDialog: CustomCategoryDialog? = null
    var updateCategoryDialog: UpdateCategoryDialog? = null
    var categorySettingAdapter: CategorySettingAdapter = CategorySettingAdapter()
    /**
     * Backing list for the grid, so a tile's position is also its index here. It is handed whole
     * to setList each time it changes.
     */
    var categorySettingList: MutableList<CategorySettingBean> = ArrayList()
    override fun setLayoutId(): Int {
        return R.layout.activity_category_setting
    }

    /**
     * Fills indices 0 to 5 with the fixed entries, whose ids equal their positions, then appends
     * the stored custom categories after them.
     */
    override fun initData() {
        categorySettingList.add(CategorySettingBean(0, R.mipmap.category_custom, "自定义"))
        categorySettingList.add(CategorySettingBean(1, R.mipmap.category_life, "生活"))
        categorySettingList.add(CategorySettingBean(2, R.mipmap.category_birthday, "生日"))
        categorySettingList.add(CategorySettingBean(3, R.mipmap.category_work, "工作"))
        categorySettingList.add(CategorySettingBean(4, R.mipmap.category_study, "学习"))
        categorySettingList.add(CategorySettingBean(5, R.mipmap.category_entertainment, "娱乐"))
        categorySettingList.addAll(ScheduleUtils.getCategoryList())
        categorySettingAdapter.setList(categorySettingList)
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_category_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        // Returns the selection with RESULT_OK. If no tile was tapped, the extras carry whatever
        // actionStart stored, or -1 and an empty string if it was never called.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_right_title), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val resultIntent = Intent()
                resultIntent.putExtra("categoryId", categoryId)
                resultIntent.putExtra("categoryString", categoryString)
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        })
        findViewById<RecyclerView>(R.id.category_setting_recycler).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.category_setting_recycler).adapter = categorySettingAdapter
        // Marks the incoming selection before any tap so the adapter can highlight it.
        categorySettingAdapter.setCategoryId(categoryId)
        categorySettingAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Position 0 is the add tile, not a category, so tapping it never changes the
                // selection.
                if (position == 0) {
                    // Caps the list at 21 entries, which is 15 custom ones. With 14 custom entries
                    // the size is 20, so one more is allowed and the size becomes 21; the next tap
                    // only shows the toast.
                    if (categorySettingList.size > 20) {
                        Toast.makeText(this@CategorySettingActivityWC, "自定义已达上限", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        customCategoryDialog = CustomCategoryDialog(this@CategorySettingActivityWC)
                        customCategoryDialog?.setOnSelectButtonListener(object : CustomCategoryDialog.OnSelectButtonListener {
                            override fun sure(category: String) {
                                val categorySettingBean =
                                    CategorySettingBean(categorySettingList.size, R.mipmap.category_custom, category)
                                ScheduleUtils.insertCategory(categorySettingBean)
                                categorySettingList.add(categorySettingBean)
                                categorySettingAdapter.setList(categorySettingList)
                            }
                        })
                        customCategoryDialog?.show()
                        categorySettingAdapter.notifyItemChanged(0)
                    }
                } else {
                    // The stored id is the grid position, not the bean's own id field.
                    categoryId = position
                    categoryString = categorySettingAdapter.data[position].data
                    categorySettingAdapter.setCategoryId(categoryId)
                    // A full refresh redraws both the newly selected tile and the one that was
                    // highlighted before.
                    categorySettingAdapter.notifyDataSetChanged()
                }
            }
        })
        categorySettingAdapter.setOnItemLongClickListener(object : OnItemLongClickListener {
            override fun onItemLongClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ): Boolean {
                // the first six entries are built-in categories and cannot be edited
                if (position > 5) {
                    updateCategoryDialog = UpdateCategoryDialog(this@CategorySettingActivityWC,
                        categorySettingAdapter.data[position])
                    updateCategoryDialog?.setOnSelectButtonListener(object : UpdateCategoryDialog.OnSelectButtonListener {
                        override fun sure(category: CategorySettingBean) {
                            ScheduleUtils.updateCategory(category)
                            // Rebuilds the list from the fixed entries plus a fresh read of the
                            // stored categories, so the grid shows the value just saved.
                            categorySettingList.clear()
                            categorySettingList.add(CategorySettingBean(0, R.mipmap.category_custom, "自定义"))
                            categorySettingList.add(CategorySettingBean(1, R.mipmap.category_life, "生活"))
                            categorySettingList.add(CategorySettingBean(2, R.mipmap.category_birthday, "生日"))
                            categorySettingList.add(CategorySettingBean(3, R.mipmap.category_work, "工作"))
                            categorySettingList.add(CategorySettingBean(4, R.mipmap.category_study, "学习"))
                            categorySettingList.add(CategorySettingBean(5, R.mipmap.category_entertainment, "娱乐"))
                            categorySettingList.addAll(ScheduleUtils.getCategoryList())
                            // Makes the edited tile the current selection, using the position
                            // captured by the long press.
                            categoryId = position
                            categoryString = categorySettingAdapter.data[position].data
                            categorySettingAdapter.setCategoryId(categoryId)
                            categorySettingAdapter.setList(categorySettingList)
                            // Broadcasts the edited bean so any EventBus subscriber can react to
                            // the changed category.
                            EventBus.getDefault().post(category)
                        }
                    })
                    updateCategoryDialog?.show()
                }
                return false
            }
        })
    }


    companion object {
        @JvmField
        var categoryId: Int = -1
        @JvmField
        var categoryString: String = ""
        /**
         * Sets both fields before launching, so the new screen starts with the caller's current
         * choice highlighted. The result arrives in the caller's onActivityResult under
         * requestCode.
         */
        fun actionStart(activity: Activity, requestCode: Int, categoryId: Int, category: String) {
            Companion.categoryId = categoryId
            Companion.categoryString = category
            activity.startActivityForResult(Intent(activity, CategorySettingActivityWC::class.java),
                requestCode)
        }

    }
}
