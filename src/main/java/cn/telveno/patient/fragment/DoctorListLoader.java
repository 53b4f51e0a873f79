package cn.telveno.patient.fragment;

import android.text.TextUtils;

import cn.telveno.patient.entity.DoctorDBInfo;
import cn.telveno.patient.entity.GroupList;
import cn.telveno.patient.entity.TypeEnum;
import cn.telveno.patient.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rebuilds the group list and per-group doctors from the database off the UI thread, then hands
 * off to DoctorListUpdater on the UI thread.
 */
class DoctorListLoader implements Runnable {
    final DoctorFragment fragment;

    DoctorListLoader(DoctorFragment paramDoctorFragment) {
        this.fragment = paramDoctorFragment;
    }

    @Override
    public void run() {
        // groups is cleared and the default group with id "0" always sits at index 0, ahead of any
        // stored group.
        this.fragment.groups.clear();
        GroupList localGroupList = new GroupList();
        localGroupList.id = "0";
        localGroupList.name = "我的医生";
        this.fragment.groups.add(localGroupList);
        this.fragment.groupListCache = this.fragment.dbHelper.getGroupsByType("" + TypeEnum.DOCTOR.getValue(), this.fragment.phone);
        List<DoctorDBInfo> localList = this.fragment.dbHelper.getDoctorsByPhone(this.fragment.phone);
        // With no stored groups, every doctor with a non-empty userName goes into the default
        // group.
        if (this.fragment.groupListCache.size() == 0) {
            this.fragment.doctorList = new ArrayList();
            Iterator localIterator1 = localList.iterator();
            while (localIterator1.hasNext()) {
                DoctorDBInfo localDoctorDBInfo2 = (DoctorDBInfo) localIterator1.next();
                if (!TextUtils.isEmpty(localDoctorDBInfo2.userName))
                    this.fragment.doctorList.add(localDoctorDBInfo2);
            }
            this.fragment.doctorsByGroup.put(((GroupList) this.fragment.groups.get(0)).id, this.fragment.doctorList);
        } else {
            // Doctors assigned to a custom group are removed from the default group
            Iterator localIterator2 = this.fragment.groupListCache.iterator();
            while (localIterator2.hasNext()) {
                GroupList localGroupList2 = (GroupList) localIterator2.next();
                if (!TextUtils.equals("0", localGroupList2.id)) {
                    this.fragment.doctors = this.fragment.dbHelper.getDoctorsByGroup(localGroupList2.id, this.fragment.phone);
                    localList.removeAll(this.fragment.doctors);
                    this.fragment.doctorMap.put(localGroupList2.id, this.fragment.doctors);
                }
            }
            // Both branches map the default id to a fresh list, which may be empty.
            if (localList.size() > 0) {
                this.fragment.doctorList = new ArrayList();
                Iterator localIterator4 = localList.iterator();
                while (localIterator4.hasNext()) {
                    DoctorDBInfo localDoctorDBInfo1 = (DoctorDBInfo) localIterator4.next();
                    if (!TextUtils.isEmpty(localDoctorDBInfo1.userName))
                        this.fragment.doctorList.add(localDoctorDBInfo1);
                }
                this.fragment.doctorsByGroup.put(((GroupList) this.fragment.groups.get(0)).id, this.fragment.doctorList);
            } else {
                this.fragment.doctorList = new ArrayList();
                this.fragment.doctorsByGroup.put(((GroupList) this.fragment.groups.get(0)).id, this.fragment.doctorList);
            }
            // The stored groups are assumed to appear in the same order in which they were
            // appended to groups.
            for (int i = 0; i < this.fragment.groupListCache.size(); i++)
                if (!TextUtils.equals("0", ((GroupList) this.fragment.groupListCache.get(i)).id)) {
                    this.fragment.groups.add(this.fragment.groupListCache.get(i));
                    this.fragment.doctorList = new ArrayList();
                    // The doctorMap entry was filled in the loop above for every non-"0" id, so
                    // this lookup finds a list.
                    Iterator localIterator3 = ((List) this.fragment.doctorMap.get(((GroupList) this.fragment.groupListCache.get(i)).id)).iterator();
                    while (localIterator3.hasNext()) {
                        DoctorDBInfo localDoctorDBInfo3 = (DoctorDBInfo) localIterator3.next();
                        if (!TextUtils.isEmpty(localDoctorDBInfo3.userName))
                            this.fragment.doctorList.add(localDoctorDBInfo3);
                    }
                    // The doctors are filed under the id of cache entry i, the group just added.
                    this.fragment.doctorsByGroup.put(((GroupList) this.fragment.groupListCache.get(i)).id, this.fragment.doctorList);
                }
        }
        // The adapter must be built on the UI thread.
        AppUtils.runOnUiThread(new DoctorListUpdater(this));
    }
}
