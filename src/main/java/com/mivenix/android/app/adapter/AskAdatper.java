/*
 * Keeps a list of UserInfo entries and shows each with a head image, a nickname and a delete icon.
 * setData merges incoming users and skips any whose nickname is already listed. Tapping delete
 * removes that row and, once the list is empty, hides the TextView passed to setText, so setText
 * must be called before the last row can be removed.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.ArrayList;

public class AskAdatper extends BaseAdapter implements View.OnClickListener {

    private ArrayList<UserInfo> arrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private TextView textView;

    public AskAdatper(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, not a copy; changes made through it appear only after
     * notifyDataSetChanged.
     */
    public ArrayList<UserInfo> getData() {
        return arrayList;
    }

    public void setText(TextView textView) {
        this.textView = textView;
    }

    public void setData(ArrayList<UserInfo> arrayList) {
        // An empty list takes the whole batch unfiltered. Later batches are checked entry by
        // entry, including against users added earlier in the same loop. Example: list [A] with
        // incoming [A, B, B] gives [A, B].
        if (this.arrayList.size() == 0) {
            this.arrayList.addAll(arrayList);
        } else {
            for (int i = 0; i < arrayList.size(); i++) {
                if (!hasSame(arrayList.get(i))) {
                    this.arrayList.add(arrayList.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Compares by nickname only, so the incoming nickname must not be null.
     */
    private boolean hasSame(UserInfo info) {
        int m = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            if (info.getNickName().equals(arrayList.get(i).getNickName())) {
                m++;
            }
        }
        if (m != 0)
            return true;
        else
            return false;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserInfo info = arrayList.get(i);
        // Views are looked up on every bind, because no holder is cached.
        if (view == null) {
            view = inflater.inflate(R.layout.item_send_question, null);
        }
        ImageView head = (ImageView) view.findViewById(R.id.item_send_question_head);
        GlideImgLoadController.loadFromUrl(context, info.getHead(), head, R.drawable.ic_default_head_pic, false);
        TextView nickname = (TextView) view.findViewById(R.id.item_send_question_nickname);
        nickname.setText(info.getNickName());
        ImageView delete = (ImageView) view.findViewById(R.id.item_send_question_delete);
        delete.setTag(i);
        delete.setOnClickListener(this);
        return view;
    }

    private void delete(int i) {
        arrayList.remove(i);
        notifyDataSetChanged();
        if (arrayList.size() == 0) {
            textView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // Unboxed to int, so delete calls ArrayList.remove by index and not by object.
        int postion = (Integer) view.getTag();
        delete(postion);
    }
}
