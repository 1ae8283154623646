/*
 * Shows trades as SelectTradeItem rows and collects the chosen sub-vocations into one shared list,
 * up to MAX_SIZE. Each row reports two events back to this adapter: expanding, handled by
 * onSelectTrade, and checking a sub-vocation, handled by onSelectTradeItem. The adapter keeps only
 * one row expanded through lastPosition. Any change to the selection goes to the outside listener
 * and refreshes every row, so each row rechecks whether more can be picked.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivenix.android.app.beans.Vocation;
import com.mivenix.android.app.widget.SelectTradeItem;

import java.util.ArrayList;
import java.util.List;

public class SelectTradeAdapter extends SuperAdapter<Vocation> implements  SelectTradeItem.OnSelectTradeChangeListener{

    /**
     * 最多能选择的数量
     */
    private int MAX_SIZE;

    public SelectTradeAdapter(Context c, List<Vocation> datas , int maxsize) {
        super(c, datas);
        this.MAX_SIZE = maxsize;
    }

    @Override
    public View getView(int paramInt, View paramView,
                        ViewGroup paramViewGroup) {
        SelectTradeItem selectTradeItem;
        if(paramView==null){
            selectTradeItem = new SelectTradeItem(context);
        }else{
            selectTradeItem = (SelectTradeItem) paramView;
        }

        // At the limit every row is told to refuse new checks. For example, with MAX_SIZE 3 and
        // three chosen, setCanCheck(false) is applied on the next redraw.
        if(selectVocation.size()>=MAX_SIZE)
            selectTradeItem.setCanCheck(false);
        else
            selectTradeItem.setCanCheck(true);

        selectTradeItem.setDatas(datas.get(paramInt));
        selectTradeItem.setTag(paramInt);
        selectTradeItem.setOnSelectTradeChangeListener(this);

        return selectTradeItem;
    }

    /**
     * Position of the last expanded row; -1 means no row has been expanded yet.
     */
    private int lastPosition=-1;
    private List<Vocation> selectVocation = new ArrayList<>();

    private OnSelectTradeChangeListener onSelectTradeChangeListener;

    @Override
    public void onSelectTrade(View v, boolean isShow) {
        // When another row opens, the one open before it is collapsed. Only one trade row stays
        // expanded.
        if(isShow){
            int position = (Integer) v.getTag();
            if(lastPosition>-1&&lastPosition!=position){
                datas.get(lastPosition).setShow(false);
                notifyDataSetChanged();
            }
            lastPosition = position;
        }
    }

    public List<Vocation> getSelectVocation() {
        return selectVocation;
    }

    @Override
    public void onSelectTradeItem(View v, int index , boolean isCheck) {

        // An index of -1 is the row's signal that the limit was hit. It only shows a toast and
        // changes nothing.
        if(index==-1){ //提醒选择数量的上限
            Toast.makeText(context,"最多只能选择"+MAX_SIZE+"个行业",Toast.LENGTH_SHORT).show();
        }else{
            int position = (Integer) v.getTag();
            if(isCheck){
                // The sub-vocation is found through the row's position tag and the index inside
                // that row. Unchecking removes it by object, using Vocation equality.
                selectVocation.add(datas.get(position).getSubVocations().get(index));
            }else{
                selectVocation.remove(datas.get(position).getSubVocations().get(index));
            }
            // The listener gets the adapter's own list, not a copy.
            if(onSelectTradeChangeListener!=null)
                onSelectTradeChangeListener.onChange(selectVocation);
            notifyDataSetChanged();
        }
    }

    public void setOnSelectTradeChangeListener(OnSelectTradeChangeListener onSelectTradeChangeListener) {
        this.onSelectTradeChangeListener = onSelectTradeChangeListener;
    }

    /**
     * 移除已选行业
     * @param i
     */
    public void remove(int i){
        // The entry is unchecked before it leaves the list, so its row shows it cleared after the
        // refresh; i must be a valid index in the selected list.
        selectVocation.get(i).setCheck(false);
        selectVocation.remove(i);
        notifyDataSetChanged();
        if(onSelectTradeChangeListener!=null)
            onSelectTradeChangeListener.onChange(selectVocation);
    }

    public interface OnSelectTradeChangeListener{
        void onChange(List<Vocation> selectVocation);
    }
}
