/*
 * Wraps a prepared Dialog in a support DialogFragment so a fragment manager can show it, passing
 * cancel events on to an optional listener. Only the static factory a() fills in the dialog and
 * listener; an instance built through the no-arg constructor alone has neither.
 */
package com.google.android.gms.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.common.internal.y;

public class e extends DialogFragment {

    private Dialog dialog;
    private DialogInterface.OnCancelListener cancelListener;

    public e() {
        super();

        dialog = null;
        cancelListener = null;
    }

    /**
     * Create a new fragment that shows the given dialog
     *
     * @param dialog         dialog to display
     * @param cancelListener (optional) cancel listener
     * @return new instance of the fragment
     */
    public static e a(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        e frag = new e();
        Dialog d = (Dialog) y.a(dialog, "Cannot display null dialog");
        // Listeners already on the dialog are cleared, so cancel handling runs through this
        // fragment's onCancel and the stored listener.
        d.setOnCancelListener(null);
        d.setOnDismissListener(null);
        frag.dialog = d;
        if (cancelListener != null) {
            frag.cancelListener = cancelListener;
        }
        return frag;
    }

    @Override
    public void show(FragmentManager supportFragmentManager, String string) {
        super.show(supportFragmentManager, string);
    }

    /**
     * @see DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no dialog, as after a rebuild through the no-arg constructor, dialog mode is
        // switched off so the null return is never shown.
        if (dialog == null) {
            setShowsDialog(false);
        }
        return dialog;
    }

    /**
     * @see DialogFragment#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

}
