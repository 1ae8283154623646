/*
 * Drives a single-choice list of StateBean rows, each with an image, a caption and a check icon.
 * setSelect marks one row, clears the rest and records that row's type. getType returns that type
 * for the caller. The list is empty until setData supplies one.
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
import com.mivenix.android.app.beans.StateBean;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.ArrayList;

public class StateShareListAdapter extends BaseAdapter {

    private ArrayList<StateBean> arrayList;
    private String type;

    @Override
    public int getCount() {
        // Before setData is called there is no list, so the adapter reports zero rows.
        return this.arrayList == null ? 0 : this.arrayList.size();

    }

    private Context context;

    public StateShareListAdapter(Context context){
        this.context = context;
    }

    /**
     * The adapter keeps the given list itself, and every later selection change writes into its
     * beans.
     */
    public void setData(ArrayList<StateBean> arrayList){
        this.arrayList = arrayList;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return this.arrayList.get(position);
    }

    public String getType() {
        return type;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The bean is read before the view is reused or inflated. Both branches then bind it the
        // same way.
        StateBean sb = this.arrayList.get(position);
        ViewHolder holder;
        if(convertView!=null){
            holder = (ViewHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(context).inflate(R.layout.item_state_share,null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_state_share_image);
            holder.select = (ImageView) convertView.findViewById(R.id.item_state_share_select);
            holder.text = (TextView) convertView.findViewById(R.id.item_state_share_text);
            convertView.setTag(holder);
        }
        // The picture loads through the find-screen loader, with the default drawable as its
        // fallback.
        GlideImgLoadController.loadFromUrlChangelessForFind(context,sb.getUrl(),holder.image,R.drawable.ic_default,false);
        holder.text.setText(sb.getContent());
        if(sb.isSelect()){
            holder.select.setBackgroundResource(R.drawable.invite_check);
            holder.text.setSelected(true);
            // Binding a selected row also records its type, so a list that arrives with a
            // preselected bean gives its type once that row has been drawn, even without
            // setSelect.
            this.type = sb.getType();
        }else{
            holder.select.setBackgroundResource(R.drawable.invite_uncheck);
            holder.text.setSelected(false);
        }

        return convertView;
    }

    /**
     * Requires data to be set. For example, with four items, setSelect(2) selects index 2, clears
     * 0, 1 and 3, and records item 2's type.
     */
    public void setSelect(int position){
        for(int i = 0;i<arrayList.size();i++){
            StateBean sb = arrayList.get(i);
            if(position==i){
                sb.setSelect(true);
                this.type = sb.getType();
            }else{
                sb.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds one row's image, check icon and caption.
     */
    static class ViewHolder{

        ImageView image;
        ImageView select;
        TextView text;
    }

}
