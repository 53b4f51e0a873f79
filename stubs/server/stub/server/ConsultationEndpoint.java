// Part of the backend stand-in for the app's server (ApiUrls): finding doctors (reference data doctors.json, regions.json), their clinic slots, and the patients' online consultations, friend requests and extra appointments with their states, kept in memory.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.Accounts.Account;

/**
 * doctor/askDoctor (pid province, hid hospital, did department, keyword, curPage, pageSize): a
 * page of the doctors as the app's FriendInfo.MsgInfo. data/province: the regions;
 * data/province/{region}: its provinces; data/province/{province}/{any}: the hospitals of the
 * province; data/province/{province}/{any}/{hospital}: the hospital's departments (each
 * {id, name}). visits/patient (doctorId): his weekly clinic slots (visitTimes), the extra
 * appointments booked in each slot of the next fourteen days from tomorrow (visitCount
 * [morning, afternoon, evening] a day) and how many a slot takes (maxCount).
 *
 * <p>apply/friend/add (friendId, type "0" patient / "1" doctor / "2" scanned code;
 * medicalRecordId, note, images "original,thumbnail;..." for a doctor): a friend request, to a
 * doctor an online consultation; code "2" while one is waiting, "3" when they are friends.
 * apply/friend/getstatus (doctorId): data {status "0" friends, "1" waiting, "2" rejected, "-1"
 * none; friendType; easemobUserName}. apply/friend/onlinelist (curPage, pageSize): my online
 * consultations as MyServeInfo, the latest first.
 *
 * <p>addr/add (doctorId, additionalRegisterTime "yyyy-MM-dd HH:mm:ss", medicalRecordId, note,
 * images): an extra appointment in one of his open slots that is not full. addr/list (curPage,
 * pageSize): mine as MyServeInfo. addr/cancel/{id} (note: the reason): an agreed or waiting one
 * is returned.
 *
 * <p>The doctors have no app here: {@link #answerOnline} and {@link #answerAddNumber} give their
 * answers. States are the app's TypeEnum values.
 */
public final class ConsultationEndpoint implements Endpoint {

    static final String[] PATHS = {"doctor/askDoctor", "data/province", "visits/patient",
            "apply/friend/add", "apply/friend/getstatus", "apply/friend/onlinelist",
            "addr/add", "addr/list", "addr/cancel"};

    // TypeEnum
    public static final String WAITAUDIT = "100";
    public static final String AGREE = "101";
    public static final String REJECT = "102";
    public static final String EXITADD = "106";
    public static final String WAITONLINE = "400";
    public static final String AGREEONLINE = "401";
    public static final String REJECTONLINE = "402";

    /** A friend request; to a doctor it is an online consultation. */
    public static final class FriendApply {
        public String id;
        public String fromOpenId;
        /** The open id of the doctor or patient asked. */
        public String toOpenId;
        public String type;
        public String status = WAITONLINE;
        public String medicalRecordId;
        public String note;
        public String images;
        public long createTime = System.currentTimeMillis();
    }

    /** An extra appointment with a doctor. */
    public static final class AddNumber {
        public String id;
        public String patientOpenId;
        public String doctorId;
        public String status = WAITAUDIT;
        public String medicalRecordId;
        public String note;
        public String images;
        public String cancelReason;
        public Timestamp registerTime;
        public long createTime = System.currentTimeMillis();
    }

    private final BackendServer server;
    private final AtomicInteger ids = new AtomicInteger();
    /** All friend requests and extra appointments, the latest first. */
    public final List<FriendApply> friendApplies = new CopyOnWriteArrayList<FriendApply>();
    public final List<AddNumber> addNumbers = new CopyOnWriteArrayList<AddNumber>();

    ConsultationEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(Request request) throws Exception {
        Account account = server.accounts.current(request);
        if (account == null) {
            return Reply.fail("请先登录");
        }
        String path = request.path;
        if (path.equals("doctor/askDoctor")) {
            return Reply.ok(request.page(askDoctor(request), 15));
        }
        if (path.startsWith("data/province")) {
            return Reply.ok(codes(request.rest));
        }
        if (path.startsWith("addr/cancel")) {
            return cancel(account, request);
        }
        JsonObject doctor = server.contacts.doctor(request.param(path.equals("apply/friend/add") ? "friendId" : "doctorId"));
        if (path.equals("visits/patient")) {
            return doctor == null ? Reply.fail("医生不存在") : Reply.ok(visits(doctor));
        }
        if (path.equals("apply/friend/add")) {
            return addFriend(account, doctor, request);
        }
        if (path.equals("apply/friend/getstatus")) {
            return doctor == null ? Reply.fail("医生不存在") : Reply.ok(status(account, doctor));
        }
        if (path.equals("apply/friend/onlinelist")) {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (FriendApply a : friendApplies) {
                JsonObject d = server.contacts.doctor(a.toOpenId);
                if (a.fromOpenId.equals(account.openId) && d != null) {
                    JsonObject row = serveInfo(a.id, d, a.status, a.medicalRecordId, a.note);
                    row.addProperty("createTime", String.valueOf(a.createTime));
                    rows.add(row);
                }
            }
            return Reply.ok(request.page(rows, 15));
        }
        if (path.equals("addr/add")) {
            return addNumber(account, doctor, request);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (AddNumber a : addNumbers) {
            if (a.patientOpenId.equals(account.openId)) {
                JsonObject row = serveInfo(a.id, server.contacts.doctor(a.doctorId), a.status, a.medicalRecordId, a.note);
                row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(a.createTime));
                row.addProperty("additionalRegisterTime", a.registerTime.toString());
                rows.add(row);
            }
        }
        return Reply.ok(request.page(rows, 15));
    }

    /** The doctor agrees to or rejects the patient's waiting online consultation; agreed, they are friends. */
    public boolean answerOnline(String doctorId, String patientOpenId, boolean agree) {
        for (FriendApply a : friendApplies) {
            if (a.toOpenId.equals(doctorId) && a.fromOpenId.equals(patientOpenId) && a.status.equals(WAITONLINE)) {
                a.status = agree ? AGREEONLINE : REJECTONLINE;
                if (agree) {
                    server.contacts.befriend(patientOpenId, doctorId);
                }
                return true;
            }
        }
        return false;
    }

    /** The doctor agrees to or rejects the patient's waiting extra appointment. */
    public boolean answerAddNumber(String doctorId, String patientOpenId, boolean agree) {
        for (AddNumber a : addNumbers) {
            if (a.doctorId.equals(doctorId) && a.patientOpenId.equals(patientOpenId) && a.status.equals(WAITAUDIT)) {
                a.status = agree ? AGREE : REJECT;
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> askDoctor(Request request) throws Exception {
        String keyword = request.param("keyword");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject d : server.contacts.doctors()) {
            if (!matches(request.param("pid"), d, "provinceId") || !matches(request.param("hid"), d, "hospitalId")
                    || !matches(request.param("did"), d, "departmentId")) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty() && !(text(d, "userName") + text(d, "hospitalName")
                    + text(d, "departmentName") + text(d, "expertise")).contains(keyword)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("doctorId", text(d, "openId"));
            row.addProperty("userName", text(d, "userName"));
            row.addProperty("jobTitle", text(d, "jobTitleName"));
            row.addProperty("hospitalName", text(d, "hospitalName"));
            row.addProperty("departmentName", text(d, "departmentName"));
            row.addProperty("expertise", text(d, "expertise"));
            row.addProperty("url", text(d, "photo"));
            row.addProperty("canIm", text(d, "canIm"));
            row.addProperty("canAdd", text(d, "canAdd"));
            rows.add(row);
        }
        return rows;
    }

    private static boolean matches(String wanted, JsonObject doctor, String field) {
        return wanted == null || wanted.isEmpty() || wanted.equals(text(doctor, field));
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The picks below rest: regions, a region's provinces, a province's hospitals, a hospital's departments. */
    private List<Map<String, String>> codes(String rest) throws Exception {
        String[] parts = rest.isEmpty() ? new String[0] : rest.split("/");
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (parts.length < 2) {
            for (JsonElement r : JsonParser.parseString(server.readData("regions.json")).getAsJsonArray()) {
                JsonObject region = r.getAsJsonObject();
                if (parts.length == 0) {
                    list.add(code(text(region, "id"), text(region, "name")));
                } else if (text(region, "id").equals(parts[0])) {
                    for (JsonElement p : region.getAsJsonArray("provinces")) {
                        list.add(code(text(p.getAsJsonObject(), "id"), text(p.getAsJsonObject(), "name")));
                    }
                }
            }
            return list;
        }
        for (JsonObject d : server.contacts.doctors()) {
            Map<String, String> c = parts.length == 2
                    ? (text(d, "provinceId").equals(parts[0]) ? code(text(d, "hospitalId"), text(d, "hospitalName")) : null)
                    : (text(d, "hospitalId").equals(parts[2]) ? code(text(d, "departmentId"), text(d, "departmentName")) : null);
            if (c != null && !list.contains(c)) {
                list.add(c);
            }
        }
        return list;
    }

    private static Map<String, String> code(String id, String name) {
        Map<String, String> c = new LinkedHashMap<String, String>();
        c.put("id", id);
        c.put("name", name);
        return c;
    }

    private Map<String, Object> visits(JsonObject doctor) {
        JsonArray times = doctor.getAsJsonArray("visitTimes");
        List<int[]> counts = new ArrayList<int[]>();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 14; i++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            counts.add(booked(text(doctor, "openId"), day));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("visitTimes", times == null ? new JsonArray() : times);
        data.put("visitCount", counts);
        data.put("maxCount", text(doctor, "maxCount"));
        return data;
    }

    /** The extra appointments booked with doctorId on day: [morning, afternoon, evening]. */
    private int[] booked(String doctorId, Calendar day) {
        int[] count = new int[3];
        Calendar c = Calendar.getInstance();
        for (AddNumber a : addNumbers) {
            c.setTime(a.registerTime);
            if (a.doctorId.equals(doctorId) && !a.status.equals(REJECT) && !a.status.equals(EXITADD)
                    && c.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                int hour = c.get(Calendar.HOUR_OF_DAY);
                count[hour < 12 ? 0 : hour < 18 ? 1 : 2]++;
            }
        }
        return count;
    }

    private Map<String, String> status(Account account, JsonObject doctor) {
        String doctorId = text(doctor, "openId");
        String status = "-1";
        String friendType = "";
        for (FriendApply a : friendApplies) {
            if (a.fromOpenId.equals(account.openId) && a.toOpenId.equals(doctorId) && status.equals("-1")) {
                status = a.status.equals(WAITONLINE) ? "1" : a.status.equals(REJECTONLINE) ? "2" : "0";
                friendType = a.type;
            }
        }
        if (server.contacts.friendsOf(account.openId).containsKey(doctorId)) {
            status = "0";
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("status", status);
        data.put("friendType", friendType);
        data.put("easemobUserName", text(doctor, "easemobUserName"));
        return data;
    }

    private Reply addFriend(Account account, JsonObject doctor, Request request) {
        String to = request.param("friendId");
        if (doctor == null) {
            Account other = server.accounts.byOpenId(to);
            for (Account a : server.accounts.all()) {
                other = a.barcode.equals(to) ? a : other;
            }
            if (other == null || other == account) {
                return Reply.fail("该用户不存在");
            }
            to = other.openId;
        } else if (!"1".equals(text(doctor, "canIm"))) {
            return Reply.fail("对方未开启在线咨询业务");
        }
        if (server.contacts.friendsOf(account.openId).containsKey(to)) {
            return Reply.json(200, "3", "你们已经是好友", null);
        }
        for (FriendApply a : friendApplies) {
            if (a.fromOpenId.equals(account.openId) && a.toOpenId.equals(to) && a.status.equals(WAITONLINE)) {
                return Reply.json(200, "2", "请耐心等待对方审核", null);
            }
        }
        FriendApply apply = new FriendApply();
        apply.id = String.valueOf(ids.incrementAndGet());
        apply.fromOpenId = account.openId;
        apply.toOpenId = to;
        apply.type = request.param("type");
        apply.medicalRecordId = request.param("medicalRecordId");
        apply.note = request.param("note");
        apply.images = request.param("images");
        friendApplies.add(0, apply);
        return Reply.ok(null);
    }

    private Reply addNumber(Account account, JsonObject doctor, Request request) {
        if (doctor == null) {
            return Reply.fail("医生不存在");
        }
        if (!"1".equals(text(doctor, "canAdd"))) {
            return Reply.fail("对方未开启加号业务");
        }
        Timestamp time;
        try {
            time = Timestamp.valueOf(request.param("additionalRegisterTime"));
        } catch (RuntimeException e) {
            return Reply.fail("请选择加号时间");
        }
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        int period = c.get(Calendar.HOUR_OF_DAY) < 12 ? 0 : c.get(Calendar.HOUR_OF_DAY) < 18 ? 1 : 2;
        String[] periods = {"weeksMorning", "weeksAfternonn", "weeksEvening"};
        String weekDay = String.valueOf(c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1);
        boolean open = false;
        for (JsonElement t : doctor.getAsJsonArray("visitTimes")) {
            open |= text(t.getAsJsonObject(), "weeksDay").equals(weekDay) && text(t.getAsJsonObject(), periods[period]).equals("1");
        }
        if (!open) {
            return Reply.fail("医生该时段不出诊");
        }
        if (booked(text(doctor, "openId"), c)[period] >= Integer.parseInt(text(doctor, "maxCount"))) {
            return Reply.fail("该时段已约满");
        }
        AddNumber a = new AddNumber();
        a.id = String.valueOf(ids.incrementAndGet());
        a.patientOpenId = account.openId;
        a.doctorId = text(doctor, "openId");
        a.registerTime = time;
        a.medicalRecordId = request.param("medicalRecordId");
        a.note = request.param("note");
        a.images = request.param("images");
        addNumbers.add(0, a);
        return Reply.ok(null);
    }

    private Reply cancel(Account account, Request request) {
        for (AddNumber a : addNumbers) {
            if (a.id.equals(request.rest) && a.patientOpenId.equals(account.openId)) {
                if (!a.status.equals(AGREE) && !a.status.equals(WAITAUDIT)) {
                    return Reply.fail("该加号不能退号");
                }
                a.status = EXITADD;
                a.cancelReason = request.param("note");
                return Reply.ok(null);
            }
        }
        return Reply.fail("该加号不存在");
    }

    /** An application as the app's MyServeInfo: the doctor's name, photo, hospital, department and chat name. */
    private static JsonObject serveInfo(String id, JsonObject doctor, String status, String medicalRecordId, String note) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("doctorId", text(doctor, "openId"));
        row.addProperty("userName", text(doctor, "userName"));
        row.addProperty("photo", text(doctor, "photo"));
        row.addProperty("hospitalName", text(doctor, "hospitalName"));
        row.addProperty("departmentName", text(doctor, "departmentName"));
        row.addProperty("easemobUserName", text(doctor, "easemobUserName"));
        row.addProperty("status", status);
        row.addProperty("medicalRecordId", medicalRecordId);
        row.addProperty("note", note);
        return row;
    }
}
