/*
 * Confirm dialog with a message and two buttons: the cancel text just closes it, and the OK text
 * reports to the listener and then closes.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.widget.TextView;

import com.yc.basis.R;

public class CommonDialog extends BaseDialog {

    private TextView desc, cancel, ok;
    /**
     * Must be set before OK is tapped, because the OK handler calls it directly.
     */
    private BaseDialogListener listener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_common);
        desc = findViewById(R.id.tv_dialog_common_desc);
        cancel = findViewById(R.id.tv_dialog_common_cancel);
        ok = findViewById(R.id.tv_dialog_common_ok);
        cancel.setOnClickListener(v -> myDismiss());
        ok.setOnClickListener(v -> {
            // The dialog itself is passed as the object, and the listener runs before the dialog
            // closes.
            listener.ok(this);
            myDismiss();
        });
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setcancel(String text) {
        cancel.setText(text);
    }

    public void setOk(String text) {
        ok.setText(text);
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }
}
