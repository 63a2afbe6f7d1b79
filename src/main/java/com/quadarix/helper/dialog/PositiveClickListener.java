/*
 * Confirm-button handler for the TvOnlyDialog notice: it dismisses the dialog, then has the owner
 * start downloading the album set by setListener.
 */
package com.quadarix.helper.dialog;

import android.content.DialogInterface;

class PositiveClickListener implements android.content.DialogInterface.OnClickListener {
    final TvOnlyDialog owner;

    PositiveClickListener(TvOnlyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        owner.onConfirm();
    }
}
