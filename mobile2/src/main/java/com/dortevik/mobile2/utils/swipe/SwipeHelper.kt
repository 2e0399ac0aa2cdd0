/*
 * The class is its own ItemTouchHelper callback, registered with no drag directions, so rows can
 * be swiped but never reordered. Nothing responds until attach binds the helper to a list. For
 * each row, getSwipeDirs decides whether a swipe may start and onSwiped routes the finished
 * direction. onChildDraw paints the row's SwipeData on the strip the row has uncovered, then
 * leaves the row's movement to the library.
 */
package com.dortevik.mobile2.utils.swipe

import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe on the rows of a list in the given ItemTouchHelper directions. A row that is a
 * SwipeElementsProvider shows its SwipeData under the swiped row; a row that is a
 * SwipeCompletingListener is told when the swipe completes and can turn swiping off.
 */
class SwipeHelper(swipeDirs: Int) : ItemTouchHelper.SimpleCallback(0, swipeDirs) {

    private val itemTouchHelper = ItemTouchHelper(this)

    fun attach(recyclerView: RecyclerView) {
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Asked per row when a swipe starts, so a row can switch swiping on and off while shown;
        // returning 0 blocks both directions.
        if (viewHolder is SwipeCompletingListener && viewHolder.isSwipeDisabled()) return 0
        return super.getSwipeDirs(recyclerView, viewHolder)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Rows that are not listeners finish the swipe with no callback.
        val listener = viewHolder as? SwipeCompletingListener ?: return
        when (direction) {
            // START is handled as a left swipe and END as a right swipe.
            ItemTouchHelper.LEFT, ItemTouchHelper.START -> listener.onSwipingLeftCompleted()
            ItemTouchHelper.RIGHT, ItemTouchHelper.END -> listener.onSwipingRightCompleted()
        }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val provider = viewHolder as? SwipeElementsProvider
        val data = when {
            // dX is the row's horizontal offset, and 0 means the row is at rest, so nothing is
            // painted.
            provider == null || dX == 0f -> null
            dX < 0 -> provider.getSwipingLeftData()
            else -> provider.getSwipingRightData()
        }
        if (data != null) {
            val item = viewHolder.itemView
            // The band covers only the exposed strip: for dX = -120 on a row spanning 0..1080, it
            // spans 960..1080.
            val left = if (dX < 0) item.right + dX.toInt() else item.left
            val right = if (dX < 0) item.right else item.left + dX.toInt()
            val background = ColorDrawable(ContextCompat.getColor(recyclerView.context, data.backgroundColor))
            background.setBounds(left, item.top, right, item.bottom)
            background.draw(c)
            data.drawable?.let { icon ->
                val margin = (item.height - icon.intrinsicHeight) / 2
                val iconLeft = if (dX < 0) item.right - margin - icon.intrinsicWidth else item.left + margin
                icon.setBounds(iconLeft, item.top + margin, iconLeft + icon.intrinsicWidth, item.top + margin + icon.intrinsicHeight)
                icon.draw(c)
            }
        }
        // The library applies dX and dY as the row's translation, which moves the row off the
        // painted background.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
