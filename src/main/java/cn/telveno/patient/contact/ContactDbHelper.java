/*
 * SQLite schema for contact data: doctors, patients, contact groups, phone numbers,
 * group-to-doctor and group-to-patient links, and group chats. onCreate builds all seven tables.
 * On any version change, onUpgrade logs a warning, drops every one of them and rebuilds them, so
 * locally stored contact data is lost on upgrade.
 */
package cn.telveno.patient.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ContactDbHelper extends SQLiteOpenHelper {
	final ContactDao manager;
	/**
	 * The caller supplies the file name and version; raising the version makes the next open run
	 * onUpgrade.
	 */
	public ContactDbHelper(ContactDao manager, Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.manager = manager;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Table names such as contact_dcotor_info are used exactly as spelled and must match the
		// names dropped in onUpgrade and any queries against them.
		db.execSQL("create table contact_dcotor_info (_id integer primary key autoincrement, openId text ,userName text , jobName text , photo text ,hospitalName text ,departmentName text ,easemobNickname text ,easemobUserName text ,groupId integer ,phone text);");

		db.execSQL("create table contact_patient_info (_id integer primary key autoincrement, openId text ,userName text , sex integer ,age integer ,photo text ,easemobNickname text ,easemobUserName text ,provinceName text ,groupId integer ,phone text);");

		// Next to the _id key, id holds a separate group number and type a group kind, both as
		// integers.
		db.execSQL("create table contact_group_info (_id integer primary key autoincrement, id integer ,type integer ,name text , phone text);");

		db.execSQL("create table contact_phone_info(_id integer primary key autoincrement, phone text);");

        //组医生关系表
                db.execSQL("create table group_relate_doctor(_id integer primary key autoincrement,groupid text,groupeasonobid text,doctoropenid text,doctoreassonid text,name text,photo text)");

		//组患者关系表
		db.execSQL("create table group_relate_patient(_id integer primary key autoincrement,groupid text,groupeasonobid text,patientopenid text,patienteassonid text,name text,photo text)");

		// 群聊的创建时间,群聊的名字，群主的OpenId，群聊的描述，groupId,群聊的人数上限,当前群聊人数,是否开启群聊被@提醒,是否免打扰
		db.execSQL("CREATE TABLE contact_group_chat (_id integer primary key "
				+ ",_create_time text "
				+ ",_group_name text "
				+ ",_owner text "
				+ ",_description text"
                + ", _easemob_id text"
				+ ",_max_member_count text"
				+ ",_current_member_count text "
				+ ",_is_shake text,"
				+ "_is_notify text , openId text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(ContactDao.TAG, "Upgrading database from version " + oldVersion
				+ " to " + newVersion + ", which will destroy all old data");
		// IF EXISTS lets the upgrade succeed even when a table is missing. This list must cover
		// every table onCreate makes, or a leftover table makes its CREATE fail.
		db.execSQL("DROP TABLE IF EXISTS contact_dcotor_info");
		db.execSQL("DROP TABLE IF EXISTS contact_patient_info");
		db.execSQL("DROP TABLE IF EXISTS contact_group_info");
		db.execSQL("DROP TABLE IF EXISTS contact_phone_info");
		db.execSQL("DROP TABLE IF EXISTS group_relate_doctor");
		db.execSQL("DROP TABLE IF EXISTS group_relate_patient");
		db.execSQL("DROP TABLE IF EXISTS contact_group_chat");
		// Rebuilds the current schema once every table is gone.
		onCreate(db);
	}
}
