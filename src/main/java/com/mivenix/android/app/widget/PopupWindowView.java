/*
 * A dropdown selector: a label shows the current choice, tapping the clickable area toggles a
 * PopupWindow holding a ListView of strings, and picking an item updates the label and stored
 * text, notifies the listener and closes the popup. setData copies the given strings into a list
 * owned by this view that backs the adapter, and onMeasure keeps the popup's width in step with
 * this view.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivenix.android.app.R;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowView extends LinearLayout implements View.OnClickListener, AdapterView
        .OnItemClickListener {

    private TextView textView;
    private PopupWindow popupWindow;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private List<String> data;
    private OnPopupDataChange onPopupDataChange;
    private String Text;

    /**
     * Tracks whether the popup is showing; only onClick flips it.
     */
    private boolean isPopup = false;

    public PopupWindowView(Context context) {
        super(context);
        init();
    }

    public PopupWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_popup_window, this);
        textView = (TextView) findViewById(R.id.view_popup_window_text);
        findViewById(R.id.view_onclick).setOnClickListener(this);
        listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setEnabled(true);
        listView.setOnItemClickListener(this);
        // The 1000 by 1000 pixel size is a starting value; the width is replaced on each measure.
        popupWindow = new PopupWindow(listView, 1000, 1000);

        data = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the size part of the width MeasureSpec as the popup's pixel width.
        popupWindow.setWidth(View.MeasureSpec.getSize(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(List<String> data) {
        // The adapter holds a reference to this.data, so the list is refilled in place rather than
        // replaced. Null or empty input clears it and leaves the label unchanged.
        this.data.clear();
        if (data != null) {
            for (String c : data) {
                this.data.add(c);
            }
            if (!this.data.isEmpty()) {
                textView.setText(this.data.get(0));
            }
        }
        // The adapter is created on the first call; later calls only notify it of the new
        // contents.
        if (adapter == null) {
            adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, this
                    .data);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnPopupDataChange(OnPopupDataChange onPopupDataChange) {
        this.onPopupDataChange = onPopupDataChange;
    }

    @Override
    public void onClick(View v) {
        isPopup = !isPopup;
        if (isPopup) {
            popupWindow.showAsDropDown(textView);
        } else {
            popupWindow.dismiss();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        textView.setText(data.get(position));
        // The label and the value returned by getText both take the chosen string.
        setText(data.get(position));

        if(onPopupDataChange != null) {
            onPopupDataChange.onChange(this, data.get(position), position);
        }
        if(popupWindow != null) {
            popupWindow.dismiss();
        }
        // Flips isPopup back to false and dismisses again, keeping the flag in step with the
        // closed popup; without it the next tap would dismiss instead of show.
        onClick(view);
    }

    /**
     * Null until an item is picked; the first-item label set by setData does not set it.
     */
    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    /**
     * Receives this view, the chosen string and its list position.
     */
    public interface OnPopupDataChange {
        void onChange(View v, String s, int p);
    }
}
