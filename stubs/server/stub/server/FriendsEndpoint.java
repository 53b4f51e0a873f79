// Part of the backend stand-in for the app's server (ApiUrls): finding doctors and patients, answering friend requests, profiles, the user of a scanned QR code, friend groups and moving friends between them; friendships and groups in Contacts, the requests in ConsultationEndpoint.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.Accounts.Account;

/**
 * doctor/search/{name} and patient/search/{name} (curPage from 1, pageSize): a page of the doctors
 * (of doctors.json) or of the other patients whose name holds name, as the app's
 * FriendInfo.MsgInfo.
 *
 * <p>apply/friend/list (curPage, pageSize): the friend requests (those that apply/friend/add made)
 * sent to or by the account, the latest first, as the app's FriendRequest: userId and friendId the other
 * user's open id, status "1" waiting, "0" accepted, "2" rejected, initiative "1" when the account
 * sent it, user2Type "0" doctor, "1" patient. apply/friend/accept and apply/friend/reject
 * (friendId: who sent it) answer a waiting request sent to the account; accepted, the two are
 * friends and data is the new friend (FriendCodeData, friendType "0" doctor, "1" patient).
 *
 * <p>doctor/{openId} and patient/{openId}: a profile (DoctorDetail, PatientDetail). comm/getuser
 * (mdtid: the id a QR code holds, an open id or a barcode): the user (AddFriendDetail).
 *
 * <p>fgroup/add (type "0" doctor groups, "1" patient groups; name): a new friend group, data
 * {id, name, type}. fgroup/update/{id} (name) renames it; fgroup/del/{id} deletes it, its friends
 * go back to no group. my/friend/move (groupId, friendId): puts a friend into a group ("0": none).
 */
final class FriendsEndpoint implements Endpoint {

    static final String[] PATHS = {"doctor", "doctor/search", "patient", "patient/search",
            "apply/friend/list", "apply/friend/accept", "apply/friend/reject", "comm/getuser",
            "fgroup/add", "fgroup/update", "fgroup/del", "my/friend/move"};

    private final BackendServer server;

    FriendsEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(Request request) throws Exception {
        Account account = server.accounts.current(request);
        if (account == null) {
            return Reply.fail("请先登录");
        }
        Contacts contacts = server.contacts;
        String path = request.path;
        if (path.startsWith("doctor/search")) {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject d : contacts.doctors()) {
                if (text(d, "userName").contains(request.rest)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("doctorId", text(d, "openId"));
                    row.addProperty("userName", text(d, "userName"));
                    row.addProperty("jobTitle", text(d, "jobTitleName"));
                    row.addProperty("hospitalName", text(d, "hospitalName"));
                    row.addProperty("departmentName", text(d, "departmentName"));
                    row.addProperty("url", text(d, "photo"));
                    rows.add(row);
                }
            }
            return Reply.ok(request.page(rows, 15));
        }
        if (path.startsWith("patient/search")) {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (Account a : server.accounts.all()) {
                if (a != account && !a.userName.isEmpty() && a.userName.contains(request.rest)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("patientId", a.openId);
                    row.addProperty("userName", a.userName);
                    row.addProperty("photo", a.photo);
                    row.addProperty("provinceName", a.provinceName);
                    row.addProperty("sex", a.sex);
                    row.addProperty("age", a.age);
                    rows.add(row);
                }
            }
            return Reply.ok(request.page(rows, 15));
        }
        if (path.equals("apply/friend/list")) {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            for (ConsultationEndpoint.FriendApply a : server.consultations.friendApplies) {
                boolean sent = a.fromOpenId.equals(account.openId);
                if (sent || a.toOpenId.equals(account.openId)) {
                    Map<String, String> row = new LinkedHashMap<String, String>();
                    JsonObject other = user(sent ? a.toOpenId : a.fromOpenId);
                    row.put("userId", text(other, "openId"));
                    row.put("friendId", text(other, "openId"));
                    row.put("userName", text(other, "userName"));
                    row.put("photo", text(other, "photo"));
                    row.put("easemobUserName", text(other, "easemobUserName"));
                    row.put("status", a.status.equals(ConsultationEndpoint.WAITONLINE) ? "1"
                            : a.status.equals(ConsultationEndpoint.AGREEONLINE) ? "0" : "2");
                    row.put("initiative", sent ? "1" : "0");
                    row.put("user2Type", text(other, "friendType"));
                    rows.add(row);
                }
            }
            return Reply.ok(request.page(rows, 15));
        }
        if (path.equals("apply/friend/accept") || path.equals("apply/friend/reject")) {
            String from = request.param("friendId");
            for (ConsultationEndpoint.FriendApply a : server.consultations.friendApplies) {
                if (a.toOpenId.equals(account.openId) && a.fromOpenId.equals(from)
                        && a.status.equals(ConsultationEndpoint.WAITONLINE)) {
                    if (path.equals("apply/friend/reject")) {
                        a.status = ConsultationEndpoint.REJECTONLINE;
                        return Reply.ok(null);
                    }
                    a.status = ConsultationEndpoint.AGREEONLINE;
                    contacts.befriend(account.openId, from);
                    return Reply.ok(user(from));
                }
            }
            return Reply.fail("该好友申请不存在");
        }
        if (path.equals("comm/getuser")) {
            JsonObject user = user(request.param("mdtid"));
            return user == null ? Reply.fail("该用户不存在") : Reply.ok(user);
        }
        if (path.startsWith("doctor")) {
            JsonObject d = contacts.doctor(request.rest);
            if (d == null) {
                return Reply.fail("医生不存在");
            }
            Map<String, String> data = new LinkedHashMap<String, String>();
            data.put("userName", text(d, "userName"));
            data.put("city", text(d, "provinceName"));
            data.put("photo", text(d, "photo"));
            data.put("hospitalName", text(d, "hospitalName"));
            data.put("departmentName", text(d, "departmentName"));
            data.put("jobTitleName", text(d, "jobTitleName"));
            data.put("expertise", text(d, "expertise"));
            return Reply.ok(data);
        }
        if (path.startsWith("patient")) {
            Account a = server.accounts.byOpenId(request.rest);
            return a == null ? Reply.fail("用户不存在") : Reply.ok(Contacts.patient(a));
        }
        List<Contacts.Group> groups = contacts.groupsOf(account.openId);
        Map<String, String> friends = contacts.friendsOf(account.openId);
        if (path.equals("fgroup/add")) {
            String name = request.param("name");
            if (name == null || name.isEmpty()) {
                return Reply.fail("分组名不能为空");
            }
            Contacts.Group group = new Contacts.Group();
            group.id = contacts.newId();
            group.type = request.param("type");
            group.name = name;
            groups.add(group);
            return Reply.ok(group);
        }
        if (path.equals("my/friend/move")) {
            String groupId = request.param("groupId");
            String friendId = request.param("friendId");
            if (!friends.containsKey(friendId)) {
                return Reply.fail("对方不是您的好友");
            }
            if (!"0".equals(groupId) && group(groups, groupId) == null) {
                return Reply.fail("分组不存在");
            }
            friends.put(friendId, groupId);
            return Reply.ok(null);
        }
        Contacts.Group group = group(groups, request.rest);
        if (group == null) {
            return Reply.fail("分组不存在");
        }
        if (path.startsWith("fgroup/update")) {
            String name = request.param("name");
            if (name == null || name.isEmpty()) {
                return Reply.fail("分组名不能为空");
            }
            group.name = name;
            return Reply.ok(null);
        }
        // fgroup/del
        groups.remove(group);
        for (Iterator<Map.Entry<String, String>> it = friends.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> f = it.next();
            if (f.getValue().equals(group.id)) {
                f.setValue("0");
            }
        }
        return Reply.ok(null);
    }

    /**
     * The doctor or patient of id (an open id, or a patient's barcode), with the fields of the app's
     * patient and doctor rows and friendType "0" doctor, "1" patient; null when there is none.
     */
    private JsonObject user(String id) throws Exception {
        JsonObject user = server.contacts.doctor(id);
        if (user != null) {
            user = user.deepCopy();
            user.addProperty("friendType", "0");
            return user;
        }
        for (Account a : server.accounts.all()) {
            if (a.openId.equals(id) || a.barcode.equals(id)) {
                user = Contacts.patient(a);
                user.addProperty("friendType", "1");
            }
        }
        return user;
    }

    private static Contacts.Group group(List<Contacts.Group> groups, String id) {
        for (Contacts.Group g : groups) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
