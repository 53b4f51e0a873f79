/*
 * Shows the hospitals for a province and region passed in the intent and returns the one the user
 * taps. onCreate reads the ids, then builds the list around an empty name list and starts the
 * request. HospitalCallback receives the reply together with this activity. Tapping an item
 * finishes with result code 200, the hospital id in "hid" and its name in "hosName".
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.CodeData;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

/**
 * Lists hospitals of a province and region and returns the chosen hospital.
 */
public class ShowSelectHosiActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private RelativeLayout backLayout;
    private TextView titleView;
    /**
     * Parallel to hospitalNames: onItemClick reads both at the same position, so they must stay
     * the same length and order.
     */
    ArrayList<String> hospitalIds;
    ArrayList<String> hospitalNames;
    ArrayAdapter<String> adapter;
    /**
     * Both ids default to an empty string, but getStringExtra returns null for an absent extra, so
     * a present intent without these extras sets them to null.
     */
    private String regionId = "";
    private String provinceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The "pid" extra fills regionId and the "id" extra fills provinceId.
            regionId = intent.getStringExtra("pid");
            provinceId = intent.getStringExtra("id");
        }
        initViews();
        initAdapter();
    }

    private void initViews() {
        setContentView(R.layout.seletc_dep_activtiy);
        listView = (ListView) findViewById(R.id.listView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("请选择医院");
    }

    private void initAdapter() {
        hospitalIds = new ArrayList<String>();
        hospitalNames = new ArrayList<String>();
        // The adapter wraps hospitalNames directly, so entries added to that list show up once the
        // adapter is notified.
        adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.checkedTextView, hospitalNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        backLayout.setOnClickListener(this);
        // Called only after the adapter and click listeners are bound, so the reply always has a
        // bound list to land in.
        loadHospitals();
    }

    private void loadHospitals() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
        params.addQueryStringParameter("openId", AppUtils.getString("openId"));
        // The province id comes before the region id in the path, e.g. base/12/3 for province 12
        // and its region 3.
        HttpManager.requestData(HttpMethod.POST, ApiUrls.hospitalListUrl + "/" + provinceId + "/" + regionId, params, CodeData.class, new HospitalCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Intent only carries result data; ShowSelectPostActivity is not started from here.
        Intent intent = new Intent(this, ShowSelectPostActivity.class);
        intent.putExtra("hid", hospitalIds.get(position));
        intent.putExtra("hosName", hospitalNames.get(position));
        // Callers look for result code 200, while the back button finishes without any result.
        setResult(200, intent);
        finish();
    }
}
