/*
 * Shows a list of Acquaintance rows, each with a nickname, a description, the relation in
 * parentheses, a head image and an action button whose label depends on isRegistered(). The
 * adapter itself is the one click listener for every button, and each button's tag holds the row
 * position from its latest bind. Tapping a registered user's button calls addFollow with the
 * stored token and that user's customer id, and a successful reply drops the user from the list.
 * For anyone else, the tap opens an SMS composer with a fixed invitation text.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.Acquaintance;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.ResultUtil;

import java.util.List;
import java.util.Map;

/**
 * 可能认识的用户
 */
@SuppressWarnings("all")
public class AcquaintanceAdapter extends SuperAdapter<Acquaintance> implements View.OnClickListener {

    public AcquaintanceAdapter(Context context, List<Acquaintance> datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates the row and looks up its views once, caching them in the tag so that recycled
        // rows skip findViewById.
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_same_interest, null);
            vh.nicknameText = (TextView) convertView.findViewById(R.id.item_same_insterest_text_nickname);
            vh.companyText = (TextView) convertView.findViewById(R.id.item_same_insterest_text_company);
            vh.statusText = (TextView) convertView.findViewById(R.id.item_same_insterest_text_status);
            vh.addBut = (TextView) convertView.findViewById(R.id.item_same_insterest_text_add);
            vh.headImage = (ImageView) convertView.findViewById(R.id.item_same_insterest_image_head);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.nicknameText.setText(datas.get(position).getNickname());
        vh.companyText.setText(datas.get(position).getDesc());
        // Reset on every bind, because a recycled row's button would otherwise keep the position
        // of the row it showed before.
        vh.addBut.setTag(position);
        vh.statusText.setText("(" + datas.get(position).getRelation() + ")");
        if (datas.get(position).isRegistered()) {
            vh.addBut.setText("+关注");
        } else {
            vh.addBut.setText("+邀请");
        }

        vh.addBut.setOnClickListener(this);

        GlideImgLoadController.loadFromUrl(context, datas.get(position).getHeadPic(), vh.headImage, R.drawable.pl_1, false);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in getView.
        final int position = (int) v.getTag();
        // Guards against a tag that no longer matches the list, such as a position past the end
        // after items were removed.
        if (position >= 0 && position < datas.size()) {
            if (datas.get(position).isRegistered()) {
                final Acquaintance item = datas.get(position);
                DC.getInstance().addFollow(new OnDataReturnListener() {
                    // Cached replies are ignored; only onDataReturn acts on the result.
                    @Override
                    public void onCacheReturn(String s, Map<String, Object> map) {
                    }

                    @Override
                    public void onDataReturn(String s, Map<String, Object> map) {
                        // The list changes only when ResultUtil.disposeResult accepts the reply;
                        // otherwise the user stays listed.
                        if (ResultUtil.disposeResult(map)) {
                            // Removes the item captured at click time, so later changes to the
                            // list do not affect which item is removed.
                            datas.remove(item);
                            AcquaintanceAdapter.this.notifyDataSetChanged();
                        }
                    }
                },SharePerferncesUtil.getInstance().getToken(),datas.get(position).getCustomerId());
            } else {
                // The smsto: URI is built from the nickname, and the invitation text goes in the
                // sms_body extra.
                Uri uri = Uri.parse("smsto:" + datas.get(position).getNickname());
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                sendIntent.putExtra("sms_body", "【示例网-品未】我在品未学到了很多时尚心经，还有专业时尚顾问解疑答惑哦，快来一起提升逼格吧。现在就去：http://app.qq.com/#id=detail&appid=YOUR_APP_ID");
                context.startActivity(sendIntent);
            }
        }
    }

    class ViewHolder {
        TextView nicknameText;
        TextView companyText;
        TextView statusText;
        TextView addBut;
        ImageView headImage;
    }
}
