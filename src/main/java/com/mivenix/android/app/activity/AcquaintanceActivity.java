/*
 * Reads every phone number from the device contacts and sends them with the saved token in one
 * knowList request. DC reports back through onDataReturn, which fills the list. The adapter wraps
 * the same list instance, so results are appended to it and the adapter is notified rather than
 * replaced. A loading dialog stays up from the request until the reply arrives.
 */
package com.mivenix.android.app.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.AcquaintanceAdapter;
import com.mivenix.android.app.beans.Acquaintance;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 可能认识的人：把通讯录里的手机号发给服务器，列出其中已注册的用户（可关注）和未注册的好友（可短信邀请）
 */
public class AcquaintanceActivity extends BaseActivity implements OnDataReturnListener {
	/**
	 * Shared with the adapter. It is never reassigned, only appended to.
	 */
	private List<Acquaintance> list = new ArrayList<Acquaintance>();
	private AcquaintanceAdapter adapter;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_acquaintance);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, false);
		topBar.setTitle("可能认识的人");
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		adapter = new AcquaintanceAdapter(this, list);
		((ListView) findViewById(R.id.activity_acquaintance_list)).setAdapter(adapter);
	}

	@Override
	protected void initData() {
		List<String> phones = new ArrayList<String>();
		// Only the NUMBER column is requested. A null cursor leaves phones empty, but the request
		// is still sent.
		Cursor c = getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.NUMBER}, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				phones.add(c.getString(0));
			}
			c.close();
		}
		ShowLoding();
		// 一次取回全部（第 1 页，每页 100 人）
		DC.getInstance().knowList(this, SharePerferncesUtil.getInstance().getToken(), 1, 100, phones);
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> map) {
		CloseLoding();
		// The loading dialog is closed on every reply. Rows are appended only when disposeResult
		// accepts the response.
		if (ResultUtil.disposeResult(this, map)) {
			list.addAll(ResultUtil.getListFromResult(map, "result", Acquaintance.class));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> map) {
	}
}
