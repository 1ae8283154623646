// Stand-in for Alibaba IM's com.alibaba.mobileim.kit.OpenConversationFragment: the conversation list; empty with no IM server.
package com.alibaba.mobileim.kit;

import android.support.v4.app.Fragment;

/**
 * Empty, unlike the SDK's conversation list.
 */
public class OpenConversationFragment extends Fragment {
}
