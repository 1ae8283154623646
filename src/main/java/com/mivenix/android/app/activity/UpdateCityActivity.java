/*
 * Lets the user pick a province, a city and optionally a district from a bundled region file, then
 * either returns the city or saves the region to the user profile. initData parses city.txt from
 * assets into a tree of City objects and fills the province picker. Choosing a province fills the
 * city picker from its sub list, and choosing a city shows the district picker only when that city
 * has sub entries. On confirm, if started with the "getCity" extra set to "getCity", it returns a
 * city name under "city"; otherwise an AsyncTask posts "province-city" as district_id and returns
 * it under "address" on status 200.
 */
package com.mivenix.android.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.City;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.ParseJsonHelper;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.PopupWindowView;
import com.mivenix.android.app.widget.TopBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加修改更改地区页面
 * */
public class UpdateCityActivity extends BaseActivity implements PopupWindowView.OnPopupDataChange{
	/**
	 * Extra key for the saved region string on success; its value is "address".
	 */
	private String type = "address";
	private PopupWindowView cityView,provinceView,districtView;//省，市，区
	/**
	 * provinces is the parsed tree; citys is the sub list of the last chosen province and is
	 * indexed when a city is picked, so a province must be chosen first.
	 */
	private List<City> citys,provinces;
	private TextView addressText;//地区
	/**
	 * Set from the "getCity" extra; it equals "getCity" only when the caller wants a city name
	 * back instead of a profile update.
	 */
	private String flag = "";
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_update_city);
		
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		
		/**消息按钮*/
		topBar.setRightImageressourse(R.drawable.message_number);
		topBar.setTitle("更改地区");
		topBar.setButtonText("确定");
		topBar.setVisi(true,false,false,true,false,true);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		
		addressText = (TextView) findViewById(R.id.activity_update_city_text_address);
		provinceView = (PopupWindowView) findViewById(R.id.activity_update_city_province);
		provinceView.setOnPopupDataChange(this);
		provinceView.setFocusable(true);
		provinceView.setEnabled(true);
		provinceView.setClickable(true);
		provinceView.setPressed(true);
		cityView = (PopupWindowView) findViewById(R.id.activity_update_city_city);
		cityView.setOnPopupDataChange(this);
		districtView = (PopupWindowView) findViewById(R.id.activity_update_city_district);
		districtView.setOnPopupDataChange(this);
	}
	
	@Override
	protected void initData() {
		try {
			String cityStr = FileUtils.getAssetsFile(this, "city.txt");
			provinces = ParseJsonHelper.parseCity(cityStr);

			provinceView.setData(fillData(provinces));
			// The district picker starts hidden until a city with districts is picked.
			districtView.setVisibility(View.GONE);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "访问文件出错啦", Toast.LENGTH_LONG).show();
		} catch (AppException e) {
			e.printStackTrace();
			Toast.makeText(this, "解析文件出错啦", Toast.LENGTH_LONG).show();
		}
		// The current address from AppContext is shown whether or not parsing succeeded.
		addressText.setText(AppContext.getAppContext().getAdderss().getAddress());
		flag = getIntent().getStringExtra("getCity");
	}

	@Override
	public void onChange(View v, String select, int position) {
		// position indexes the list given to that picker, which fillData built from the same City
		// list in the same order.
		switch (v.getId()) {
		case R.id.activity_update_city_province:
			citys = provinces.get(position).getSub();
			cityView.setData(fillData(citys));
			// A new province hides the district picker, since its districts belonged to a city of
			// the previous province.
			districtView.setVisibility(View.GONE);
			break;
			
		case R.id.activity_update_city_city:
			// fillData returns null when the city has no sub list, so this null check decides
			// whether districts are shown.
			List<String> data = fillData(citys.get(position).getSub());
			if (data != null) {
				districtView.setData(data);
				districtView.setVisibility(View.VISIBLE);
			} else {
				districtView.setVisibility(View.GONE);
			}

			break;
		}
	}
	
	/**
	 * Maps each City to its name in order, so list positions match the City list; a null input
	 * gives null rather than an empty list.
	 */
	private List<String> fillData(List<City> data) {
		List<String> names = new ArrayList<String>();
		if (data != null) {
			for (City c : data) {
				names.add(c.getName());
			}
		} else {
			names = null;
		}
		return names;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_topbar_rightbutton:// 确定
			// A province and a city must both be chosen; the district is neither checked nor sent.
			if (StringUtils.isEmpty(provinceView.getText())){
				TostMessage("请选择省份");
				break;
			}
			if (StringUtils.isEmpty(cityView.getText())) {
				TostMessage("请输入城市");
				break;
			}
			
			if(flag != null && flag.equals("getCity")){//非更换地址时，返回城市地址
				String province = provinceView.getText();
				String city;
				// For 北京, 上海, 重庆 and 天津 the province name itself is returned as the city; for
				// province 广东 with city 广州 the result is 广州. The result code -1 is RESULT_OK.
				if(province.equals("北京") ||province.equals("上海") || province.equals("重庆")|| province.equals("天津")){
					city = "" + province;
				}else{
					city = "" + cityView.getText();
				}
				getIntent().putExtra("city", city);
				setResult(-1, getIntent());
				finish();
			}else{
				// For example, 广东 and 广州 are sent as "广东-广州".
				new  changeUserinfo().execute(provinceView.getText()+"-"+cityView.getText());
			}
			
			break;

		default:
			break;
		}
	}
	/**
	 * 修改地区
	 */
	private class changeUserinfo extends AsyncTask<String, Integer, BaseBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowLoding();
		}
		
		private String value;
		@Override
		protected BaseBean doInBackground(String... params) {
			// Kept so that onPostExecute can return exactly the string that was sent.
			value = params[0];
			BaseBean baseBean = null;
			Map<String, Object> requestMap = new HashMap<String, Object>();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("token", SharePerferncesUtil.getInstance().getToken());
			paramMap.put("district_id", params[0]);
			// The token and the region are wrapped as a JSON object under "params".
			requestMap.put("params", new JSONObject(paramMap));
			try {
				baseBean = DataLoadHelper.changeUserinfo(requestMap);
			} catch (AppException e) {
				// A failed request leaves baseBean null.
				e.printStackTrace();
			}
			return baseBean;
		}

		@Override
		protected void onPostExecute(BaseBean result) {
			super.onPostExecute(result);
			CloseLoding();
			// A null result or any status other than "200" closes the loader but keeps the screen
			// open without a message.
			if (result != null && result.getStatus().equals("200")) {
				getIntent().putExtra(type,value);
				setResult(-1, getIntent());
				finish();
			}
		}
	}
}
