/*
 * Shows a centred, full-width dialog where the user picks a client type: transfer, operation or
 * find-shop. The operation permissions are copied in onCreate, and onViewCreated uses them
 * together with the find-shop permission list to decide which entries are visible. A click calls
 * the matching callback on the registered listener and then dismisses the dialog. The listener
 * must be set through setClickListener after newInstance, because it is not saved across
 * recreation.
 */
package nortalix.puxiansheng.com.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import nortalix.puxiansheng.com.R
import nortalix.puxiansheng.com.base.AppConfig

class ClientTypeDialog : DialogFragment() {

    /**
     * This field is set only by setClickListener and cleared in onDestroy. If it is null, each
     * button just closes the dialog.
     */
    private var listener: ClickListener? = null
    /**
     * Only whether this list is empty is read, in onViewCreated.
     */
    private var opPermissions: MutableList<String>? = null

    companion object {
        fun newInstance(): ClientTypeDialog {
            return ClientTypeDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system recreates a shown dialog without its listener (rotation), so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(STYLE_NORMAL, R.style.LoadingDialogStyle)
        opPermissions = ArrayList()
        // A null permission list leaves opPermissions empty, which hides the operation entry.
        AppConfig.getOpPermissions()?.let { opPermissions?.addAll(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.new_dialog_client_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show the operation / find-shop entries depending on the user's permissions
        if (opPermissions?.size == 0) {
            // Without operation permission, the find-shop choice moves to the standalone
            // tv_type_findshop1, and the ll_findshop row stays hidden.
            view.findViewById<TextView>(R.id.tv_type_operation).visibility =View.GONE
            // indexOf returning -1 means the find-shop path is missing from the list. If
            // getFsPermissions returns null, the safe call yields null, which is not -1, so the
            // find-shop entry stays visible.
            if (AppConfig.getFsPermissions()?.indexOf("api/pxs/appbss/new_find_shop/all") == -1) {
                view.findViewById<View>(R.id.ll_findshop).visibility = View.GONE
                view.findViewById<View>(R.id.tv_type_findshop1).visibility = View.GONE
            } else {
                view.findViewById<View>(R.id.tv_type_findshop1).visibility = View.VISIBLE
                view.findViewById<View>(R.id.ll_findshop).visibility = View.GONE
            }
        } else {
            // With operation permission, tv_type_findshop1 is always hidden, and the ll_findshop
            // row alone decides whether find-shop shows.
            view.findViewById<TextView>(R.id.tv_type_operation).visibility =View.VISIBLE
            view.findViewById<View>(R.id.tv_type_findshop1).visibility = View.GONE
            if (AppConfig.getFsPermissions()?.indexOf("api/pxs/appbss/new_find_shop/all") == -1) view.findViewById<View>(R.id.ll_findshop).visibility = View.GONE
            else view.findViewById<View>(R.id.ll_findshop).visibility = View.VISIBLE
        }

        // Every entry runs its callback before dismiss, so the listener is still attached when it
        // is called.
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tv_type_transfer).setOnClickListener {
            listener?.OnTransferType()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_type_operation).setOnClickListener {
            listener?.OnOperationType()
            dismiss()
        }
        // Both find-shop views raise the same callback, so the result does not depend on which one
        // the permissions left visible.
        view.findViewById<View>(R.id.tv_type_findshop).setOnClickListener {
            listener?.OnFindShopType()
            dismiss()
        }
        view.findViewById<View>(R.id.tv_type_findshop1).setOnClickListener {
            listener?.OnFindShopType()
            dismiss()
        }
    }

    /**
     * The window exists only after the dialog is created, so its size and gravity are set here.
     * The transparent background leaves only the layout's own drawing visible.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.CENTER)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener means a destroyed dialog no longer holds a reference to its
        // caller.
        listener = null
    }

    /**
     * A newly created instance has no listener until this is called. It must be called again after
     * any recreation, because onCreate dismisses a restored dialog.
     */
    fun setClickListener(l: ClickListener) {
        listener = l
    }

    /**
     * There is one callback for each entry, and each is called at most once per dialog, since
     * every click also dismisses it.
     */
    interface ClickListener {
        fun OnFindShopType()
        fun OnTransferType()

        fun OnOperationType()
    }
}
