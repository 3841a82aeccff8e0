package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the Umeng update SDK (not served by any registry): it reaches no update server, so a
 * check finds no update unless a test has set {@link #found}.
 */
public class UmengUpdateAgent {
    /** The update the next check finds, set by a test; null means none. */
    public static UpdateResponse found;
    private static UmengUpdateListener listener;
    private static UmengDialogButtonListener dialogListener;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void setDialogListener(UmengDialogButtonListener buttonListener) {
        dialogListener = buttonListener;
    }

    /** Answers 0 (update found) with {@link #found}, else 1 (none); with no listener set, a found update shows the update dialog (auto-popup). */
    public static void update(Context context) {
        // Answers at once on the calling thread, unlike the Umeng SDK, which answers only after
        // asking its server.
        if (listener != null) {
            listener.onUpdateReturned(found != null ? 0 : 1, found);
        } else if (found != null) {
            showUpdateDialog(context, found);
        }
    }

    /** Its buttons answer the dialog listener with 5 (update) or 6 (not now). */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context).setMessage(response.version)
                .setPositiveButton(android.R.string.ok, click(5))
                .setNegativeButton(android.R.string.cancel, click(6)).show();
    }

    private static DialogInterface.OnClickListener click(final int status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListener != null) {
                    dialogListener.onClick(status);
                }
            }
        };
    }
}
