// Part of the backend stand-in for the app's server (ApiUrls): the doctors (reference data, doctors.json), each patient's friends and friend groups, and the group chats, kept in memory.
package stub.server;

import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.Accounts.Account;

/**
 * Friendships, friend groups and group chats; doctors come from the data file doctors.json. Group
 * chats are made and changed in the chat service too (the chat stand-in's EMGroupManager).
 */
public final class Contacts {

    /** Friend group types, as the app's groups carry them (its TypeEnum DOCTOR, PAIENT). */
    public static final String DOCTORS = "0";
    public static final String PATIENTS = "1";

    /** A friend group of one patient: the app's GroupList. */
    static final class Group {
        String id;
        String type;
        String name;
    }

    /** A group chat: the app's ContactDoctorGroupAddBean, with its members' chat user names. */
    public static final class GroupChat {
        public String id;
        public String createTime;
        public String name;
        public String owner;
        public String description = "";
        public String easemobId;
        public String maxMemberCount = "200";
        public String memberCount;
        public String openId;
        public String shakeAlert = "1";
        public String soundAlert = "1";
        public transient List<String> members = new ArrayList<String>();
    }

    private final BackendServer server;
    private final AtomicInteger ids = new AtomicInteger(100);
    /** Per patient open id: friend open id → friend group id ("0" = none). */
    private final Map<String, Map<String, String>> friends = new ConcurrentHashMap<String, Map<String, String>>();
    private final Map<String, List<Group>> groups = new ConcurrentHashMap<String, List<Group>>();
    final Map<String, GroupChat> groupChats = new ConcurrentHashMap<String, GroupChat>();

    Contacts(BackendServer server) {
        this.server = server;
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The doctors of doctors.json, each a JSON object with the app's doctor fields. */
    public List<JsonObject> doctors() throws IOException {
        List<JsonObject> list = new ArrayList<JsonObject>();
        String text = server.readData("doctors.json");
        if (text != null) {
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    JsonObject doctor(String openId) throws IOException {
        for (JsonObject d : doctors()) {
            if (d.get("openId").getAsString().equals(openId)) {
                return d;
            }
        }
        return null;
    }

    /** A patient account as the app's patient rows show it. */
    static JsonObject patient(Account a) {
        JsonObject p = new JsonObject();
        p.addProperty("openId", a.openId);
        p.addProperty("userName", a.userName);
        p.addProperty("sex", a.sex);
        p.addProperty("age", a.age);
        p.addProperty("photo", a.photo);
        p.addProperty("provinceName", a.provinceName);
        p.addProperty("easemobUserName", a.easemobUserName);
        p.addProperty("easemobNickname", a.userName);
        return p;
    }

    /** Makes patient and friend (a doctor's or a patient's open id) friends of each other. */
    public void befriend(String patientOpenId, String friendOpenId) {
        friendsOf(patientOpenId).put(friendOpenId, "0");
        friendsOf(friendOpenId).put(patientOpenId, "0");
    }

    Map<String, String> friendsOf(String openId) {
        Map<String, String> map = friends.get(openId);
        if (map == null) {
            friends.putIfAbsent(openId, new ConcurrentHashMap<String, String>());
            map = friends.get(openId);
        }
        return map;
    }

    List<Group> groupsOf(String openId) {
        List<Group> list = groups.get(openId);
        if (list == null) {
            groups.putIfAbsent(openId, new java.util.concurrent.CopyOnWriteArrayList<Group>());
            list = groups.get(openId);
        }
        return list;
    }

    /** The group chat with this chat group id, or null. */
    public GroupChat groupChat(String easemobId) {
        return groupChats.get(easemobId);
    }

    /** Makes a group chat of owner with the given members' chat user names (the owner's included). */
    public GroupChat createGroupChat(Account owner, String name, List<String> members) {
        GroupChat chat = new GroupChat();
        chat.id = newId();
        chat.easemobId = "g" + chat.id;
        chat.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        chat.name = name;
        chat.owner = owner.easemobUserName;
        chat.openId = owner.openId;
        if (!members.contains(owner.easemobUserName)) {
            chat.members.add(owner.easemobUserName);
        }
        chat.members.addAll(members);
        chat.memberCount = String.valueOf(chat.members.size());
        groupChats.put(chat.easemobId, chat);
        EMGroupManager.getInstance().updateGroup(chat.easemobId, chat.name, chat.members);
        return chat;
    }

    /** The account's friends, each row with its friend group id: {doctor: [...], patient: [...]}. */
    Map<String, JsonArray> friendList(Account account) throws IOException {
        JsonArray doctors = new JsonArray();
        JsonArray patients = new JsonArray();
        for (Map.Entry<String, String> f : friendsOf(account.openId).entrySet()) {
            JsonObject row = doctor(f.getKey());
            JsonArray into = doctors;
            if (row == null) {
                Account other = server.accounts.byOpenId(f.getKey());
                if (other == null) {
                    continue;
                }
                row = patient(other);
                into = patients;
            }
            row = row.deepCopy();
            row.addProperty("groupId", f.getValue());
            into.add(row);
        }
        Map<String, JsonArray> data = new LinkedHashMap<String, JsonArray>();
        data.put("doctor", doctors);
        data.put("patient", patients);
        return data;
    }

    /** The members of a group chat as {doctorMembers, patientMembers}. */
    Map<String, JsonArray> members(GroupChat chat) throws IOException {
        JsonArray doctors = new JsonArray();
        JsonArray patients = new JsonArray();
        for (String member : chat.members) {
            JsonObject doctor = null;
            for (JsonObject d : doctors()) {
                if (d.get("easemobUserName").getAsString().equals(member)) {
                    doctor = d;
                }
            }
            if (doctor != null) {
                doctors.add(doctor);
            } else {
                for (Account a : server.accounts.all()) {
                    if (member.equals(a.easemobUserName)) {
                        patients.add(patient(a));
                    }
                }
            }
        }
        Map<String, JsonArray> data = new LinkedHashMap<String, JsonArray>();
        data.put("doctorMembers", doctors);
        data.put("patientMembers", patients);
        return data;
    }
}
