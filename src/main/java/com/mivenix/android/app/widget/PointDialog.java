/*
 * Dialog whose content is a PointDialogView. The view is created in onCreate, its dot animation
 * starts in show, and the dismiss listener stops it, so the timer runs only while the dialog is
 * visible.
 */
package com.mivenix.android.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;

public class PointDialog extends Dialog {

    private ImageView image1;
    private PointDialogView dialogView;

    public PointDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs inside the first super.show(), so dialogView is already set when show
        // checks it.
        dialogView = new PointDialogView(getContext());
        setContentView(dialogView);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Each show starts a new timer, so stopping it here keeps timers from piling up
                // across repeated show and dismiss.
                if (dialogView != null)
                    dialogView.crushAnimation();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (dialogView != null)
            dialogView.showAnimation();

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
