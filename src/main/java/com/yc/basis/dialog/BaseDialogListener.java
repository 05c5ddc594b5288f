/*
 * Callback for a dialog's confirm action, given an object chosen by the dialog.
 */
package com.yc.basis.dialog;

public interface BaseDialogListener {
    void ok(Object o);
}
