// Stands in for the binder helper that keeps SwipeRevealLayout rows open or closed by id across rebinds.
package swipe.layout.binder

import com.chauthai.swipereveallayout.SwipeRevealLayout

class SwipeBinderHelper {
    private val opened = HashSet<String>()
    private val layouts = HashMap<String, SwipeRevealLayout>()
    private var openOnlyOne = false

    fun setOpenOnlyOne(openOnlyOne: Boolean) { this.openOnlyOne = openOnlyOne }

    fun bind(layout: SwipeRevealLayout, id: String) {
        layouts.values.removeAll { it === layout }
        layouts[id] = layout
        layout.onStateChange = null
        layout.restore(id in opened)
        layout.onStateChange = { open ->
            if (open) {
                if (openOnlyOne) (opened - id).forEach { closeLayout(it) }
                opened.add(id)
            } else {
                opened.remove(id)
            }
        }
    }

    fun closeLayout(id: String) {
        opened.remove(id)
        layouts[id]?.close(true)
    }
}
