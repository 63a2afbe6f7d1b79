/*
 * Cancel-button handler for the TvOnlyDialog notice: it only dismisses the dialog, so nothing is
 * downloaded.
 */
package com.quadarix.helper.dialog;

import android.content.DialogInterface;

class NegativeClickListener implements android.content.DialogInterface.OnClickListener {
    final TvOnlyDialog owner;

    NegativeClickListener(TvOnlyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
