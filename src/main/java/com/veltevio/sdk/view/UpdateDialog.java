/*
 * Buttons are added with null listeners, so AlertDialog's own handling would dismiss on any click.
 * onStart then gives the positive button a View listener that opens the URL without dismissing.
 * Skip keeps the default and just dismisses. With CONTROL_FORCED there is no Skip, and the back
 * key and outside taps can't cancel.
 */
package com.veltevio.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Update opens updateUrl and keeps the dialog; only an update not forced can be skipped. */
public class UpdateDialog extends AlertDialog {

    public static final int CONTROL_FORCED = 1;

    private final String mUpdateUrl;

    public UpdateDialog(Context context, int control, String updateUrl, String description) {
        super(context);
        mUpdateUrl = updateUrl;
        setMessage(description);
        setButton(BUTTON_POSITIVE, "Update", (OnClickListener) null);
        // Any other control value, e.g. 0 in the tests, makes the update optional.
        if (control != CONTROL_FORCED) {
            setButton(BUTTON_NEGATIVE, "Skip", (OnClickListener) null);
        }
        setCancelable(control != CONTROL_FORCED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart because getButton gives null until the dialog is created; this replaces
        // the dismissing click handling.
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUpdateUrl)));
            }
        });
    }
}
