/*
 * First screen of a two-step certification form: it asks the server for the user's certification
 * status and for a list of specialty fields, then collects a job, chosen fields and service kinds
 * and hands them to CertificateCounselor2Activity. initView builds the views and an empty field
 * list that GridFieldRadioGroupAdapter shares. initData sends both requests, and their replies
 * come back through onDataReturn, told apart by id. The parsed status is kept in status. It
 * decides which panel or button is visible and what both clicks in onClick do, so the user's
 * clicks only act once the status reply has arrived.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.GridFieldRadioGroupAdapter;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.NoScrollGridView;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CertificateCounselor1Activity extends BaseActivity implements OnDataReturnListener ,AdapterView.OnItemClickListener{
    private  TopBar topBar;
    private GridView fieldGrid;
    /**
     * Backing list handed to the adapter; it starts empty and the getScenario reply fills it in
     * place, so the adapter must be notified after each change.
     */
    private  List<String> fields;
    private GridFieldRadioGroupAdapter gridFieldRadioGroupAdapter;
    private Button certificateBut,certificateFinishBut;
    private EditText editText;
    private RelativeLayout infoRelative;
    private WaitDialog waitDialog;
    private TextView nextBut,phoneText,zhifubaoText,realnameText,cardidText;
    private CheckBox wardrobe,plan;
    /**
     * Last certification status code from the server; it stays 0 until a status reply parses, so
     * until then the certificate button does nothing and Next is refused.
     */
    private int status;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_certificate_counselor1);
        topBar = (TopBar) this.findViewById(R.id.topbar);
        topBar.setVisi(true, false, false, true, false, false);
        topBar.setTitle("时尚顾问认证");
        this.findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        fieldGrid = (NoScrollGridView)findViewById(R.id.activity_certificate_counselor1_grid_field);
        fields = new ArrayList<>();
        // The adapter gets this same list object, so later additions to fields show up after
        // notifyDataSetChanged.
        gridFieldRadioGroupAdapter = new GridFieldRadioGroupAdapter(this, fields);
        fieldGrid.setAdapter(gridFieldRadioGroupAdapter);
        fieldGrid.setOnItemClickListener(this);
        infoRelative = (RelativeLayout)findViewById(R.id.activity_certificate_counselor1_relative_info);
        certificateBut = (Button) findViewById(R.id.activity_certificate_counselor1_but_certificate);
        certificateBut.setOnClickListener(this);
        certificateFinishBut = (Button)findViewById(R.id.activity_certificate_counselor1_but_certificate_finish);
        nextBut = (TextView)findViewById(R.id.activity_certificate_counselor_button_next);
        nextBut.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.activity_certificate_counselor1_edit_job);
        phoneText = (TextView)findViewById(R.id.activity_certificate_counselor1_text_phone);
        zhifubaoText = (TextView)findViewById(R.id.activity_certificate_counselor1_text_zhifubao);
        realnameText = (TextView)findViewById(R.id.activity_certificate_counselor1_text_realname);
        cardidText = (TextView)findViewById(R.id.activity_certificate_counselor1_text_cardid);
        waitDialog = new WaitDialog(this);
        wardrobe = (CheckBox)findViewById(R.id.activity_certificate_counselor1_check_wardrobe);
        plan =(CheckBox) findViewById(R.id.activity_certificate_counselor1_check_plan);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_certificate_counselor1_but_certificate:
                // Only 301, 304 and 305 lead anywhere, which are the statuses for which
                // onDataReturn shows this button; other values do nothing.
                switch (status){
                    case 301:
                        startActivity(new Intent(this,BindingMobileActivity.class));
                        break;
                    case 304:
                        startActivity(new Intent(this, BindingAlipayActivity.class));
                        break;
                    case 305:
                        startActivity(new Intent(this, CertificationCardActivity.class));
                        break;
                }
                break;
            case R.id.activity_certificate_counselor_button_next:
                // 303 is the only status that shows the info panel, and the form can move on only
                // in that state.
                if (status!=303){
                    TostMessage("您还没通过实名认证呢");
                    break;
                }
                // Trimmed, so a job made only of spaces counts as empty.
                String job = editText.getText().toString().trim();
                if (StringUtils.isEmpty(job)){
                    TostMessage("工作不能为空！");
                    break;
                }
                List<String> selects = gridFieldRadioGroupAdapter.getSelectItem();
                if (selects.size()<=0){
                    TostMessage("您没有选择擅长领域");
                    break;
                }
                // The codes of the two check boxes are concatenated: both checked gives "12", only
                // the second gives "2", and neither gives an empty string, which is passed on
                // without a check.
                String serviceType  = "";
                if (wardrobe.isChecked()){
                    serviceType += "1";
                }
                if (plan.isChecked()){
                    serviceType += "2";
                }
                Intent intent = new Intent(this,CertificateCounselor2Activity.class);
                intent.putExtra("job",job);
                // Each selected field is followed by a comma, so a selection of "a" and "b"
                // becomes "a,b," with a trailing comma.
                StringBuilder specialBuilder = new StringBuilder();
                for (String s:selects){
                    specialBuilder.append(s).append(",");
                }
                intent.putExtra("special",specialBuilder.toString());
                // These extra keys are the literal values of the constants
                // CertificateCounselor2Activity reads back: job, special and service_typ.
                intent.putExtra("service_typ",serviceType);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initData() {
        // Both requests answer through onDataReturn on this activity, which tells them apart by
        // the id string.
        DC.getInstance().getCertificationStatus(this, SharePerferncesUtil.getInstance().getToken());
        DC.getInstance().getScenario(this);
        // The dialog is shown after both requests are sent and is closed by the first call to
        // onDataReturn.
        waitDialog.showWaittingDialog();
    }
    @Override
    public void onDataReturn(String id, Map<String, Object> result) {

        // Closed on every reply, whatever its id or content.
        waitDialog.dismissWaittingDialog();
        if (id.equals("getCertificationStatus")){
            if (result!=null&&result.containsKey("status")) {
                try {
                    // The value is turned into text and parsed, so both a number and a numeric
                    // string work; anything else throws into the empty catch and leaves status as
                    // it was.
                    status = Integer.parseInt("" + result.get("status"));

                    // Each listed case sets all three views, so the screen shows only the latest
                    // status; an unlisted code leaves the visibility untouched.
                    switch (status) {
                        case 301:
                            infoRelative.setVisibility(View.GONE);
                            certificateFinishBut.setVisibility(View.GONE);
                            certificateBut.setVisibility(View.VISIBLE);
                            break;
                        case 302:
                            infoRelative.setVisibility(View.GONE);
                            certificateFinishBut.setVisibility(View.VISIBLE);
                            certificateBut.setVisibility(View.GONE);
                            break;
                        case 303:
                            infoRelative.setVisibility(View.VISIBLE);
                            certificateFinishBut.setVisibility(View.GONE);
                            certificateBut.setVisibility(View.GONE);
                            // The nested result map carries the details shown in the info panel;
                            // if it is absent, the first setText throws and the catch ends the
                            // update.
                            Map<String, Object> datas = (Map<String, Object>) result.get("result");
                            // These lookups repeat the ones in initView, while cardidText uses the
                            // view already found there.
                            phoneText = (TextView) findViewById(R.id.activity_certificate_counselor1_text_phone);
                            zhifubaoText = (TextView) findViewById(R.id.activity_certificate_counselor1_text_zhifubao);
                            realnameText = (TextView) findViewById(R.id.activity_certificate_counselor1_text_realname);
                            // Concatenating with an empty string turns a missing key into the text
                            // "null" instead of throwing.
                            cardidText.setText("" + datas.get("certificate_no"));
                            phoneText.setText("" + datas.get("mobile"));
                            realnameText.setText("" + datas.get("realname"));
                            zhifubaoText.setText("" + datas.get("alipay_account"));
                            break;
                        case 304:
                            infoRelative.setVisibility(View.GONE);
                            certificateFinishBut.setVisibility(View.GONE);
                            certificateBut.setVisibility(View.VISIBLE);
                            break;
                        case 305:
                            infoRelative.setVisibility(View.GONE);
                            certificateFinishBut.setVisibility(View.GONE);
                            certificateBut.setVisibility(View.VISIBLE);
                            break;
                    }
                }catch (Exception e){
                }
            }
        }else if (ResultUtil.disposeResult(result)){
            if ("getScenario".equals(id)){
                // The cast expects a list of strings; each successful reply appends to the entries
                // already present.
                fields.addAll((List<String>) result.get("result"));
                gridFieldRadioGroupAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCacheReturn(String id, Map<String, Object> result) {

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
