/*
 * Hosts the IM kit's chatting fragment for the user id passed in the intent extra "UserID", and
 * forwards activity results to that fragment. initData relies on the id that initView stores; when
 * no id was passed, no fragment is added.
 */
package com.mivenix.android.app.imactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.BaseActivity;

/**
 * 单聊界面入口
 */
public class ChatingActivity extends BaseActivity {

	private String userID;

	@Override
	protected void initView(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_im_chating);
		userID = getIntent().getStringExtra("UserID");
	}

	@Override
	protected void initData() {
		try {
			if (userID != null) {
				// Looks for an existing fragment first, so a recreated activity does not add a
				// second chat fragment to the same container.
				chatting = getSupportFragmentManager().findFragmentById(R.id.chating);
				if (chatting == null) {
					chatting = AppContext.getImkit().getChattingFragment(userID);
					if (chatting != null) {
						getSupportFragmentManager().beginTransaction()
								.add(R.id.chating, chatting).commit();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Fragment chatting;

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (chatting != null) {
			chatting.onActivityResult(arg0, arg1, arg2);
		}
	}
}
