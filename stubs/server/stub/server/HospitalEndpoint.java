// Part of the backend stand-in for the app's server (ApiUrls): provinces, their regions, hospitals and departments (reference data, hospitals.json), and the patients' hospital stays, referrals, service applications (green channel, free clinic) and union pay orders with their states, kept in memory.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.Accounts.Account;

/**
 * data/region: the provinces; data/region/{province}: its regions; data/hospital/{province}/{region}:
 * the region's hospitals; data/department/{province}/{region}/{hospital}: the hospital's
 * departments (each {id, name}).
 *
 * <p>admission/add (patientName, sex "1" male, birthday, mobile, visitTime, diagnosticInformation,
 * admittedDoctorName, hospitalId, departmentId, estimatedAdmissionTime, medicalRecordId, note):
 * a stay waiting for admission. admission/patient (curPage, pageSize): mine, the latest first, as
 * the app's HospitalManagementInfo. admission/get/{id}: one in full (MyHosiDetailBean.Data), with
 * the chat name and photo of the doctor in charge when doctors.json has him.
 * admission/date/{id} (estimatedAdmissionTime): a new admission date. Times are milliseconds;
 * states: "0" waiting, "1" admitted, "2" notified ({@link #setAdmissionStatus}).
 *
 * <p>referral/p/list (curPage, pageSize): my referrals as MyServeInfo, the latest first; doctors
 * make them ({@link #refer}). els/add (serviceType "1" green channel / "2" free clinic, type: the
 * row picked, mobile, patientName, patientNote, medicalRecordId): a service application, waiting.
 * pay/unionpay (serviceName, price): an order, answered unpaid (code "1") unless a test paid the
 * service ({@link #setPaid}).
 */
public final class HospitalEndpoint implements Endpoint {

    static final String[] PATHS = {"data/region", "data/hospital", "data/department",
            "admission/add", "admission/patient", "admission/get", "admission/date",
            "referral/p/list", "els/add", "pay/unionpay"};

    public static final String WAITING = "0";
    public static final String ADMITTED = "1";
    public static final String NOTIFIED = "2";

    /** A hospital stay, with the field names of the app's entities. */
    public static final class Admission {
        public String id;
        public String openId;
        public String patientName;
        public String sex;
        public String birthday;
        public String mobile;
        public String visitTime;
        public String diagnosticInformation;
        public String inChargeDoctorName;
        public String hospitalId;
        public String hospitalName;
        public String reservationDepartment;
        public String estimatedAdmissionTime;
        public String medicalRecordId;
        public String note;
        public String status = WAITING;
    }

    /** A referral of a patient's case by a doctor to another doctor (toDoctorId from doctors.json). */
    public static final class Referral {
        public String id;
        public String openId;
        public String doctorName;
        public String toDoctorId;
        public String medicalRecordId;
        public String status = WAITING;
        public long createTime = System.currentTimeMillis();
    }

    /** A green channel ("1") or free clinic ("2") application. */
    public static final class Application {
        public String id;
        public String openId;
        public String serviceType;
        public String type;
        public String mobile;
        public String patientName;
        public String patientNote;
        public String medicalRecordId;
        public String status = WAITING;
    }

    /** A union pay order. */
    public static final class Order {
        public String id;
        public String openId;
        public String serviceName;
        public String price;
        public boolean paid;
    }

    private final BackendServer server;
    private final AtomicInteger ids = new AtomicInteger(500);
    /** The latest first. */
    public final List<Admission> admissions = new CopyOnWriteArrayList<Admission>();
    public final List<Referral> referrals = new CopyOnWriteArrayList<Referral>();
    public final List<Application> applications = new CopyOnWriteArrayList<Application>();
    public final List<Order> orders = new CopyOnWriteArrayList<Order>();
    /** open id + "\n" + service name, for each service paid. */
    private final Set<String> paid = ConcurrentHashMap.newKeySet();

    HospitalEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(Request request) throws Exception {
        Account account = server.accounts.current(request);
        if (account == null) {
            return Reply.fail("请先登录");
        }
        String path = request.path;
        String[] rest = request.rest.isEmpty() ? new String[0] : request.rest.split("/");
        if (path.startsWith("data/")) {
            return Reply.ok(codes(path, rest));
        }
        if (path.equals("admission/add")) {
            return addAdmission(account, request);
        }
        if (path.equals("admission/patient")) {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (Admission a : admissions) {
                if (a.openId.equals(account.openId)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", a.id);
                    row.addProperty("sex", a.sex);
                    row.addProperty("birthday", a.birthday);
                    row.addProperty("hospitalName", a.hospitalName);
                    row.addProperty("reservationDepartment", a.reservationDepartment);
                    row.addProperty("inChargeDoctorName", a.inChargeDoctorName);
                    row.addProperty("visitTime", a.visitTime);
                    row.addProperty("status", a.status);
                    rows.add(row);
                }
            }
            return Reply.ok(request.page(rows, 15));
        }
        if (path.startsWith("admission/")) {
            Admission a = admission(account, request.rest);
            if (a == null) {
                return Reply.fail("入院记录不存在");
            }
            if (path.startsWith("admission/get")) {
                return Reply.ok(detail(a));
            }
            String date = request.param("estimatedAdmissionTime");
            if (millis(date) <= 0) {
                return Reply.fail("请选择入院时间");
            }
            a.estimatedAdmissionTime = date;
            return Reply.ok(null);
        }
        if (path.equals("referral/p/list")) {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (Referral r : referrals) {
                if (r.openId.equals(account.openId)) {
                    rows.add(referral(r));
                }
            }
            return Reply.ok(request.page(rows, 15));
        }
        if (path.equals("els/add")) {
            return apply(account, request);
        }
        Order order = new Order();
        order.id = String.valueOf(ids.incrementAndGet());
        order.openId = account.openId;
        order.serviceName = request.param("serviceName");
        order.price = request.param("price");
        order.paid = paid.contains(account.openId + "\n" + order.serviceName);
        orders.add(order);
        return order.paid ? Reply.ok("支付成功", null) : Reply.fail("订单未支付");
    }

    /** A doctor refers the case medicalRecordId of the patient with mobile to the doctor toDoctorId; null when there is no such patient or doctor. */
    public Referral refer(String mobile, String doctorName, String toDoctorId, String medicalRecordId) throws Exception {
        Account patient = server.accounts.byMobile(mobile);
        if (patient == null || server.contacts.doctor(toDoctorId) == null) {
            return null;
        }
        Referral r = new Referral();
        r.id = String.valueOf(ids.incrementAndGet());
        r.openId = patient.openId;
        r.doctorName = doctorName;
        r.toDoctorId = toDoctorId;
        r.medicalRecordId = medicalRecordId;
        referrals.add(0, r);
        return r;
    }

    /** The hospital admits the stay ({@link #ADMITTED}) or notifies the patient ({@link #NOTIFIED}). */
    public boolean setAdmissionStatus(String id, String status) {
        for (Admission a : admissions) {
            if (a.id.equals(id)) {
                a.status = status;
                return true;
            }
        }
        return false;
    }

    /** For tests: the patient with mobile has paid the service; union pay orders for it answer paid from now on. */
    public void setPaid(String mobile, String serviceName) {
        paid.add(server.accounts.byMobile(mobile).openId + "\n" + serviceName);
    }

    private Reply addAdmission(Account account, Request request) throws Exception {
        JsonObject[] picked = hospital(request.param("hospitalId"), request.param("departmentId"));
        if (picked == null) {
            return Reply.fail("请选择医院和科室");
        }
        String[] required = {"patientName", "mobile", "diagnosticInformation", "admittedDoctorName", "medicalRecordId"};
        for (String name : required) {
            if (empty(request.param(name))) {
                return Reply.fail("缺少 " + name);
            }
        }
        if (millis(request.param("estimatedAdmissionTime")) <= 0) {
            return Reply.fail("请选择入院时间");
        }
        Admission a = new Admission();
        a.id = String.valueOf(ids.incrementAndGet());
        a.openId = account.openId;
        a.patientName = request.param("patientName");
        a.sex = request.param("sex");
        a.birthday = request.param("birthday");
        a.mobile = request.param("mobile");
        a.visitTime = request.param("visitTime");
        a.diagnosticInformation = request.param("diagnosticInformation");
        a.inChargeDoctorName = request.param("admittedDoctorName");
        a.hospitalId = text(picked[0], "id");
        a.hospitalName = text(picked[0], "name");
        a.reservationDepartment = text(picked[1], "name");
        a.estimatedAdmissionTime = request.param("estimatedAdmissionTime");
        a.medicalRecordId = request.param("medicalRecordId");
        a.note = request.param("note") == null ? "" : request.param("note");
        admissions.add(0, a);
        return Reply.ok(null);
    }

    private Reply apply(Account account, Request request) {
        String serviceType = request.param("serviceType");
        int types = "1".equals(serviceType) ? 6 : "2".equals(serviceType) ? 2 : 0;
        int type = (int) millis(request.param("type"));
        if (type < 0 || type >= types) {
            return Reply.fail("请选择服务类型");
        }
        if (empty(request.param("medicalRecordId"))) {
            return Reply.fail("请选择病例");
        }
        if (empty(request.param("patientName")) || empty(request.param("mobile"))) {
            return Reply.fail("请输入联系人和联系电话");
        }
        Application a = new Application();
        a.id = String.valueOf(ids.incrementAndGet());
        a.openId = account.openId;
        a.serviceType = serviceType;
        a.type = request.param("type");
        a.mobile = request.param("mobile");
        a.patientName = request.param("patientName");
        a.patientNote = request.param("patientNote") == null ? "" : request.param("patientNote");
        a.medicalRecordId = request.param("medicalRecordId");
        applications.add(0, a);
        return Reply.ok("提交成功", null);
    }

    private Admission admission(Account account, String id) {
        for (Admission a : admissions) {
            if (a.id.equals(id) && a.openId.equals(account.openId)) {
                return a;
            }
        }
        return null;
    }

    private JsonObject detail(Admission a) throws Exception {
        JsonObject doctor = null;
        for (JsonObject d : server.contacts.doctors()) {
            if (text(d, "userName").equals(a.inChargeDoctorName) && text(d, "hospitalId").equals(a.hospitalId)) {
                doctor = d;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("patientName", a.patientName);
        data.addProperty("sex", a.sex);
        data.addProperty("birthday", a.birthday);
        data.addProperty("mobile", a.mobile);
        data.addProperty("diagnosticInformation", a.diagnosticInformation);
        data.addProperty("hospitalName", a.hospitalName);
        data.addProperty("reservationDepartment", a.reservationDepartment);
        data.addProperty("inChargeDoctorName", a.inChargeDoctorName);
        data.addProperty("photo", text(doctor, "photo"));
        data.addProperty("easemobUserName", text(doctor, "easemobUserName"));
        data.addProperty("visitTime", a.visitTime);
        data.addProperty("estimatedAdmissionTime", a.estimatedAdmissionTime);
        data.addProperty("medicalRecordId", a.medicalRecordId);
        data.addProperty("note", a.note);
        return data;
    }

    /** A referral as the app's MyServeInfo: the doctor it goes to (name, photo, hospital, department), the referring doctor, the case. */
    private JsonObject referral(Referral r) throws Exception {
        JsonObject to = server.contacts.doctor(r.toDoctorId);
        JsonObject row = new JsonObject();
        row.addProperty("id", r.id);
        row.addProperty("doctorId", r.toDoctorId);
        row.addProperty("userName", text(to, "userName"));
        row.addProperty("toDoctorName", text(to, "userName"));
        row.addProperty("photo", text(to, "photo"));
        row.addProperty("hospitalName", text(to, "hospitalName"));
        row.addProperty("departmentName", text(to, "departmentName"));
        row.addProperty("easemobUserName", text(to, "easemobUserName"));
        row.addProperty("doctorName", r.doctorName);
        row.addProperty("status", r.status);
        row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(r.createTime));
        row.addProperty("medicalRecordId", r.medicalRecordId);
        return row;
    }

    /** The codes at the ids in parts: the provinces, a province's regions, a region's hospitals, a hospital's departments. */
    private List<JsonObject> codes(String path, String[] parts) throws Exception {
        String[] levels = {"regions", "hospitals", "departments"};
        int wanted = path.startsWith("data/region") ? Math.min(parts.length, 1) : path.startsWith("data/hospital") ? 2 : 3;
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonArray level = parts.length == wanted ? provinces() : null;
        for (int i = 0; i < parts.length && level != null; i++) {
            JsonObject found = byId(level, parts[i]);
            level = found == null ? null : found.getAsJsonArray(levels[i]);
        }
        if (level != null) {
            for (JsonElement e : level) {
                JsonObject code = new JsonObject();
                code.addProperty("id", text(e.getAsJsonObject(), "id"));
                code.addProperty("name", text(e.getAsJsonObject(), "name"));
                list.add(code);
            }
        }
        return list;
    }

    /** The hospital hospitalId and its department departmentId, or null. */
    private JsonObject[] hospital(String hospitalId, String departmentId) throws Exception {
        for (JsonElement p : provinces()) {
            for (JsonElement r : p.getAsJsonObject().getAsJsonArray("regions")) {
                JsonObject h = byId(r.getAsJsonObject().getAsJsonArray("hospitals"), hospitalId);
                JsonObject d = h == null ? null : byId(h.getAsJsonArray("departments"), departmentId);
                if (d != null) {
                    return new JsonObject[] {h, d};
                }
            }
        }
        return null;
    }

    private JsonArray provinces() throws Exception {
        String text = server.readData("hospitals.json");
        return text == null ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
    }

    private static JsonObject byId(JsonArray array, String id) {
        for (JsonElement e : array) {
            if (text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The number in text, or -1. */
    private static long millis(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
