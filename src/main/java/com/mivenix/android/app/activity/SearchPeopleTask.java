package com.mivenix.android.app.activity;

/**
 * 邀请页按昵称检索：参数 token、page、page_size、nickname（同 InviteActivity 的检索）
 */
class SearchPeopleTask extends InvitationListTask {

	SearchPeopleTask(InvitationOrTypiceActivity activity) {
		super(activity);
	}
}
