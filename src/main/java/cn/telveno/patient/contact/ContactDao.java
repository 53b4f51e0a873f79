/*
 * Keeps the app's local contact data in one SQLite database: doctor and patient contacts, contact
 * groups, saved phone numbers, and group chats with their doctor and patient member rows. Each
 * method gets a database handle from dbHelper, runs a few inserts, updates, deletes or queries,
 * and maps rows to or from the entity beans. The contact and contact-group tables carry a phone
 * column that most readers filter on. The group-chat methods keep the _current_member_count column
 * of contact_group_chat in step with member inserts and deletes by adjusting it themselves, so
 * each member change and its count change are made in the same method. Name lookups fall back from
 * one table to another and, in getCachedUserName, go through shared preferences keyed by the
 * member id.
 */
package cn.telveno.patient.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.telveno.patient.entity.ContactDoctorGroupAddBean;
import cn.telveno.patient.entity.Doctor;
import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.entity.GroupMember;
import cn.telveno.patient.entity.Patient;
import cn.telveno.patient.entity.PatientDBInfo;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no cached rows: each method asks dbHelper for a handle, so every read sees what earlier
 * calls through this DAO wrote.
 */
public class ContactDao {

    public static final String TAG = ContactDao.class.getSimpleName();

    /**
     * Created once in the constructor and used by every method for its read or write handles.
     */
    private ContactDbHelper dbHelper;
    /**
     * Besides building dbHelper, used only as the PreferenceUtils argument, for the id-to-name
     * cache in getCachedUserName and the group name stored by updateGroupName.
     */
    private Context context;

    public ContactDao(Context context) {
        this.context = context;
        // The helper is given this DAO, the context, the name "contact", a null fourth argument
        // and version 1; every table and column name used below has to match what that helper
        // defines.
        dbHelper = new ContactDbHelper(this, context, "contact", null, 1);
    }

    /**
     * 保存好友入DB
     *
     * @param doctor
     */
    public void saveDoctorInfo(final DoctorDBInfo doctor) {

        // Inserts one row with no existence check of its own; isDoctorExists is the shown way to
        // test for an existing row by easemobUserName and phone. The bean's jobTitleName is stored
        // in the jobName column, and the readers map it back to jobTitleName.
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userName", doctor.userName);
        values.put("openId", doctor.openId);
        values.put("jobName", doctor.jobTitleName);
        values.put("photo", doctor.photo);
        values.put("hospitalName", doctor.hospitalName);
        values.put("departmentName", doctor.departmentName);
        values.put("easemobNickname", doctor.easemobNickname);
        values.put("easemobUserName", doctor.easemobUserName);
        values.put("phone", doctor.phone);
        values.put("groupId", doctor.groupId);

        // insert returns the new row id, or -1 on failure; that value is not checked here, so a
        // failed insert is not reported to the caller.
        sd.insert("contact_dcotor_info", null, values);

        sd.close();
    }

    /**
     * True when at least one doctor row has both this easemobUserName and this phone; a doctor
     * saved under a different phone counts as absent.
     */
    public boolean isDoctorExists(String easemobUserName, String phoneNum) {
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        Cursor cursor = sd.query("contact_dcotor_info", null, "easemobUserName = ? and phone = ?", new String[]{easemobUserName, phoneNum}, null, null, null);
        // moveToNext on a fresh cursor succeeds only when the result has at least one row, which
        // is the whole existence test.
        boolean exit = cursor.moveToNext();
        return exit;
    }

    /**
     * 获取医生列表
     */
    public List<DoctorDBInfo> getDoctorsByPhone(String phone) {
        // Returns every doctor row whose phone column equals the argument, or an empty list when
        // none match. Columns are found by name through getColumnIndex, so their order in the
        // table does not matter.
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        List<DoctorDBInfo> list = new ArrayList<>();
        DoctorDBInfo doctor;
        String whereClause = "phone=?";
        Cursor cursor = sd.query("contact_dcotor_info", null, whereClause, new String[]{phone}, null, null, null);
        while (cursor.moveToNext()) {
            doctor = new DoctorDBInfo();

            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            String jobName = cursor.getString(cursor.getColumnIndex("jobName"));
            String photo = cursor.getString(cursor.getColumnIndex("photo"));
            String hospitalName = cursor.getString(cursor.getColumnIndex("hospitalName"));
            String departmentName = cursor.getString(cursor.getColumnIndex("departmentName"));
            String easemobNickname = cursor.getString(cursor.getColumnIndex("easemobNickname"));
            String easemobUserName = cursor.getString(cursor.getColumnIndex("easemobUserName"));
            String groupId = cursor.getString(cursor.getColumnIndex("groupId"));
            String openId = cursor.getString(cursor.getColumnIndex("openId"));

            // phone comes from the argument rather than the row; the where clause makes the two
            // equal.
            doctor.phone = phone;
            doctor.openId = openId;
            doctor.userName = userName;
            doctor.jobTitleName = jobName;
            doctor.photo = photo;
            doctor.hospitalName = hospitalName;
            doctor.departmentName = departmentName;
            doctor.easemobNickname = easemobNickname;
            doctor.easemobUserName = easemobUserName;
            doctor.groupId = groupId;

            list.add(doctor);
        }
        // Both the cursor and the handle are released before returning, so the list holds plain
        // beans detached from the database.
        cursor.close();
        sd.close();
        return list;
    }

    /**
     * 保存好友入DB
     *
     * @param patient 病人信息
     */
    public void savePatientInfo(final PatientDBInfo patient) {

        // Patient form of saveDoctorInfo: one insert into contact_patient_info with no existence
        // check, storing sex, age and groupId as the bean holds them.
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userName", patient.userName);
        values.put("openId", patient.openId);
        values.put("sex", patient.sex);
        values.put("age", patient.age);
        values.put("photo", patient.photo);
        values.put("phone", patient.phone);
        values.put("easemobNickname", patient.easemobNickname);
        values.put("easemobUserName", patient.easemobUserName);
        values.put("provinceName", patient.provinceName);
        values.put("groupId", patient.groupId);
        sd.insert("contact_patient_info", null, values);
        sd.close();
    }


    /**
     * True when a patient row has both this easemobUserName and this phone; same single-row test
     * as isDoctorExists.
     */
    public boolean isPatientExists(String easemobUserName, String phoneNum) {
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        Cursor cursor = sd.query("contact_patient_info", null, "easemobUserName = ? and phone = ?", new String[]{easemobUserName, phoneNum}, null, null, null);
        boolean exit = cursor.moveToNext();
        return exit;
    }

    /**
     * 获取病人列表
     */
    public List<PatientDBInfo> getPatientsByPhone(String phone) {
        // Unlike the doctor readers, sex, age and groupId are read with getInt and turned back
        // into strings by concatenation, so the values come back in decimal integer form: a stored
        // "07" returns as "7".
        SQLiteDatabase sd = dbHelper.getReadableDatabase();

        String whereClause = "phone=?";
        Cursor cursor = sd.query("contact_patient_info", null, whereClause, new String[]{phone}, null, null, null);
        List<PatientDBInfo> list = new ArrayList<>();
        PatientDBInfo patient;
        while (cursor.moveToNext()) {
            patient = new PatientDBInfo();
            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            String openId = cursor.getString(cursor.getColumnIndex("openId"));
            int sex = cursor.getInt(cursor.getColumnIndex("sex"));
            int age = cursor.getInt(cursor.getColumnIndex("age"));
            String photo = cursor.getString(cursor.getColumnIndex("photo"));
            String easemobNickname = cursor.getString(cursor.getColumnIndex("easemobNickname"));
            String easemobUserName = cursor.getString(cursor.getColumnIndex("easemobUserName"));
            String provinceName = cursor.getString(cursor.getColumnIndex("provinceName"));
            int groupId = cursor.getInt(cursor.getColumnIndex("groupId"));

            patient.phone = phone;
            patient.userName = userName;
            patient.openId = openId;
            // Appending "" converts the int read above back to the String field type of
            // PatientDBInfo.
            patient.sex = sex + "";
            patient.age = age + "";
            patient.photo = photo;
            patient.easemobNickname = easemobNickname;
            patient.easemobUserName = easemobUserName;
            patient.provinceName = provinceName;
            patient.groupId = groupId + "";
            list.add(patient);
        }
        cursor.close();
        sd.close();
        return list;
    }

    /**
     * 获取病人的姓名
     */
    public String getPatientUserName(String easemobUserName) {
        // Reads only the userName column of the first patient row with this easemobUserName, under
        // any phone. Returns "" when nothing matches, and null when the matching row's userName is
        // null.
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        String userName = "";
        String whereClause2 = "easemobUserName = ?";
        Cursor cursor = sd.query("contact_patient_info", new String[]{"userName"}, whereClause2, new String[]{easemobUserName}, null, null, null);
        // With no match moveToNext is false and the "" default is returned.
        if (cursor != null && cursor.moveToNext()) {
            userName = cursor.getString(cursor.getColumnIndex("userName"));
        }
        return userName;
    }

    /**
     * 获取某个组的病人列表
     */
    public List<PatientDBInfo> getPatientsByGroup(String groupId, String phone) {

        // Filters on both groupId and phone, so the same group id under another phone is left out;
        // groupId is bound as text and read back with getInt.
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        String whereClause = "groupId=? and phone=?";
        Cursor cursor = sd.query("contact_patient_info", null, whereClause, new String[]{groupId, phone}, null, null, null);

        List<PatientDBInfo> list = new ArrayList<>();
        PatientDBInfo patient;
        while (cursor.moveToNext()) {
            patient = new PatientDBInfo();
            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            String openId = cursor.getString(cursor.getColumnIndex("openId"));
            int sex = cursor.getInt(cursor.getColumnIndex("sex"));
            int age = cursor.getInt(cursor.getColumnIndex("age"));
            String photo = cursor.getString(cursor.getColumnIndex("photo"));
            String easemobNickname = cursor.getString(cursor.getColumnIndex("easemobNickname"));
            String easemobUserName = cursor.getString(cursor.getColumnIndex("easemobUserName"));
            String provinceName = cursor.getString(cursor.getColumnIndex("provinceName"));
            int rowGroupId = cursor.getInt(cursor.getColumnIndex("groupId"));

            patient.phone = phone;
            patient.userName = userName;
            patient.openId = openId;
            patient.sex = sex + "";
            patient.age = age + "";
            patient.photo = photo;
            patient.easemobNickname = easemobNickname;
            patient.easemobUserName = easemobUserName;
            patient.provinceName = provinceName;
            patient.groupId = rowGroupId + "";

            list.add(patient);
        }
        cursor.close();
        sd.close();
        return list;
    }

    /**
     * 获取医生列表
     */
    public List<DoctorDBInfo> getDoctorsByGroup(String groupId, String phone) {
        // Doctor form of getPatientsByGroup; here groupId is read with getString, so it comes back
        // in the form it was stored.
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        List<DoctorDBInfo> list = new ArrayList<>();
        String whereClause = "groupId=? and phone=?";
        Cursor cursor = sd.query("contact_dcotor_info", null, whereClause, new String[]{groupId, phone}, null, null, null);
        DoctorDBInfo doctor;
        while (cursor.moveToNext()) {
            doctor = new DoctorDBInfo();
            String userName = cursor.getString(cursor.getColumnIndex("userName"));
            String jobName = cursor.getString(cursor.getColumnIndex("jobName"));
            String photo = cursor.getString(cursor.getColumnIndex("photo"));
            String hospitalName = cursor.getString(cursor.getColumnIndex("hospitalName"));
            String departmentName = cursor.getString(cursor.getColumnIndex("departmentName"));
            String easemobNickname = cursor.getString(cursor.getColumnIndex("easemobNickname"));
            String easemobUserName = cursor.getString(cursor.getColumnIndex("easemobUserName"));
            String rowGroupId = cursor.getString(cursor.getColumnIndex("groupId"));
            String openId = cursor.getString(cursor.getColumnIndex("openId"));

            doctor.phone = phone;
            doctor.openId = openId;
            doctor.userName = userName;
            doctor.jobTitleName = jobName;
            doctor.photo = photo;
            doctor.hospitalName = hospitalName;
            doctor.departmentName = departmentName;
            doctor.easemobNickname = easemobNickname;
            doctor.easemobUserName = easemobUserName;
            doctor.groupId = rowGroupId;

            list.add(doctor);
        }
        cursor.close();
        sd.close();
        return list;
    }


    /**
     * 修改某一组合为“全部医生”
     *
     * @param groupId
     * @param phone
     */
    public void dissolveDoctorGroup(String groupId, String phone) {

        // Resetting the doctors and deleting the group row run in one transaction: if either
        // statement throws, endTransaction runs without setTransactionSuccessful and both changes
        // roll back, so only both or neither are applied.
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        sd.beginTransaction();
        try {

            ContentValues values = new ContentValues();
            // "0" is the groupId this class writes when a group is dissolved, for doctors here and
            // patients in dissolvePatientGroup.
            values.put("groupId", "0");
            String whereClause = "groupId=?";
            sd.update("contact_dcotor_info", values, whereClause, new String[]{groupId});

            whereClause = "id=?";
            // The group row is matched by its id column against the same value used as groupId in
            // the contact table, so group ids and contact groupId values share one key space.
            sd.delete("contact_group_info", whereClause, new String[]{groupId});

            sd.setTransactionSuccessful();
        } finally {
            // finally ends the transaction and closes the handle on both the success and the
            // exception path.
            sd.endTransaction();
            sd.close();
        }

    }

    /**
     * 更改医生所属组
     *
     * @param openId  医生openId
     * @param groupId 群组id
     */
    public void updateDoctorGroup(String openId, String groupId) {
        // Moves every doctor row with this openId, under any phone, to groupId; when no row
        // matches nothing is created.
        SQLiteDatabase sd = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        String whereClause = "openId = ?";
        sd.update("contact_dcotor_info", values, whereClause, new String[]{openId});
        sd.close();
    }


    /**
     * 更改病人所属组
     *
     * @param openId  病人openId
     * @param groupId 群组id
     */
    public void updatePatientGroup(String openId, String groupId) {
        // Patient form of updateDoctorGroup: every patient row with this openId gets the new
        // groupId.
        SQLiteDatabase sd = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("groupId", groupId);
        String whereClause = "openId = ?";
        sd.update("contact_patient_info", values, whereClause, new String[]{openId});
        sd.close();
    }

    /**
     * 获取医生的姓名
     */
    public String getDoctorUserName(String easemobUserName) {
        // Doctor form of getPatientUserName: first matching row's userName, "" when none, null
        // when that column is null.
        SQLiteDatabase sd = this.dbHelper.getReadableDatabase();
        String userName = "";
        String whereClause2 = "easemobUserName = ?";
        Cursor cursor = sd.query("contact_dcotor_info", new String[]{"userName"}, whereClause2, new String[]{easemobUserName}, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            userName = cursor.getString(cursor.getColumnIndex("userName"));
        }
        return userName;
    }

    /**
     * 修改某一组合为“全部病人”
     *
     * @param groupId
     * @param phone
     */
    public void dissolvePatientGroup(String groupId, String phone) {
        // Same two steps as dissolveDoctorGroup on contact_patient_info; both dissolve methods
        // delete from contact_group_info by id, so either one removes the shared group row.
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        sd.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("groupId", "0");
            String whereClause = "groupId=?";
            sd.update("contact_patient_info", values, whereClause, new String[]{groupId});

            whereClause = "id=?";
            sd.delete("contact_group_info", whereClause, new String[]{groupId});

            sd.setTransactionSuccessful();
        } finally {
            sd.endTransaction();
            sd.close();
        }
    }

    /**
     * 获取所有分组
     *
     * @param type 分组种类
     */
    public List<GroupList> getGroupsByType(String type, String phone) {
        // type is bound as text and read back with getInt, then made a string again; phone is
        // copied from the argument. Returns an empty list when that phone has no group of this
        // type.
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        Cursor cursor = sd.query("contact_group_info", null, "type=? and phone=?", new String[]{type, phone}, null, null, null);
        List<GroupList> list = new ArrayList<>();
        GroupList group;
        while (cursor.moveToNext()) {
            group = new GroupList();
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int typeRow = cursor.getInt(cursor.getColumnIndex("type"));
            String name = cursor.getString(cursor.getColumnIndex("name"));

            group.id = id + "";
            group.type = typeRow + "";
            group.name = name;
            group.phone = phone;
            list.add(group);
        }
        cursor.close();
        sd.close();
        return list;
    }

    /**
     * 保存分组
     *
     * @param group
     */
    public void saveGroup(GroupList group) {

        // Inserts the group under the caller's id rather than a generated one; dissolve, remove
        // and rename later find the row by that id.
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", group.id);
        values.put("type", group.type);
        values.put("name", group.name);
        values.put("phone", group.phone);
        sd.insert("contact_group_info", null, values);
        sd.close();
    }

    /**
     * 删除分组
     */
    public void removeGroup(String id, String phone) {
        // Deletes only the group row for this id and phone; contact rows whose groupId still holds
        // this id keep it, whereas the dissolve methods also reset them to "0".
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        sd.delete("contact_group_info", "id=? and phone=?", new String[]{id, phone});
        sd.close();
    }

    /**
     * 重命名
     *
     * @param id
     * @param name
     * @param phone
     */
    public void renameGroup(String id, String name, String phone) {
        // Changes only the name column of the group matching both id and phone; nothing is created
        // when no row matches.
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        sd.update("contact_group_info", values, "id=? and phone=?", new String[]{id, phone});
        sd.close();
    }

    /**
     * 获取登陆过的手机手机号
     */
    public List<String> getPhones() {
        // Returns every phone value in contact_phone_info in query order; savePhone does no
        // existence check of its own, so whether repeats appear depends on the table definition.
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        Cursor cursor = sd.query("contact_phone_info", null, null, null, null, null, null);
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("phone")));
        }
        cursor.close();
        sd.close();
        return list;
    }

    public void savePhone(String phone) {
        // One unconditional insert of the phone value; the insert result is not checked.
        SQLiteDatabase sd = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("phone", phone);
        sd.insert("contact_phone_info", null, values);
        sd.close();
    }

    /**
     * 根据环信ID获取姓名（包括医生和病人）
     */
    public String getContactName(String easemobUserName) {

        // Patients are searched first, so an easemobUserName present in both tables resolves to
        // the patient name. TextUtils.isEmpty treats null as empty, so a null name falls through
        // to the doctor lookup and then to "", and this method never returns null.
        String userName = getPatientUserName(easemobUserName);
        if (TextUtils.isEmpty(userName)) {
            userName = getDoctorUserName(easemobUserName);
            if (TextUtils.isEmpty(userName)) {
                userName = "";
            }
        }
        return userName;
    }

    /**
     * 获取群聊
     *
     * @param pq
     */
    public List<ContactDoctorGroupAddBean> getGroupChats(int pq) {
        // pq is the row offset and 15 the page size: pq = 0 gives the first 15 rows and pq = 30
        // gives rows 31 to 45, in the table's own order since no order by is given. An offset past
        // the end gives an empty list.
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        List<ContactDoctorGroupAddBean> list = null;
        Cursor cursor = sd.rawQuery("select * from contact_group_chat limit ?,15", new String[]{"" + pq});
        ContactDoctorGroupAddBean contactDoctorGroupAddBean;
        // The list is created only inside this check, so the return value is null exactly when the
        // cursor is null.
        if (cursor != null) {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                contactDoctorGroupAddBean = new ContactDoctorGroupAddBean();
                // Only the underscore-prefixed columns are mapped here; the openId column that the
                // save methods write is read only by getGroupByEasemobId.
                contactDoctorGroupAddBean.id = cursor.getString(cursor.getColumnIndex("_id"));
                contactDoctorGroupAddBean.createTime = cursor.getString(cursor.getColumnIndex("_create_time"));
                contactDoctorGroupAddBean.name = cursor.getString(cursor.getColumnIndex("_group_name"));
                contactDoctorGroupAddBean.owner = cursor.getString(cursor.getColumnIndex("_owner"));
                contactDoctorGroupAddBean.description = cursor.getString(cursor.getColumnIndex("_description"));
                contactDoctorGroupAddBean.easemobId = cursor.getString(cursor.getColumnIndex("_easemob_id"));
                contactDoctorGroupAddBean.maxMemberCount = cursor.getString(cursor.getColumnIndex("_max_member_count"));
                contactDoctorGroupAddBean.memberCount = cursor.getString(cursor.getColumnIndex("_current_member_count"));
                contactDoctorGroupAddBean.shakeAlert = cursor.getString(cursor.getColumnIndex("_is_shake"));
                contactDoctorGroupAddBean.soundAlert = cursor.getString(cursor.getColumnIndex("_is_notify"));
                list.add(contactDoctorGroupAddBean);
            }
        }
        cursor.close();
        sd.close();
        return list;
    }

    /**
     * 获取群成员姓名
     *
     * @param groupId
     * @param easonobUserName
     */
    public String getGroupMemberName(String groupId, String easonobUserName) {
        // Looks in group_relate_doctor first, then group_relate_patient, both filtered by the
        // groupid column and the member id. A doctor row with an empty or null name also falls
        // through to the patient lookup.
        String name = "";
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        Cursor cursor = sd.rawQuery("select name from group_relate_doctor where groupid=? and doctoreassonid=?", new String[]{groupId, easonobUserName});
        if (cursor.moveToNext()) {
            // Index 0 is the only selected column, name.
            name = cursor.getString(0);
        }
        // If the doctor row's name was null and the patient table has no match, name stays null
        // and null is returned; with no rows at all the result is "".
        if (TextUtils.isEmpty(name)) {
            cursor = sd.rawQuery("select name from group_relate_patient where groupid=? and patienteassonid=?", new String[]{groupId, easonobUserName});
            if (cursor.moveToNext()) {
                name = cursor.getString(0);
            }
        }
        return name;
    }

    /**
     * 获取群成员所的组
     *
     * @param groupId
     * @param easonobUserName
     */
    public String getGroupMemberType(String groupId, String easonobUserName) {
        // Returns "doctor", "patient" or "": a doctor row counts only when its name is non-empty,
        // otherwise the patient table is tried, and "" means no named member with this id in this
        // groupid. The name itself is only the test and is not returned.
        String name = "";
        String type = "";
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        Cursor cursor = sd.rawQuery("select name from group_relate_doctor where groupid=? and doctoreassonid=?", new String[]{groupId, easonobUserName});
        if (cursor.moveToNext()) {
            name = cursor.getString(0);
            if (!TextUtils.isEmpty(name)) {
                type = "doctor";
            }
        }
        if (TextUtils.isEmpty(name)) {
            cursor = sd.rawQuery("select name from group_relate_patient where groupid=? and patienteassonid=?", new String[]{groupId, easonobUserName});
            // A patient row with a null or empty name yields "", the same as no row.
            if (cursor.moveToNext() && !TextUtils.isEmpty(cursor.getString(0))) {
                type = "patient";
            }
        }
        return type;
    }

    /**
     * 保存群组信息与成员信息
     *
     * @param cleanFirst 是否需要清除以前的群聊信息
     * @param group      群组基本信息
     * @param doctors    群成员医生列表
     * @param patients   群成员病人列表
     */
    public boolean saveGroupWithMembers(boolean cleanFirst, ContactDoctorGroupAddBean group, List<DoctorDBInfo> doctors, List<PatientDBInfo> patients) {
        // done starts true and becomes false when any insert returns -1 or 0. The transaction is
        // still marked successful, so the rows that did insert are committed and the boolean is
        // the only report of a failed one.
        boolean done = true;
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        sd.beginTransaction();
        // cleanFirst empties all three group-chat tables for every group, not just this one;
        // replaceGroupWithMembers is the form that clears only one group.
        if (cleanFirst) {
            sd.execSQL("delete from contact_group_chat");
            sd.execSQL("delete from group_relate_doctor");
            sd.execSQL("delete from group_relate_patient");
        }
        ContentValues values;
        values = new ContentValues();
        values.put("_id", group.id);
        values.put("_create_time", group.createTime);
        values.put("_group_name", group.name);
        values.put("_owner", group.owner);
        values.put("_description", group.description);
        values.put("_easemob_id", group.easemobId);
        values.put("_max_member_count", group.maxMemberCount);
        values.put("_current_member_count", group.memberCount);
        values.put("openId", group.openId);
        // A newly saved group always starts with both alert flags stored as "0", whatever the bean
        // holds.
        values.put("_is_shake", "0");
        values.put("_is_notify", "0");
        long row = sd.insert("contact_group_chat", null, values);
        if (row <= 0) {
            done = false;
        }
        if (doctors != null && doctors.size() > 0) {
            for (DoctorDBInfo doctor : doctors) {
                values = new ContentValues();
                // Each member row stores both the group's id and its easemobId, so later methods
                // can find members either by groupid or by groupeasonobid.
                values.put("groupid", group.id);
                values.put("groupeasonobid", group.easemobId);
                values.put("doctoropenid", doctor.openId);
                values.put("doctoreassonid", doctor.easemobUserName);
                values.put("name", doctor.userName);
                values.put("photo", doctor.photo);
                // Doctor and patient members go to separate tables with their own openid and id
                // columns; readers must pick the column names of the table they query.
                row = sd.insert("group_relate_doctor", null, values);
                if (row <= 0) {
                    done = false;
                }
            }
        }

        if (patients != null && patients.size() > 0) {
            for (PatientDBInfo patient : patients) {
                values = new ContentValues();
                values.put("groupid", group.id);
                values.put("groupeasonobid", group.easemobId);
                values.put("patientopenid", patient.openId);
                values.put("patienteassonid", patient.easemobUserName);
                values.put("name", patient.userName);
                values.put("photo", patient.photo);
                row = sd.insert("group_relate_patient", null, values);
                if (row <= 0) {
                    done = false;
                }
            }
        }
        sd.setTransactionSuccessful();
        sd.endTransaction();
        sd.close();
        return done;
    }

    /**
     * 将自己添加到群成员中
     *
     * @param group
     */
    public boolean addSelfToGroup(ContactDoctorGroupAddBean group) {
        // Adds the current user as a patient member, with values from AppUtils.getString under the
        // keys openId, easemobUserName, userName and photo. The member count is not changed here,
        // unlike addGroupMembers; true when insert returns a positive row id.
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("groupid", group.id);
        values.put("groupeasonobid", group.easemobId);
        values.put("patientopenid", AppUtils.getString("openId"));
        values.put("patienteassonid", AppUtils.getString("easemobUserName"));
        values.put("name", AppUtils.getString("userName"));
        values.put("photo", AppUtils.getString("photo"));
        long row = sd.insert("group_relate_patient", null, values);
        return row > 0;
    }

    /**
     * 添加群成员并更新群成员人数
     *
     * @param group
     * @param doctors
     * @param patients
     */
    public boolean addGroupMembers(ContactDoctorGroupAddBean group, List<DoctorDBInfo> doctors, List<PatientDBInfo> patients) {
        long row;
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        // The new count is the bean's memberCount plus the list sizes, e.g. "5" with 2 doctors and
        // 1 patient gives 8; it is computed from the sizes and written whatever the inserts
        // return. new Integer throws NumberFormatException when memberCount is null or not a
        // decimal integer, before anything is inserted.
        int member_count = new Integer(group.memberCount);
        if (doctors != null && doctors.size() > 0) {
            member_count += doctors.size();
            ContentValues values;
            for (DoctorDBInfo doctor : doctors) {
                values = new ContentValues();
                values.put("groupid", group.id);
                values.put("groupeasonobid", group.easemobId);
                values.put("doctoropenid", doctor.openId);
                values.put("doctoreassonid", doctor.easemobUserName);
                values.put("name", doctor.userName);
                values.put("photo", doctor.photo);
                row = sd.insert("group_relate_doctor", null, values);
                if (row <= 0) {

                }
            }
        }
        if (patients != null && patients.size() > 0) {
            member_count += patients.size();
            for (PatientDBInfo patient : patients) {
                ContentValues values = new ContentValues();
                values.put("groupid", group.id);
                values.put("groupeasonobid", group.easemobId);
                values.put("patientopenid", patient.openId);
                values.put("patienteassonid", patient.easemobUserName);
                values.put("name", patient.userName);
                values.put("photo", patient.photo);
                row = sd.insert("group_relate_patient", null, values);
                if (row <= 0) {

                }
            }
        }
        // The result only tells whether a contact_group_chat row with this easemobId was updated.
        boolean done = updateGroupMemberCount(group.easemobId, member_count + "");
        return done;
    }

    /**
     * 插入群成员并增加群成员人数
     *
     * @param groupEasonobId
     * @param doctors
     * @param patients
     */
    public boolean insertGroupMembers(String groupEasonobId, List<Doctor> doctors, List<Patient> patients) {
        // Doctor and Patient beans supply their own groupLocalId for groupid, so members from one
        // call may carry different groupid values while all share groupEasonobId. done is false
        // when any insert returns -1 or 0.
        boolean done = true;
        long row;
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        int addCount = 0;
        if (doctors != null && doctors.size() > 0) {
            addCount += doctors.size();
            ContentValues values;
            for (Doctor doctor : doctors) {
                values = new ContentValues();
                values.put("groupid", doctor.groupLocalId);
                values.put("groupeasonobid", groupEasonobId);
                values.put("doctoropenid", doctor.openId);
                values.put("doctoreassonid", doctor.easemobUserName);
                values.put("name", doctor.userName);
                values.put("photo", doctor.photo);
                row = sd.insert("group_relate_doctor", null, values);
                if (row <= 0) {
                    done = false;
                }
            }
        }
        if (patients != null && patients.size() > 0) {
            addCount += patients.size();
            for (Patient patient : patients) {
                ContentValues values = new ContentValues();
                values.put("groupid", patient.groupLocalId);
                values.put("groupeasonobid", groupEasonobId);
                values.put("patientopenid", patient.openId);
                values.put("patienteassonid", patient.easemobUserName);
                values.put("name", patient.userName);
                values.put("photo", patient.photo);
                row = sd.insert("group_relate_patient", null, values);
                if (row <= 0) {
                    done = false;
                }
            }
        }

        // The count is raised in SQL by casting the stored text to an integer and adding the list
        // sizes, e.g. "4" plus 3 new members stores 7. It rises by the full sizes even when some
        // inserts failed, and the boolean does not reflect whether any group row matched.
        sd.execSQL("update contact_group_chat set _current_member_count=cast(_current_member_count as integer)+" + (addCount) + " where _easemob_id=?", new Object[]{groupEasonobId});
        return done;
    }

    /**
     * 获取群聊的群主
     *
     * @param groupEasonobId
     */
    public String getGroupOwner(String groupEasonobId) {
        // Returns the _owner of the first group chat with this easemobId, or "" when none matches.
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        String sql = "select _owner from contact_group_chat where _easemob_id=?";
        Cursor cursor = sd.rawQuery(sql, new String[]{groupEasonobId});
        String groupOwner = "";
        if (cursor.moveToNext()) {
            groupOwner = cursor.getString(cursor.getColumnIndex("_owner"));
        }
        return groupOwner;
    }

    /**
     * 根据环信ID获取群成员姓名，优先读取本地缓存，查到后写入缓存
     *
     * @param userEasonobId
     */
    public String getCachedUserName(String userEasonobId) {
        // A non-empty preference value keyed by the member id is returned without touching the
        // database. Otherwise patients are searched before doctors across all groups, the first
        // non-empty name is written back under that key, and an empty or null result is never
        // cached, so such ids are queried again on each call.
        String userName = PreferenceUtils.getString(context, userEasonobId, "");
        if (TextUtils.isEmpty(userName)) {
            SQLiteDatabase sd = dbHelper.getReadableDatabase();
            String sql = "select name from group_relate_patient where patienteassonid=? ";
            Cursor cursor = sd.rawQuery(sql, new String[]{userEasonobId});
            boolean find = false;
            if (cursor.moveToNext()) {
                // A patient row with a null name leaves userName null; if the doctor lookup then
                // finds nothing, null is returned.
                userName = cursor.getString(0);
                if (!TextUtils.isEmpty(userName)) {
                    find = true;
                    PreferenceUtils.putString(context, userEasonobId, userName);
                }
            }
            if (!find) {
                sql = "select name from group_relate_doctor where  doctoreassonid=?";
                cursor = sd.rawQuery(sql, new String[]{userEasonobId});
                if (cursor.moveToNext()) {
                    userName = cursor.getString(0);
                    if (!TextUtils.isEmpty(userName)) {
                        PreferenceUtils.putString(context, userEasonobId, userName);
                    }
                }
            }
        }
        return userName;
    }

    /**
     * 根据群组的环信Id获取群名称
     *
     * @param easemobId
     */
    public String getGroupName(String easemobId) {
        String name = "";
        // name starts as "", so this check always passes and the query always runs. Returns the
        // first matching _group_name, or "" when no group chat has this easemobId.
        if (TextUtils.isEmpty(name)) {
            SQLiteDatabase sd = dbHelper.getReadableDatabase();
            String sql = "select _group_name from contact_group_chat where _easemob_id=?";
            Cursor cursor = sd.rawQuery(sql, new String[]{easemobId});
            if (cursor.moveToNext()) {
                name = cursor.getString(0);
            }
        }
        return name;
    }

    /**
     * 获取群组
     *
     * @param easemobId
     */
    public ContactDoctorGroupAddBean getGroupByEasemobId(String easemobId) {
        // Returns null when no group chat has this easemobId; otherwise a bean built from the
        // first matching row, including openId and both alert flags.
        ContactDoctorGroupAddBean contactDoctorGroupAddBean = null;

        String name = "";
        if (TextUtils.isEmpty(name)) {
            SQLiteDatabase sd = dbHelper.getReadableDatabase();
            String sql = "select * from contact_group_chat where _easemob_id=?";
            Cursor cursor = sd.rawQuery(sql, new String[]{easemobId});
            if (cursor != null && cursor.moveToNext()) {
                contactDoctorGroupAddBean = new ContactDoctorGroupAddBean();
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String createTime = cursor.getString(cursor.getColumnIndex("_create_time"));
                String groupName = cursor.getString(cursor.getColumnIndex("_group_name"));
                String owner = cursor.getString(cursor.getColumnIndex("_owner"));
                String description = cursor.getString(cursor.getColumnIndex("_description"));
                String rowEasemobId = cursor.getString(cursor.getColumnIndex("_easemob_id"));
                String maxMemberCount = cursor.getString(cursor.getColumnIndex("_max_member_count"));
                String currentMemberCount = cursor.getString(cursor.getColumnIndex("_current_member_count"));
                String shakeAlert = cursor.getString(cursor.getColumnIndex("_is_shake"));
                String soundAlert = cursor.getString(cursor.getColumnIndex("_is_notify"));
                String openId = cursor.getString(cursor.getColumnIndex("openId"));

                contactDoctorGroupAddBean.id = id;
                contactDoctorGroupAddBean.createTime = createTime;
                contactDoctorGroupAddBean.name = groupName;
                contactDoctorGroupAddBean.owner = owner;
                contactDoctorGroupAddBean.description = description;
                contactDoctorGroupAddBean.easemobId = rowEasemobId;
                contactDoctorGroupAddBean.maxMemberCount = maxMemberCount;
                contactDoctorGroupAddBean.memberCount = currentMemberCount;
                contactDoctorGroupAddBean.shakeAlert = shakeAlert;
                contactDoctorGroupAddBean.soundAlert = soundAlert;
                contactDoctorGroupAddBean.openId = openId;
            }
        }
        return contactDoctorGroupAddBean;
    }

    /**
     * 删除群成员并减少群成员人数
     *
     * @param groupEasonobId
     * @param easonobUserName
     */
    public boolean removeGroupMember(String groupEasonobId, String easonobUserName) {
        // Members are matched on the groupid column, not groupeasonobid, using the groupEasonobId
        // argument, and the doctor table is tried before the patient table.
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        String table = "group_relate_doctor";
        String whereClause = "groupid=? and doctoreassonid=?";
        String whereArgs[] = new String[]{groupEasonobId, easonobUserName};
        int rows = sd.delete(table, whereClause, whereArgs);
        boolean done = false;
        if (rows <= 0) {
            done = false;
        } else {
            done = true;
        }
        // The patient delete runs only when no doctor row was removed, so at most one of the two
        // tables loses rows in one call.
        if (!done) {
            table = "group_relate_patient";
            whereClause = "groupid=? and patienteassonid=?";
            whereArgs = new String[]{groupEasonobId, easonobUserName};
            rows = sd.delete(table, whereClause, whereArgs);
            if (rows > 0) {
                done = true;
            }
        }

        // The decrement runs whether or not a row was deleted and matches the group row by _id,
        // e.g. a stored "5" becomes 4.
        sd.execSQL("update contact_group_chat set _current_member_count=cast(_current_member_count as integer)-1 where _id=?", new Object[]{groupEasonobId});

        return done;
    }

    /**
     * 获取群成员列表
     *
     * @param groupEasonobId
     * @param type
     */
    public List<GroupMember> getGroupMembers(String groupEasonobId, String type) {
        // type decides only the order: "patient" lists patient members then doctor members,
        // "doctor" the reverse, and any other value returns an empty list. Rows are matched on the
        // groupid column against the groupEasonobId argument.
        List<GroupMember> groupMembers = new ArrayList<>();
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        if (TextUtils.equals(type, "patient")) {

            String sql = "select groupid,groupeasonobid,patientopenid,patienteassonid,name,photo from group_relate_patient  where groupid=?";
            Cursor cursor = sd.rawQuery(sql, new String[]{groupEasonobId});
            GroupMember groupMember;
            while (cursor.moveToNext()) {
                groupMember = new GroupMember();
                String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
                String groupeasonobid = cursor.getString(cursor.getColumnIndex("groupeasonobid"));
                String patientopenid = cursor.getString(cursor.getColumnIndex("patientopenid"));
                String patienteassonid = cursor.getString(cursor.getColumnIndex("patienteassonid"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String photo = cursor.getString(cursor.getColumnIndex("photo"));

                groupMember.groupeasonobid = groupeasonobid;
                groupMember.groupid = groupid;
                // openid and easonobid are filled from the patient columns here and from the
                // doctor columns in the loops below, so a GroupMember does not record which table
                // it came from.
                groupMember.openid = patientopenid;
                groupMember.easonobid = patienteassonid;
                groupMember.userName = name;
                groupMember.photo = photo;

                groupMembers.add(groupMember);
            }

            sql = "select groupid,groupeasonobid,doctoropenid,doctoreassonid,name,photo from  group_relate_doctor where groupid=?";
            cursor = sd.rawQuery(sql, new String[]{groupEasonobId});
            while (cursor.moveToNext()) {
                groupMember = new GroupMember();
                String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
                String groupeasonobid = cursor.getString(cursor.getColumnIndex("groupeasonobid"));
                String doctoropenid = cursor.getString(cursor.getColumnIndex("doctoropenid"));
                String doctoreassonid = cursor.getString(cursor.getColumnIndex("doctoreassonid"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String photo = cursor.getString(cursor.getColumnIndex("photo"));
                groupMember.groupeasonobid = groupeasonobid;
                groupMember.groupid = groupid;
                groupMember.openid = doctoropenid;
                groupMember.easonobid = doctoreassonid;
                groupMember.userName = name;
                groupMember.photo = photo;

                groupMembers.add(groupMember);
            }
        } else if (TextUtils.equals(type, "doctor")) {

            String sql = "select groupid,groupeasonobid,doctoropenid,doctoreassonid,name,photo from  group_relate_doctor where groupid=?";
            Cursor cursor = sd.rawQuery(sql, new String[]{groupEasonobId});
            GroupMember groupMember;
            while (cursor.moveToNext()) {
                groupMember = new GroupMember();
                String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
                String groupeasonobid = cursor.getString(cursor.getColumnIndex("groupeasonobid"));
                String doctoropenid = cursor.getString(cursor.getColumnIndex("doctoropenid"));
                String doctoreassonid = cursor.getString(cursor.getColumnIndex("doctoreassonid"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String photo = cursor.getString(cursor.getColumnIndex("photo"));
                groupMember.groupeasonobid = groupeasonobid;
                groupMember.groupid = groupid;
                groupMember.openid = doctoropenid;
                groupMember.easonobid = doctoreassonid;
                groupMember.userName = name;
                groupMember.photo = photo;

                groupMembers.add(groupMember);
            }
            sql = "select groupid,groupeasonobid,patientopenid,patienteassonid,name,photo from group_relate_patient  where groupid=?";
            cursor = sd.rawQuery(sql, new String[]{groupEasonobId});
            while (cursor.moveToNext()) {
                groupMember = new GroupMember();
                String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
                String groupeasonobid = cursor.getString(cursor.getColumnIndex("groupeasonobid"));
                String patientopenid = cursor.getString(cursor.getColumnIndex("patientopenid"));
                String patienteassonid = cursor.getString(cursor.getColumnIndex("patienteassonid"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String photo = cursor.getString(cursor.getColumnIndex("photo"));

                groupMember.groupeasonobid = groupeasonobid;
                groupMember.groupid = groupid;
                groupMember.openid = patientopenid;
                groupMember.easonobid = patienteassonid;
                groupMember.userName = name;
                groupMember.photo = photo;
                groupMembers.add(groupMember);
            }

        }
        return groupMembers;
    }

    /**
     * 修改群聊名称
     *
     * @param groupEasemobId
     * @param newName
     */
    public boolean updateGroupName(String groupEasemobId, String newName) {
        // Updates _group_name of the matching group chat and, only when a row changed, stores the
        // new name in preferences under the group's easemobId, the same store that
        // getCachedUserName keys by member id.
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("_group_name", newName);
        String table = "contact_group_chat";
        String whereClause = "_easemob_id=?";
        String[] whereArgs = new String[]{groupEasemobId};
        boolean result = false;

        int rows = sd.update(table, values, whereClause, whereArgs);
        if (rows > 0) {
            PreferenceUtils.putString(context, groupEasemobId, newName);
            result = true;
        }
        return result;
    }

    /**
     * 更新群成员人数
     *
     * @param groupEasemobId
     * @param count
     */
    public boolean updateGroupMemberCount(String groupEasemobId, String count) {
        // Overwrites the count with the given string as-is; true when at least one group chat row
        // matched.
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("_current_member_count", count);

        String table = "contact_group_chat";
        String whereClause = "_easemob_id=?";
        String whereArgs[] = new String[]{groupEasemobId};
        int rows = sd.update(table, values, whereClause, whereArgs);
        if (rows > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除群成员及群聊数据
     *
     * @param groupEasemobId
     * @param easonobUsername
     */
    public boolean deleteGroupAndMembers(String groupEasemobId, String easonobUsername) {
        // Removes the member from the doctor table, or from the patient table when no doctor row
        // matched, then deletes the group chat row. True only when a member row and the group row
        // were both deleted: doctor 1 and group 1 gives true, doctor 0, patient 1 and group 1
        // gives true, and group 0 gives false.
        boolean done = true;
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        String table = "group_relate_doctor";
        String whereClause = "groupeasonobid=? and doctoreassonid=?";
        String whereArgs[] = new String[]{groupEasemobId, easonobUsername};
        int rows = sd.delete(table, whereClause, whereArgs);
        if (rows <= 0) {
            done = false;
        }
        if (!done) {
            table = "group_relate_patient";
            whereClause = "groupeasonobid=? and patienteassonid=?";
            whereArgs = new String[]{groupEasemobId, easonobUsername};
            int patientRows = sd.delete(table, whereClause, whereArgs);
            done = patientRows > 0;
        }
        // The group row is deleted whatever the member deletes returned; other members' rows of
        // that group stay in both member tables.
        table = "contact_group_chat";
        whereClause = "_easemob_id=?";
        whereArgs = new String[]{groupEasemobId};
        rows = sd.delete(table, whereClause, whereArgs);
        if (rows <= 0) {
            done = false;
        }
        return done;
    }

    /**
     * 删除群成员并更新群主及群成员人数，仅在删除医生成员时返回true
     *
     * @param groupEasemobId
     * @param easonobUserName
     * @param newOwnerName
     * @param newOwnerOpenId
     */
    public boolean removeMemberAndUpdateOwner(String groupEasemobId, String easonobUserName, String newOwnerName, String newOwnerOpenId) {
        // done becomes true only through the doctor delete; the patient delete runs when no doctor
        // matched but never sets done, which is how the result separates the two cases.
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        String table = "group_relate_doctor";
        String whereClause = "doctoreassonid=? and groupeasonobid=?";
        String whereArgs[] = new String[]{easonobUserName, groupEasemobId};
        int rows = sd.delete(table, whereClause, whereArgs);
        boolean done = false;
        if (rows <= 0) {
            done = false;
        } else {
            done = true;
        }
        if (!done) {
            table = "group_relate_patient";
            whereClause = "patienteassonid=? and  groupeasonobid=?";
            whereArgs = new String[]{easonobUserName, groupEasemobId};
            rows = sd.delete(table, whereClause, whereArgs);
            if (rows <= 0) {
                done = false;
            }
        }

        // The count decrement and the new _owner and openId are written to the group chat row
        // whether or not any member row was deleted.
        sd.execSQL("update contact_group_chat set _current_member_count=cast(_current_member_count as integer)-1" + ",_owner=?,openId=?" + " where _easemob_id=?", new Object[]{newOwnerName, newOwnerOpenId, groupEasemobId});

        return done;

    }

    /**
     * 按类型删除群成员并减少群成员人数
     *
     * @param groupEasemobId
     * @param easonobUserName
     */
    public boolean removeGroupMemberByType(String groupEasemobId, String easonobUserName, String memberType) {
        // memberType is the table name itself, "group_relate_doctor" or "group_relate_patient",
        // and is passed straight to delete.
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        boolean done = true;
        if (TextUtils.equals(memberType, "group_relate_doctor")) {
            String whereClause = "doctoreassonid=? and groupeasonobid=?";
            String whereArgs[] = new String[]{easonobUserName, groupEasemobId};
            int rows = sd.delete(memberType, whereClause, whereArgs);
            done = rows > 0;
        } else if (TextUtils.equals(memberType, "group_relate_patient")) {
            String whereClause = "patienteassonid=? and  groupeasonobid=?";
            String whereArgs[] = new String[]{easonobUserName, groupEasemobId};
            int rows = sd.delete(memberType, whereClause, whereArgs);
            done = rows > 0;
        }
        // The decrement runs for every memberType; with any other value nothing is deleted, done
        // stays true and the count still drops by one.
        sd.execSQL("update contact_group_chat set _current_member_count=cast(_current_member_count as integer)-1 where _easemob_id=?", new Object[]{groupEasemobId});
        return done;
    }

    /**
     * 清除本地该群聊信息
     *
     * @param groupEasemobId
     */
    public void deleteGroupData(String groupEasemobId) {
        // Deletes the group chat row and every doctor and patient member with this groupeasonobid.
        // Exceptions are caught and printed, so the caller gets no failure signal, and deletes
        // done before an exception stay done since no transaction is used.
        try {
            SQLiteDatabase sd = dbHelper.getReadableDatabase();
            String table = "contact_group_chat";
            String whereClause = "_easemob_id=?";
            String whereArgs[] = new String[]{groupEasemobId};
            sd.delete(table, whereClause, whereArgs);
            table = "group_relate_doctor";
            whereClause = "groupeasonobid=?";
            whereArgs = new String[]{groupEasemobId};
            sd.delete(table, whereClause, whereArgs);
            table = "group_relate_patient";
            whereClause = "groupeasonobid=?";
            whereArgs = new String[]{groupEasemobId};
            sd.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存群聊信息，可先清除该群原有数据
     *
     * @param clearFirst
     * @param group
     * @param doctors
     * @param patients
     */
    public boolean replaceGroupWithMembers(boolean clearFirst, ContactDoctorGroupAddBean group, List<DoctorDBInfo> doctors, List<PatientDBInfo> patients) {
        // Same insert steps and result rules as saveGroupWithMembers, but clearFirst removes only
        // this group's chat row and member rows, matched by easemobId.
        boolean done = true;
        SQLiteDatabase sd = dbHelper.getReadableDatabase();
        sd.beginTransaction();
        if (clearFirst) {
            // Deleting inside the same transaction as the inserts lets this easemobId be written
            // again without the old member rows staying next to the new ones.
            sd.execSQL("delete from contact_group_chat where _easemob_id=?", new Object[]{group.easemobId});
            sd.execSQL("delete from group_relate_doctor where groupeasonobid=?", new Object[]{group.easemobId});
            sd.execSQL("delete from group_relate_patient where groupeasonobid=?", new Object[]{group.easemobId});
        }
        ContentValues values = new ContentValues();
        long row;
        values.put("_id", group.id);
        values.put("_create_time", group.createTime);
        values.put("_group_name", group.name);
        values.put("_owner", group.owner);
        values.put("_description", group.description);
        values.put("_easemob_id", group.easemobId);
        values.put("_max_member_count", group.maxMemberCount);
        values.put("_current_member_count", group.memberCount);
        values.put("_is_shake", "0");
        values.put("_is_notify", "0");
        values.put("openId", group.openId);
        // Unlike saveGroupWithMembers, the openId column is set last, after the alert flags; the
        // column set written is the same in both.
        row = sd.insert("contact_group_chat", null, values);
        if (row <= 0) {
            done = false;
        }

        if (doctors != null && doctors.size() > 0) {
            for (DoctorDBInfo doctor : doctors) {
                values = new ContentValues();
                values.put("groupid", group.id);
                values.put("groupeasonobid", group.easemobId);
                values.put("doctoropenid", doctor.openId);
                values.put("doctoreassonid", doctor.easemobUserName);
                values.put("name", doctor.userName);
                values.put("photo", doctor.photo);
                row = sd.insert("group_relate_doctor", null, values);
                if (row <= 0) {
                    done = false;
                }
            }
        }

        if (patients != null && patients.size() > 0) {
            for (PatientDBInfo patient : patients) {
                values = new ContentValues();
                values.put("groupid", group.id);
                values.put("groupeasonobid", group.easemobId);
                values.put("patientopenid", patient.openId);
                values.put("patienteassonid", patient.easemobUserName);
                values.put("name", patient.userName);
                values.put("photo", patient.photo);
                row = sd.insert("group_relate_patient", null, values);
                if (row <= 0) {
                    done = false;
                }
            }
        }
        // As in saveGroupWithMembers, the transaction commits even when done is false, so a
        // partial set of member rows can remain.
        sd.setTransactionSuccessful();
        sd.endTransaction();
        sd.close();
        return done;
    }
}
