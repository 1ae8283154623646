/*
 * Customizes the chat page's reply bar. One-to-one conversations get two extra buttons with item
 * ids 1 and 2, and every other conversation type gets none. When any reply-bar item is clicked, a
 * toast shows its id.
 */
package com.mivenix.android.app.imactivity;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.mivenix.android.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面的AOP，为单聊的消息回复栏添加自定义按钮。
 */
public class UmengIMChatingServices extends IMChattingPageOperateion {

    /**
     * 构造函数。
     *
     * @param type 定点类型。
     */
    public UmengIMChatingServices(Pointcut type) {
        super(type);
    }

    /**
     * 配置聊天消息回复栏的按钮信息。
     *
     * @param fragment 消息回复栏要添加在的fragment对象。
     * @param conversation 对应的会话信息。
     */
    @Override
    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation){
        // A new list on every call; it is returned empty for any conversation type other than P2P.
        List<ReplyBarItem> list = new ArrayList<ReplyBarItem>();
        if(conversation.getConversationType() == YWConversationType.P2P) {
            //只有在单聊的对话界面添加消息回复栏按钮
            {
                ReplyBarItem give = new ReplyBarItem();
                // These ids are what onReplyBarItemClick later reads through getItemId to tell the
                // two buttons apart.
                give.setItemId(1);
                give.setItemImageRes(R.drawable.im_give_rx);
                give.setItemLabel("给出方案");
                list.add(give);
            }
            ReplyBarItem service = new ReplyBarItem();
            service.setItemId(2);
            service.setItemImageRes(R.drawable.im_service_rx);
            service.setItemLabel("服务方案");
            list.add(service);
        }
        return list;
    }

    /**
     * 消息回复栏单击事件回调。
     * @param fragment 消息回复栏所在的fragment。
     * @param item 被单击的回复栏item。
     * @param conversation 所在的会话对象。
     */
    @Override
    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation) {
        if(item.getItemId() == 1) {
        }
        if(item.getItemId() == 2) {
        }
        // Runs for every item regardless of id; for example, the second button shows "title button
        // click!2".
        Toast.makeText(fragment.getActivity(), "title button click!" + item.getItemId(), Toast.LENGTH_SHORT).show();
    }
}
