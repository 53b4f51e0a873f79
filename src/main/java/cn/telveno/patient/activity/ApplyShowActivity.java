/*
 * Shows the admission request details carried in the "msg" extra as a seven-row list, then passes
 * the same message on to the selection screen. onCreate splits the '$'-separated message,
 * initViews binds the layout, and initData pairs fixed labels with chosen message fields, attaches
 * the adapter and then sizes the ListView to fit its rows. The submit button starts
 * EnterHosiApplySelectActivity for a result under request code 200. A result code of 0, or a
 * 200/200 result, closes this screen; the 200/200 case also reports 200 to its own caller.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.telveno.patient.R;

/*
 * 申请信息展示
 * */
public class ApplyShowActivity extends Activity implements OnClickListener {

	private RelativeLayout backLayout;
	private TextView titleView;
	private ListView listView;
	private Button applyButton;

	List<String> labels;
	List<String> values;
	private String rawMessage;
	/**
	 * Empty until onCreate splits the message; initData reads indexes up to 11, so the message
	 * must split into at least 12 parts.
	 */
	private String[] msgParts = {};
	/**
	 * Total pixel height worked out by fixListHeight and written into the ListView's layout
	 * params.
	 */
	private int listHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 解析intent
		Intent intent = getIntent();
		if (intent != null) {
			rawMessage = intent.getStringExtra("msg");
			// The "$" is escaped because split takes a regex. For the message
			// HandApplyHosiActivity builds ("$name$sex$birth$$$$phone$diag$$doctor$visit$"), this
			// gives 12 parts: index 0 is the empty text before the first "$", 4–6 and 9 are empty,
			// and the trailing empty string is dropped.
			msgParts = rawMessage.split("\\$");
		}
		// 初始化views
		initViews();
		// 初始化数据
		initData();
	}

	/*
	 * 初始化views
	 */
	private void initViews() {
		setContentView(R.layout.apply_show_activity);
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setText("入院申请");
		listView = (ListView) findViewById(R.id.listView);
		applyButton = (Button) findViewById(R.id.submit_button);
	}

	/*
	 * 初始化数据
	 */
	private void initData() {
		labels = new ArrayList<String>();
		values = new ArrayList<String>();
		labels.add("姓名:");
		labels.add("性别:");
		labels.add("出生年月:");
		labels.add("电话:");
		labels.add("门诊诊断:");
		labels.add("主管医生:");
		labels.add("收诊时间:");

		// 解析字符创
		values.add(msgParts[1]);
		// With the line above, the rows take message parts 1, 2, 3, 7, 8, 10 and 11 in label
		// order, skipping the empty slots 4–6 and 9.
		values.add(msgParts[2]);
		values.add(msgParts[3]);
		values.add(msgParts[7]);
		values.add(msgParts[8]);
		values.add(msgParts[10]);
		values.add(msgParts[11]);

		ApplyInfoListAdapter adapter = new ApplyInfoListAdapter(this);
		listView.setAdapter(adapter);
		// Must run after setAdapter, because fixListHeight reads the adapter to build and measure
		// every row.
		fixListHeight(listView);
		// 设置监听
		backLayout.setOnClickListener(this);
		applyButton.setOnClickListener(this);
	}

	/*
	 * 按所有子项的高度设置ListView的高度
	 */
	private void fixListHeight(ListView listView) {
		int totalHeight = 0;
		// 获得ListView中的适配器 ListAdapter
		ListAdapter adapter = listView.getAdapter();
		// Each row is built fresh with no recycled view and measured with an unspecified spec (0,
		// 0), so its natural height is used.
		for (int i = 0, len = adapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View item = adapter.getView(i, null, listView);
			// 计算子项View的宽高
			item.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += item.getMeasuredHeight();
		}
		// Adds one divider between each pair of rows: seven rows of 40 px with a 1 px divider give
		// 280 + 6 × 1 = 286.
		listHeight = totalHeight
				+ (listView.getDividerHeight() * (listView.getCount() - 1));
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 获取ListView的布局参数
		params.height = listHeight;
		// 将所有子项的高度和作为ListView的高度
		listView.setLayoutParams(params);
		// 设置ListView布局参数
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;

		case R.id.submit_button:
			// 选择申请内容
			Intent intent = new Intent(this, EnterHosiApplySelectActivity.class);
			intent.putExtra("msg", rawMessage);
			// Request code 200 is the one matched in onActivityResult below.
			startActivityForResult(intent, 200);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/*
		 * 处理回传
		 */

		if (resultCode == 0) {
			// Result code 0 (Activity.RESULT_CANCELED) also closes this screen, so backing out of
			// the selection page leaves the summary as well.
			finish();
		} else {
			switch (requestCode) {
			case 200:
				// Only a 200 result is passed on; setResult(200) reports the same code to
				// whichever screen started this one for a result.
				if (resultCode == 200) {
					// 申请之后直接返回到入院入口
					setResult(200);
					finish();
				}
				break;
			default:
				break;
			}
		}
	}

}
