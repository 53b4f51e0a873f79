/*
 * Feeds a list view one row per HospitalManagementInfo. A row is inflated only when no recycled
 * view is passed; otherwise the holder stored in the view's tag is reused. Each row shows sex, an
 * age in whole years, the hospital, the department, the doctor, a yyyy-MM-dd visit date and a
 * colored status label.
 */
package cn.telveno.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.telveno.patient.R;
import cn.telveno.patient.entity.HospitalManagementInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HospitalListAdapter extends BaseAdapter {
	private Context context;
	private List<HospitalManagementInfo> hospitals;
	
	public HospitalListAdapter(Context context,
			List<HospitalManagementInfo> hospitals) {
		this.context = context;
		this.hospitals = hospitals;
	}

	@Override
	public int getCount() {
		return hospitals.size();
	}

	@Override
	public Object getItem(int position) {
		return hospitals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// is attached as the tag. Later calls read the holder back through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news, null);
			holder = new ItemViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		HospitalManagementInfo hospitalInfo=hospitals.get(position);
		// Sex code "1" shows male, and any other value, including null, shows female; the
		// constant-first equals never throws.
		if("1".equals(hospitalInfo.getSex())){
			holder.statusView.setText("男"); 
		}else{
			holder.statusView.setText("女"); 
		}
		//时间为年龄
		long ageMillis=Long.parseLong(hospitalInfo.getBirthday()) -System.currentTimeMillis();
		// Birthday and now are epoch milliseconds, and the difference is cut down to whole 365-day
		// years by integer division. For example, -946,080,000,000 ms gives -30, and removing the
		// minus sign shows 30. Long.parseLong throws on a null or non-numeric birthday.
		String age=ageMillis/1000/60/60/24/365+"";
		age=age.replace("-", "");
		holder.timeView.setText(age); 
		holder.nameView.setText(hospitalInfo.getHospitalName());
		holder.contentView.setText(hospitalInfo.getReservationDepartment()); 
		holder.countView.setText(hospitalInfo.getInChargeDoctorName()); 
		// Visit time is parsed as epoch milliseconds and formatted in the device's default time
		// zone. Parsing throws on a non-numeric value.
		Date date=new Date(Long.parseLong(hospitalInfo.getVisitTime()));
		SimpleDateFormat SDF=new SimpleDateFormat("yyyy-MM-dd");
		String DateTodayS = SDF.format(date);
		holder.priceView.setText(DateTodayS); 
		holder.remarkView.setVisibility(View.VISIBLE);
		// Only status codes 0, 1 and 2 set the label and its color. For any other value the
		// dateView keeps the text and color from the row this recycled view last showed.
		if("0".equals(hospitalInfo.getStatus())){
			holder.dateView.setText("(待入院)"); 
			holder.dateView.setTextColor(0xff8e8e8e);
		}else if("1".equals(hospitalInfo.getStatus())){
			holder.dateView.setText("(已入院)");  
			holder.dateView.setTextColor(0xff5cd180); 
		}else if("2".equals(hospitalInfo.getStatus())){
			holder.dateView.setText("(已通知)");   
			holder.dateView.setTextColor(0xffff3b30);
		}
		return convertView;
	}
}
