/*
 * Shows a list of departments fetched from the URL passed in the "requestUrl" intent extra, and
 * returns the one the user taps. The request carries the stored accessToken and openId, and its
 * reply is handed to DepartmentCallback together with this activity. The activity finishes with
 * result code 200, the chosen name in "result" and its id in "id".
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
import cn.telveno.patient.entity.CodeData;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class ShowSelectDepActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private RelativeLayout backLayout;
    private TextView titleView;
    ArrayAdapter<String> adapter;
    /**
     * Parallel to departmentNames: onItemClick reads both lists at the same position, so they must
     * be filled in the same order and to the same length.
     */
    List<String> departmentIds;
    private String selectedId;
    private String selectedName;
    List<String> departmentNames;
    private String searchKey;
    private String requestUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initAdapter();
    }

    private void initViews() {
        Intent intent = getIntent();
        requestUrl = intent.getStringExtra("requestUrl");
        // Read from the intent, but not used by any code here.
        searchKey = intent.getStringExtra("search");
        setContentView(R.layout.seletc_dep_activtiy);
        listView = (ListView) findViewById(R.id.listView);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("请选择科室");
    }

    private void initAdapter() {
        departmentNames = new ArrayList<String>();
        departmentIds = new ArrayList<String>();
        // The adapter wraps departmentNames itself, so names added to that list appear in the view
        // once the adapter is notified.
        adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.checkedTextView, departmentNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        backLayout.setOnClickListener(this);
        // Called after the adapter and listeners are set, so a reply can only land in a list that
        // is already bound.
        loadDepartments();
    }

    private void loadDepartments() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessToken", AppUtils.getString("accessToken"));
        params.addQueryStringParameter("openId", AppUtils.getString("openId"));
        HttpManager.requestData(HttpMethod.POST, requestUrl, params, CodeData.class, new DepartmentCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedId = departmentIds.get(position);
        selectedName = departmentNames.get(position);
        // The Intent only carries the result data back to the caller; OnlineContactActivity is
        // never started from here.
        Intent intent = new Intent(this, OnlineContactActivity.class);
        intent.putExtra("result", selectedName);
        intent.putExtra("id", selectedId);
        // Result code 200 is what the caller checks for; the back button finishes without setting
        // any result.
        setResult(200, intent);
        finish();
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
}
