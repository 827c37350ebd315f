/*
 * Shows a bottom sheet whose rows the user reorders by long-press dragging them up or down. An
 * ItemTouchHelper callback passes each move to the view model, and new state comes back through
 * handleState into the list adapter; swiping is turned off. While a row is dragged or the list is
 * touched, the sheet's own drag is disabled so vertical gestures move the list instead of the
 * sheet. A picked-up row is lifted by animating its icon tint, scale, margins and elevation plus
 * the list's side padding, and this is reversed on release. On dismiss the view model is told and
 * an empty fragment result is posted under the request key given to newInstance.
 */
package com.velvofen.presentation.dapps.reorder

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvofen.R
import com.velvofen.databinding.SolxBottomSheetReorderBinding
import com.velvofen.presentation.base.fragment.BaseBottomSheet
import com.velvofen.presentation.dapps.dappsReorderDelegate
import com.velvofen.repository.SolXGlobalRepositoryScope
import com.velvofen.util.adapter.AsyncListDifferAdapter
import com.velvofen.util.ext.animateLongTapScale
import com.velvofen.util.ext.getColorByAttribute
import com.velvofen.util.ext.dp
import com.velvofen.util.ext.height
import com.velvofen.util.ext.noAnimation
import com.velvofen.util.ext.dpToPx
import com.velvofen.util.state.UiEvent

class ReorderBottomSheet : BaseBottomSheet<ReorderState>(R.layout.solx_bottom_sheet_reorder) {

    /**
     * Read only in onCreateDialog, to size the sheet from the pinned dapp count.
     */
    private val repository by lazy { SolXGlobalRepositoryScope.solXDappsRepository }

    /**
     * Created once per fragment instance; handleState replaces its items on every new state.
     */
    private val adapter = AsyncListDifferAdapter(dappsReorderDelegate())
    private val viewModelDelegate by viewModels<ReorderViewModel>()
    private val viewBinding by viewBinding(SolxBottomSheetReorderBinding::bind)

    /**
     * Drag flags allow only vertical moves, and swipe flags are 0, so rows can never be swiped
     * away.
     */
    private val touchCallback = object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        0
    ) {
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
        ): Boolean {
            // Positions are read at the moment of the move; the visible order changes only when
            // the view model publishes new items.
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            viewModel.onMove(from, to)
            // Returning true tells ItemTouchHelper the move was accepted, so it keeps the drag
            // going from the target's position.
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

        override fun isItemViewSwipeEnabled() = false

        override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(holder, actionState)

            // ItemTouchHelper calls this with ACTION_STATE_DRAG and the row on pickup, and with
            // ACTION_STATE_IDLE and a null holder on release, so the sheet is locked for the whole
            // drag and unlocked afterwards.
            val isActive = actionState == ItemTouchHelper.ACTION_STATE_DRAG
            setDraggable(!isActive)

            if (isActive && holder != null) {
                // Only the pickup is animated here; the reverse animation runs from clearView,
                // which still has the view holder.
                holder.itemView.animateDrag(viewBinding.recyclerView, isActive = true)
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.animateDrag(viewBinding.recyclerView, isActive = false)
        }
    }

    // Keeps the sheet from being dragged while the list is being touched
    private val itemTouchListener = object : RecyclerView.OnItemTouchListener {
        // Returning false means the list never steals the gesture; this only toggles sheet
        // dragging. DOWN locks the sheet, and UP or CANCEL unlock it, so a gesture that ends in
        // any normal way re-enables it.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> setDraggable(false)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> setDraggable(true)
            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    /**
     * Resolved from theme attributes on first use, which needs the fragment to be attached to a
     * context.
     */
    private val contentColorClear by lazy { requireContext().getColorByAttribute(R.attr.colorSolXLabel) }
    private val contentColorAnimated by lazy { requireContext().getColorByAttribute(R.attr.colorSolXAccentIndigo) }

    /**
     * Starts four animators that share one duration, and isActive picks the direction. Each one
     * starts from its fixed opposite endpoint, not the current value. The row layout must contain
     * both reorderImage and marginLayout.
     */
    private fun View.animateDrag(recyclerView: RecyclerView, duration: Long = 150, isActive: Boolean) {
        val reorderImage = findViewById<AppCompatImageView>(R.id.reorderImage)
        val start: Int
        val end: Int
        if (isActive) {
            start = contentColorClear
            end = contentColorAnimated
        } else {
            start = contentColorAnimated
            end = contentColorClear
        }
        // ArgbEvaluator blends each colour channel separately, so the icon tint fades between the
        // two theme colours.
        val colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), start, end)
        colorAnimator.duration = duration
        colorAnimator.addUpdateListener {
            reorderImage.setColorFilter(it.animatedValue as Int)
        }
        colorAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                colorAnimator.removeAllListeners()
            }
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        colorAnimator.start()

        // Grows the row to about 106 percent on pickup and returns it to normal size on release.
        animateLongTapScale(
            if (isActive) 1.0615f else 1f,
            duration
        )

        // Side padding goes 0 to 10dp on pickup and back on release; setPadding also sets the
        // list's top and bottom padding to 0 on every frame.
        val listPaddingDrag = 10.dp
        val listPaddingInactive = 0.dp
        val startPadding: Int
        val endPadding: Int
        if (isActive) {
            startPadding = listPaddingInactive
            endPadding = listPaddingDrag
        } else {
            startPadding = listPaddingDrag
            endPadding = listPaddingInactive
        }
        val listPaddingAnimator = ValueAnimator.ofInt(startPadding, endPadding)
        listPaddingAnimator.duration = duration
        listPaddingAnimator.addUpdateListener {
            val animatedValue = it.animatedValue as Int
            recyclerView.setPadding(animatedValue, 0, animatedValue, 0)
        }
        listPaddingAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                listPaddingAnimator.removeAllListeners()
            }
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        listPaddingAnimator.start()

        // Top and bottom margins both move 0 to 7dp, so a lifted row takes 14dp more height than
        // at rest.
        val topMarginInactive = 0.dp
        val topMarginDrag = 7.dp
        val startMargin: Int
        val endMargin: Int
        if (isActive) {
            startMargin = topMarginInactive
            endMargin = topMarginDrag
        } else {
            startMargin = topMarginDrag
            endMargin = topMarginInactive
        }

        val marginLayout = findViewById<ViewGroup>(R.id.marginLayout)
        val marginLayoutAnimator = ValueAnimator.ofInt(startMargin, endMargin)
        marginLayoutAnimator.duration = duration
        marginLayoutAnimator.addUpdateListener {
            val margin = it.animatedValue as Int
            marginLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = margin
                bottomMargin = margin
            }
        }
        marginLayoutAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                marginLayoutAnimator.removeAllListeners()
            }
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        marginLayoutAnimator.start()

        // Elevation is applied as translationZ, going 0 to 3dp on pickup and back on release.
        val elevationInactive = 0.0
        val elevationDrag = 3.dp.toDouble()
        val startElevation: Float
        val endElevation: Float
        if (isActive) {
            startElevation = elevationInactive.toFloat()
            endElevation = elevationDrag.toFloat()
        } else {
            startElevation = elevationDrag.toFloat()
            endElevation = elevationInactive.toFloat()
        }
        val elevationAnimator = ValueAnimator.ofFloat(startElevation, endElevation)
        elevationAnimator.duration = duration
        elevationAnimator.addUpdateListener {
            marginLayout.translationZ = it.animatedValue as Float
        }
        elevationAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            // Sets the starting elevation at once so the first frame doesn't show a value left
            // over from an earlier animation.
            override fun onAnimationStart(animation: Animator) {
                marginLayout.translationZ = if (isActive) 0f else elevationDrag.toFloat()
            }
        })
        elevationAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Pins the exact final elevation when the animation ends.
                marginLayout.translationZ = if (isActive) elevationDrag.toFloat() else 0f
                marginLayoutAnimator.removeAllListeners()
            }
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        elevationAnimator.start()
    }

    /**
     * Uses safe calls, so nothing happens if the dialog isn't a BottomSheetDialog or has no
     * design_bottom_sheet view.
     */
    private fun setDraggable(isDraggable: Boolean) {
        (dialog as? BottomSheetDialog)
            ?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { BottomSheetBehavior.from(it) }
            ?.isDraggable = isDraggable
    }

    override val viewModel: ReorderViewModel
        get() = viewModelDelegate

    override fun handleEvent(event: UiEvent) {
        super.handleEvent(event)
        // The base class handles the event first; any event that isn't a ReorderEvent stops here,
        // and EmptyEvent does nothing.
        when (event as? ReorderEvent ?: return) {
            ReorderEvent.EmptyEvent -> Unit
        }
    }

    override fun handleState(state: ReorderState) {
        adapter.setItems(state.items)
    }

    // Sheet height fits the header plus one row per pinned dapp
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 117dp plus 66dp per pinned dapp, converted to pixels; for example, 3 pinned dapps give
        // 117 + 198 = 315dp. The count is read only when the dialog is built, so later pin changes
        // don't resize the sheet.
        val contentHeight = requireContext().run {
            dpToPx((117 + (repository.dapps.filter { it.pinned }.size * 66)))
        }
        return super.onCreateDialog(savedInstanceState).height(this, contentHeight)
    }

    override fun onDestroyView() {
        // Removed before super so the binding and its RecyclerView are still available.
        viewBinding.recyclerView.removeOnItemTouchListener(itemTouchListener)
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The view model is notified before the result is posted.
        viewModel.onDismiss()
        // The empty bundle only signals that the sheet closed. This throws if the sheet wasn't
        // built through newInstance, because requireArguments or the !! fails when the key is
        // missing.
        parentFragmentManager.setFragmentResult(requireArguments().getString(REQUEST_KEY)!!, bundleOf())
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            closeImageButton.setOnClickListener {
                dismiss()
            }

            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = adapter
            recyclerView.noAnimation()
            // Added before ItemTouchHelper registers its own listener and never intercepts, so it
            // sees every gesture the helper sees.
            recyclerView.addOnItemTouchListener(itemTouchListener)

            ItemTouchHelper(touchCallback).attachToRecyclerView(recyclerView)
        }
    }

    companion object {
        private const val REQUEST_KEY = "request_key"
        /**
         * The request key is kept in arguments so it survives fragment recreation; onDismiss reads
         * it back.
         */
        fun newInstance(requestKey: String) = ReorderBottomSheet().apply {
            arguments = bundleOf(REQUEST_KEY to requestKey)
        }
    }
}
