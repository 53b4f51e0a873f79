/*
 * Sets an avatar by looking up the stored phone in the "config" preferences, then scanning that
 * phone's doctor and patient records from ContactDao for a matching chat user name. The database
 * is read on the calling thread, and the image is loaded through BitmapManager or replaced by the
 * default head.
 */
package cn.telveno.patient.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.telveno.patient.R;
import cn.telveno.patient.contact.ContactDao;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.manager.BitmapManager;

/**
 * Shows a chat user's avatar: the photo of the doctor or patient friend with this chat user name,
 * as the contact sync stored it for the current phone, else the default head.
 */
public class AvatarLoader {

	public static void loadAvatar(Context context, String easemobUserName, ImageView imageView) {
		// An empty phone is passed to the DAO as it stands when none is stored.
		String phone = PreferenceUtils.getString(context, "phone", "");
		ContactDao dao = new ContactDao(context);
		String photo = null;
		// The loops never break, so the last matching record wins, and a matching patient replaces
		// a matching doctor.
		for (DoctorDBInfo doctor : dao.getDoctorsByPhone(phone)) {
			// equals is called on easemobUserName, so it must not be null.
			if (easemobUserName.equals(doctor.easemobUserName)) {
				photo = doctor.photo;
			}
		}
		for (PatientDBInfo patient : dao.getPatientsByPhone(phone)) {
			if (easemobUserName.equals(patient.easemobUserName)) {
				photo = patient.photo;
			}
		}
		// Covers both no match (photo stays null) and a match whose photo is empty.
		if (TextUtils.isEmpty(photo)) {
			imageView.setImageResource(R.drawable.ic_head);
		} else {
			BitmapManager.getBitmapUtils(context).display(imageView, photo);
		}
	}
}
