/*
 * Shows a dialog asking to share the app; confirming starts a plain-text send intent whose text is
 * the share string formatted with the app's package name.
 */
package app.questions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import bilety.pdd.free.R;

/**
 * Asks the user to share the app after a passed exam.
 */
public class ShareHelper {

    public void showSharePrompt(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.share_prompt)
                .setPositiveButton(R.string.share_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_SEND with type text/plain lets any app that accepts shared text
                        // handle it; the cancel button has no listener and only closes the dialog.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, activity.getPackageName()));
                        activity.startActivity(share);
                    }
                })
                .setNegativeButton(R.string.dialog_ticket_cancel, null)
                .show();
    }
}
