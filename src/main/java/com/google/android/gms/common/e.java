package com.google.android.gms.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.common.internal.y;

public class e extends DialogFragment {

    private Dialog Y;
    private DialogInterface.OnCancelListener Z;

    public e() {
        super();

        Y = null;
        Z = null;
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
        d.setOnCancelListener(null);
        d.setOnDismissListener(null);
        frag.Y = d;
        if (cancelListener != null) {
            frag.Z = cancelListener;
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
        if (Y == null) {
            setShowsDialog(false);
        }
        return Y;
    }

    /**
     * @see DialogFragment#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (Z != null) {
            Z.onCancel(dialog);
        }
    }

}
