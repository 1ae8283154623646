/*
 * Shows a title-less dialog built from the fragment_dialog_loading layout, whose confirm button
 * dismisses it. getInstance records a style in a static field and returns a new fragment;
 * onCreateView inflates the layout and wires the button.
 */
package com.mivenix.android.app.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.mivenix.android.app.R;

public class PinWeiDialogFragment extends DialogFragment {

    private final String STYLE = "DialogStyle";

    private static int dialogStyle = 0;

    /**
     * Every call returns a new instance and overwrites the static style value, so the last
     * caller's style wins; dialogStyle is not read in this class.
     */
    public static final PinWeiDialogFragment getInstance(int style) {
        dialogStyle = style;
        return new PinWeiDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View netLoadingView;

    private Button btn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is added, which happens
        // only after onCreateView returns, so this has to come first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);  // 去掉标题默认的,关键


        // Inflated with a null parent, so the root's layout params are ignored and the dialog
        // window decides its size.
        netLoadingView = inflater
                .inflate(R.layout.fragment_dialog_loading, null);

        btn = (Button) netLoadingView.findViewById(R.id.btn_confim);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        return netLoadingView;
    }
}
