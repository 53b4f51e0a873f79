/*
 * Shows a list of MyServeInfo service records, one my_serve_item row each. The row's status label,
 * action text and time depend on listType. Rows are recycled through a MyServeViewHolder stored as
 * the view's tag. listType "0", "1" and "3" decide which TypeEnum statuses map to which label and
 * colour, and "0", "1" and "2" decide the action text and where the time comes from.
 */
package cn.telveno.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.telveno.patient.R;
import cn.telveno.patient.entity.MyServeInfo;
import cn.telveno.patient.entity.TypeEnum;

import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyServeInfoAdapter extends BaseAdapter {
	private Context context;
	private List<MyServeInfo> serveList;
	private String listType;

	public MyServeInfoAdapter(Context pContext, List<MyServeInfo> pServeList, String pListType) {
		this.context = pContext;
		this.serveList = pServeList;
		this.listType = pListType;
	}

	@Override
	public int getCount() {
		return serveList.size();
	}

	@Override
	public Object getItem(int position) {
		return serveList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay tied to a record when serveList changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyServeViewHolder viewHolder = null;
		// Only a newly inflated row gets a new holder. A recycled row reuses the holder stored in
		// its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_serve_item, null);
			viewHolder = new MyServeViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyServeViewHolder) convertView.getTag();
		}
		MyServeInfo serveInfo = null;
		serveInfo = serveList.get(position);

		// A non-empty photo value is loaded with xUtils BitmapUtils. Otherwise the default doctor
		// image is set, so a recycled row does not keep the previous photo.
		if (!TextUtils.isEmpty(serveInfo.getPhoto())) {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(viewHolder.photoView, serveInfo.getPhoto());
		} else {
			viewHolder.photoView.setImageResource(R.drawable.default_doctor_photo);
		}
		viewHolder.nameView.setText(serveInfo.getUserName());

		// The status is compared as text against each TypeEnum value turned into a string. A
		// status with no matching branch sets nothing, so a recycled row keeps the label and
		// colour it showed before.
		String status = serveInfo.getStatus();
		if (TextUtils.equals("0", listType)) {
			if (TextUtils.equals(TypeEnum.WAITONLINE.getValue() + "", status)) {
				viewHolder.statusView.setText("待审核");
				viewHolder.statusView.setTextColor(0xff8E8E8E);
			} else if (TextUtils.equals(TypeEnum.AGREEONLINE.getValue() + "", status)) {
				viewHolder.statusView.setText("已同意");
				viewHolder.statusView.setTextColor(0xff5CD180);
			} else if (TextUtils.equals(TypeEnum.REJECTONLINE.getValue() + "", status)) {
				viewHolder.statusView.setText("已拒绝");
				viewHolder.statusView.setTextColor(0xffFF3B30);
			}
		} else if (TextUtils.equals("1", listType)) {
			// In list type "1", WAITAUDIT and HAVEAUDIT share one label. NOTAUDIT, REJECT, CANCEL
			// and EXITADD all use the same colour.
			if (TextUtils.equals(TypeEnum.WAITAUDIT.getValue() + "", status) || TextUtils.equals(TypeEnum.HAVEAUDIT.getValue() + "", status)) {
				viewHolder.statusView.setText("审核中");
				viewHolder.statusView.setTextColor(0xff8E8E8E);
			} else if (TextUtils.equals(TypeEnum.NOTAUDIT.getValue() + "", status)) {
				viewHolder.statusView.setText("已拒绝");
				viewHolder.statusView.setTextColor(0xffFF3B30);
			} else if (TextUtils.equals(TypeEnum.AGREE.getValue() + "", status)) {
				viewHolder.statusView.setText("已同意");
				viewHolder.statusView.setTextColor(0xff5CD180);
			} else if (TextUtils.equals(TypeEnum.REJECT.getValue() + "", status)) {
				viewHolder.statusView.setText("已拒绝");
				viewHolder.statusView.setTextColor(0xffFF3B30);
			} else if (TextUtils.equals(TypeEnum.CANCEL.getValue() + "", status)) {
				viewHolder.statusView.setText("医生取消");
				viewHolder.statusView.setTextColor(0xffFF3B30);
			} else if (TextUtils.equals(TypeEnum.EXITADD.getValue() + "", status)) {
				viewHolder.statusView.setText("已退号");
				viewHolder.statusView.setTextColor(0xffFF3B30);
			}

		} else if (TextUtils.equals("3", listType)) {
			// List type "3" labels only AGREEONLINE and sets no action or time text. List type "2"
			// sets no status label.
			if (TextUtils.equals(TypeEnum.AGREEONLINE.getValue() + "", status)) {
				viewHolder.statusView.setText("已同意");
				viewHolder.statusView.setTextColor(0xff5CD180);
			}
		}

		if ("0".equals(listType)) {
			// For list type "0" the create time is epoch milliseconds held as a string.
			// Long.parseLong throws NumberFormatException if the string is not numeric.
			Date date = new Date(Long.parseLong(serveInfo.getCreateTime()));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strTime = format.format(date);
			// Characters 5 through 15 of "yyyy-MM-dd HH:mm:ss" form "MM-dd HH:mm", dropping the
			// year and the seconds.
			strTime = strTime.substring(5, 16);
			viewHolder.timeView.setText(strTime);
			viewHolder.actionView.setText("在线咨询");
		} else if ("1".equals(listType)) {
			viewHolder.actionView.setText("加号");
			// This time is already a string, and the same cut assumes the same layout. It throws
			// if the string is shorter than 16 characters.
			String strTime = serveInfo.getTime().substring(5, 16);
			viewHolder.timeView.setText(strTime);
		} else if ("2".equals(listType)) {
			viewHolder.nameView.setText(serveInfo.getUserName());
			viewHolder.actionView.setText("转诊");
			String strTime = serveInfo.getTime().substring(5, 16);
			viewHolder.timeView.setText(strTime);
		}
		return convertView;
	}

}
