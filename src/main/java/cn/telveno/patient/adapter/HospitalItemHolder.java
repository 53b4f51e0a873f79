/*
 * Looks up the hospital name, department, doctor name, visit date, status icon, divider and item
 * layout views of one inflated row once by id, and keeps them in fields together with the
 * ConversationAdapter passed in.
 */
package cn.telveno.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;

class HospitalItemHolder {	
	TextView hospitalName, department,doctorName,visitDate;
	ImageView  statusIcon;
	View divider;
	RelativeLayout itemLayout;
	final ConversationAdapter adapter;   
	
    public HospitalItemHolder(ConversationAdapter adapter, View convertView) {
        this.adapter = adapter;
        // findViewById returns null when the row lacks an id, and that field then stays null.
        hospitalName = (TextView) convertView.findViewById(R.id.hospital_name);
        department = (TextView) convertView.findViewById(R.id.department);
        doctorName = (TextView) convertView.findViewById(R.id.doctor_name);
	    visitDate = (TextView) convertView.findViewById(R.id.visit_date);
	    statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
	    divider = convertView.findViewById(R.id.divider);
	    // The view with id hospital_item must be a RelativeLayout, or this cast throws
	    // ClassCastException.
	    itemLayout = (RelativeLayout) convertView.findViewById(R.id.hospital_item);
	    
	}
    
}
