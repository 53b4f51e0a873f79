/*
 * Builds the data for DoctorFragment's grouped doctor list from the local database and then posts
 * DoctorListUpdater to the UI thread to show it. The result is the fragment's groups list, headed
 * by a default group with id "0", and the doctorsByGroup map from group id to that group's
 * doctors. Doctors placed in a custom group are left out of the default group. Doctors with an
 * empty userName are dropped from every group. The method writes several shared fragment fields
 * (groupListCache, doctors, doctorMap, doctorList), so it must not run while another load is
 * filling them.
 */
package cn.telveno.patient.fragment;

import android.text.TextUtils;

import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.entity.TypeEnum;
import cn.telveno.patient.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DoctorListLoader implements Runnable {
    final DoctorFragment fragment;

    DoctorListLoader(DoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // groups is rebuilt from scratch each run; doctorsByGroup is not cleared, and its entries
        // are overwritten by group id.
        this.fragment.groups.clear();
        // The default group is always first, so groups.get(0).id is "0" in the puts below.
        GroupList defaultGroup = new GroupList();
        defaultGroup.id = "0";
        defaultGroup.name = "我的医生";
        this.fragment.groups.add(defaultGroup);
        // The group type is passed as the string form of the doctor enum's value, for example "" +
        // 1 gives "1".
        this.fragment.groupListCache = this.fragment.dbHelper.getGroupsByType("" + TypeEnum.DOCTOR.getValue(), this.fragment.phone);
        // These are all doctors stored for the phone; in the branch with custom groups, members of
        // those groups are removed from this list.
        List<DoctorDBInfo> defaultGroupDoctors = this.fragment.dbHelper.getDoctorsByPhone(this.fragment.phone);
        // With no stored groups, only the default group exists and it holds every doctor for the
        // phone with a userName.
        if (this.fragment.groupListCache.size() == 0) {
            this.fragment.doctorList = new ArrayList();
            Iterator doctorIterator = defaultGroupDoctors.iterator();
            while (doctorIterator.hasNext()) {
                DoctorDBInfo doctor = (DoctorDBInfo) doctorIterator.next();
                if (!TextUtils.isEmpty(doctor.userName))
                    this.fragment.doctorList.add(doctor);
            }
            this.fragment.doctorsByGroup.put(this.fragment.groups.get(0).id, this.fragment.doctorList);
        } else {
            // Doctors assigned to a custom group are removed from the default group
            Iterator groupIterator = this.fragment.groupListCache.iterator();
            while (groupIterator.hasNext()) {
                GroupList group = (GroupList) groupIterator.next();
                // Stored entries with id "0" are skipped because the default group was already
                // added above.
                if (!TextUtils.equals("0", group.id)) {
                    this.fragment.doctors = this.fragment.dbHelper.getDoctorsByGroup(group.id, this.fragment.phone);
                    // Removal relies on DoctorDBInfo.equals; for example, if the phone has doctors
                    // A, B and C and group "5" holds B, the default group keeps A and C.
                    defaultGroupDoctors.removeAll(this.fragment.doctors);
                    this.fragment.doctorMap.put(group.id, this.fragment.doctors);
                }
            }
            // Even when every doctor is in a custom group, the default group gets an empty list,
            // so the adapter always finds an entry for id "0".
            if (defaultGroupDoctors.size() > 0) {
                this.fragment.doctorList = new ArrayList();
                Iterator doctorIterator = defaultGroupDoctors.iterator();
                while (doctorIterator.hasNext()) {
                    DoctorDBInfo doctor = (DoctorDBInfo) doctorIterator.next();
                    if (!TextUtils.isEmpty(doctor.userName))
                        this.fragment.doctorList.add(doctor);
                }
                this.fragment.doctorsByGroup.put(this.fragment.groups.get(0).id, this.fragment.doctorList);
            } else {
                this.fragment.doctorList = new ArrayList();
                this.fragment.doctorsByGroup.put(this.fragment.groups.get(0).id, this.fragment.doctorList);
            }
            // Custom groups are added in stored order after the default group; each one's doctor
            // list comes from doctorMap, filled in the loop above.
            for (int i = 0; i < this.fragment.groupListCache.size(); i++)
                if (!TextUtils.equals("0", this.fragment.groupListCache.get(i).id)) {
                    this.fragment.groups.add(this.fragment.groupListCache.get(i));
                    this.fragment.doctorList = new ArrayList();
                    Iterator groupDoctorIterator = this.fragment.doctorMap.get(this.fragment.groupListCache.get(i).id).iterator();
                    while (groupDoctorIterator.hasNext()) {
                        DoctorDBInfo doctor = (DoctorDBInfo) groupDoctorIterator.next();
                        if (!TextUtils.isEmpty(doctor.userName))
                            this.fragment.doctorList.add(doctor);
                    }
                    // The doctors are filed under the id of cache entry i, the group just added.
                    this.fragment.doctorsByGroup.put(this.fragment.groupListCache.get(i).id, this.fragment.doctorList);
                }
        }
        // Views are touched only in DoctorListUpdater, which runs on the UI thread.
        AppUtils.runOnUiThread(new DoctorListUpdater(this));
    }
}
