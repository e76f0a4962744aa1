/*
 * Asks for a PIN or password, compares the typed text with the host's current secret, and on a
 * match reports the item's type and time stamp through UnlockCallback and closes. The host
 * activity must implement UnlockCallback, which is checked on attach, and the dialog's arguments
 * come from newInstance. A mismatch keeps the dialog open, marks the field with an error and, when
 * the pass_hint setting is on, shows the stored hint in a toast.
 */
package ru.ixsanex.notes.security

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import app.search.callback.UnlockCallback
import com.google.android.material.textfield.TextInputLayout
import ru.ixsanex.notes.App
import ru.ixsanex.notes.R

/**
 * PatternDialog's twin for a PIN (type 2) or password (type 3): the host is told of the picked
 * item only when the typed text matches its stored query.
 */
class PasswordDialog : AppCompatDialogFragment() {
    /**
     * The host activity. Its secret is read again on every check, so a secret changed while the
     * dialog is open is the one compared.
     */
    private lateinit var callback: UnlockCallback

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails on attach rather than on the first check when the host cannot receive the result.
        callback = context as? UnlockCallback ?: throw ClassCastException("$activity must implement UnlockCallback")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val type = requireArguments().getInt("type")
        val view = View.inflate(requireContext(), R.layout.dialog_security_password, null)
        val field = view.findViewById<TextInputLayout>(R.id.edt_password)
        val editText = field.editText!!
        // Only a PIN (type 2) gets a digit keyboard with masked input; other types keep the
        // layout's own input type.
        if (type == 2) editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // Shared by the OK button and the keyboard action. The comparison is exact, so "1234 "
        // does not match a secret of "1234".
        val check = {
            if (editText.text.toString() == callback.secret) {
                // Read as Long? because newInstance may store a null time stamp in the bundle, and
                // that null is passed on as it is.
                callback.onUnlocked(type, requireArguments().get("timeStamp") as Long?)
                dismiss()
            } else {
                field.error = getString(R.string.security_error_password)
                // With no hint stored, the empty default still shows a toast reading only the
                // title and ": ".
                if (App.getSettings().getBoolean("pass_hint", false)) {
                    val hint = App.getSettings().getString("password_hint", "")
                    Toast.makeText(context, getString(R.string.security_password_hint_title) + ": " + hint, Toast.LENGTH_LONG).show()
                }
            }
        }
        view.findViewById<View>(R.id.btn_ok).setOnClickListener { check() }
        // Returns true for any action id, so the keyboard's action is always consumed by the
        // check.
        editText.setOnEditorActionListener { _, _, _ -> check(); true }
        // OK lives in the inflated layout, not as a dialog button, so a wrong entry does not close
        // the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(if (type == 2) R.string.pin_title else R.string.password_title)
            .setView(view)
            .create()
    }

    companion object {
        /**
         * The values go in the arguments bundle, so they are still there when the fragment is
         * recreated.
         */
        @JvmStatic
        fun newInstance(type: Int, timeStamp: Long?) =
            PasswordDialog().apply { arguments = bundleOf("type" to type, "timeStamp" to timeStamp) }
    }
}
