// Part of the backend stand-in for the app's server (ApiUrls): the MDT teams (reference data mdt_teams.json, their doctors from doctors.json, their comments), and the patients' MDT applications with their orders, notices and evaluations, kept in memory.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.Accounts.Account;

/**
 * mdt/team/list (curPage, pageSize): a page of the teams as the app's
 * MDTServiceApplyListEntity.DataEntity, with their doctors (mdtUsers) and the counts and scores of
 * their comments. mdt/team/get/{id}: data {doctorList, medicalTeamComment (the latest three)}.
 * mdt/comment/list/{id} (curPage, pageSize): data {totalScore, sumCommendCount, list}, the latest
 * first.
 *
 * <p>mdt/apply/add/{teamId} (medicalRecordId: a case of the case list, diseaseName,
 * diseaseDescription, urls "original,thumbnail;..." of uploaded pictures, patientNote): an
 * application with its order, waiting for review. mdt/apply/list (curPage, pageSize): mine as
 * MDTServiceApplyListDomain.DataEntity (the team with medicalRecordId, patientNote, mdtOrderId,
 * mdtOrderStatus), the latest first. mdt/order/status/{orderId}: the order's state, times, price
 * and notice (null until it has one). mdt/order/evaluate/{orderId} (content, level 1-5): an order
 * that is over becomes commented, and its team gets the comment.
 *
 * <p>The teams have no app here: {@link #confirmFiles}, {@link #notice} and {@link #finish} move
 * an order on. States are the app's TypeEnum values; times are milliseconds.
 */
public final class MdtEndpoint implements Endpoint {

    static final String[] PATHS = {"mdt/team/list", "mdt/team/get", "mdt/comment/list",
            "mdt/apply/add", "mdt/apply/list", "mdt/order/status", "mdt/order/evaluate"};

    // TypeEnum
    public static final int CHECK_OUT = 600;
    public static final int DATA_PREPARED = 601;
    public static final int CONFIRM = 602;
    public static final int OVER = 603;
    public static final int ALREADY_COMMENT = 604;

    /** An application to a team and its order. */
    public static final class Order {
        public int id;
        public String patientOpenId;
        public int teamId;
        public String medicalRecordId;
        public String diseaseName;
        public String diseaseDescription;
        public String urls;
        public String patientNote;
        public int status = CHECK_OUT;
        public long createTime = System.currentTimeMillis();
        public long confirmFilesTime;
        public long consultationFinishTime;
        public int price;
        /** site, time, remarks, doctorList: set with the consultation's confirmation. */
        public JsonObject notice;
    }

    private final BackendServer server;
    private final AtomicInteger ids = new AtomicInteger();
    /** All applications, the latest first. */
    public final List<Order> orders = new CopyOnWriteArrayList<Order>();
    /** Per team id: the patients' evaluations as its comments, the latest first. */
    private final Map<Integer, List<JsonObject>> evaluations = new ConcurrentHashMap<Integer, List<JsonObject>>();

    MdtEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(Request request) throws Exception {
        Account account = server.accounts.current(request);
        if (account == null) {
            return Reply.fail("请先登录");
        }
        String path = request.path;
        synchronized (this) {
            if (path.equals("mdt/team/list")) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject team : teams()) {
                    rows.add(teamRow(team));
                }
                return Reply.ok(request.page(rows, 12));
            }
            if (path.equals("mdt/apply/list")) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (Order o : orders) {
                    if (o.patientOpenId.equals(account.openId)) {
                        rows.add(applicationRow(o));
                    }
                }
                return Reply.ok(request.page(rows, 12));
            }
            if (path.startsWith("mdt/order/")) {
                Order order = null;
                for (Order o : orders) {
                    if (String.valueOf(o.id).equals(request.rest) && o.patientOpenId.equals(account.openId)) {
                        order = o;
                    }
                }
                if (order == null) {
                    return Reply.fail("会诊订单不存在");
                }
                return path.startsWith("mdt/order/status") ? Reply.ok(status(order)) : evaluate(account, order, request);
            }
            JsonObject team = team(request.rest);
            if (team == null) {
                return Reply.fail("专家团队不存在");
            }
            if (path.startsWith("mdt/team/get")) {
                JsonObject data = new JsonObject();
                data.add("doctorList", doctors(team, "openId", "userName", "photo", "hospitalName", "departmentName", "jobTitleName"));
                JsonArray latest = new JsonArray();
                for (JsonObject c : comments(team)) {
                    if (latest.size() < 3) {
                        latest.add(c);
                    }
                }
                data.add("medicalTeamComment", latest);
                return Reply.ok(data);
            }
            if (path.startsWith("mdt/comment/list")) {
                JsonObject row = teamRow(team);
                JsonObject data = new JsonObject();
                data.addProperty("totalScore", row.get("totalScore").getAsInt());
                data.addProperty("sumCommendCount", row.get("sumCommendCount").getAsInt());
                data.add("list", Reply.GSON.toJsonTree(request.page(comments(team), 12)));
                return Reply.ok(data);
            }
            return apply(account, team, request);
        }
    }

    private Reply apply(Account account, JsonObject team, Request request) {
        if (team.get("status").getAsInt() != 0) {
            return Reply.fail("该专家团队暂停服务");
        }
        String medicalRecordId = request.param("medicalRecordId");
        if (medicalRecordId == null || medicalRecordId.isEmpty()) {
            return Reply.fail("请选择病历");
        }
        Order o = new Order();
        o.id = ids.incrementAndGet();
        o.patientOpenId = account.openId;
        o.teamId = team.get("id").getAsInt();
        o.medicalRecordId = medicalRecordId;
        o.diseaseName = request.param("diseaseName");
        o.diseaseDescription = request.param("diseaseDescription");
        o.urls = request.param("urls");
        o.patientNote = request.param("patientNote");
        orders.add(0, o);
        return Reply.ok(null);
    }

    private Reply evaluate(Account account, Order order, Request request) throws Exception {
        if (order.status != OVER) {
            return Reply.fail("会诊结束后才能评价");
        }
        String content = request.param("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail("评价内容不能为空");
        }
        int level = number(request.param("level"), 0);
        if (level < 1 || level > 5) {
            return Reply.fail("评分须为1到5星");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", 1000 + ids.incrementAndGet());
        comment.addProperty("userName", !account.userName.isEmpty() ? account.userName
                : account.mobile.length() == 11 ? account.mobile.substring(0, 3) + "****" + account.mobile.substring(7) : account.mobile);
        comment.addProperty("sex", number(account.sex, 0));
        comment.addProperty("provinceName", account.provinceName);
        comment.addProperty("photo", account.photo);
        comment.addProperty("level", level);
        comment.addProperty("context", content);
        comment.addProperty("commentTime", System.currentTimeMillis());
        evaluations.computeIfAbsent(order.teamId, k -> new CopyOnWriteArrayList<JsonObject>()).add(0, comment);
        order.status = ALREADY_COMMENT;
        return Reply.ok(null);
    }

    /** Files complete: a waiting order moves on. */
    public synchronized boolean confirmFiles(int orderId) {
        Order o = order(orderId);
        if (o == null || o.status != CHECK_OUT) {
            return false;
        }
        o.status = DATA_PREPARED;
        o.confirmFilesTime = System.currentTimeMillis();
        return true;
    }

    /** The team confirms the consultation of an order with complete files: its notice, with the team's doctors. */
    public synchronized boolean notice(int orderId, String site, long time, int price, String remarks) throws Exception {
        Order o = order(orderId);
        if (o == null || o.status != DATA_PREPARED) {
            return false;
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("site", site);
        notice.addProperty("time", time);
        notice.addProperty("remarks", remarks);
        notice.add("doctorList", doctors(team(String.valueOf(o.teamId)), "userName"));
        o.notice = notice;
        o.price = price;
        o.status = CONFIRM;
        return true;
    }

    /** The consultation of a confirmed order took place. */
    public synchronized boolean finish(int orderId) {
        Order o = order(orderId);
        if (o == null || o.status != CONFIRM) {
            return false;
        }
        o.status = OVER;
        o.consultationFinishTime = System.currentTimeMillis();
        return true;
    }

    /** The latest application of the patient with this open id, or null. */
    public Order lastOrder(String patientOpenId) {
        for (Order o : orders) {
            if (o.patientOpenId.equals(patientOpenId)) {
                return o;
            }
        }
        return null;
    }

    private Order order(int id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    /** The teams of mdt_teams.json: id, name, introduce, expertise, imPrice, status, createTime, serviceCount, doctors (open ids), comments. */
    private List<JsonObject> teams() throws Exception {
        List<JsonObject> list = new ArrayList<JsonObject>();
        String text = server.readData("mdt_teams.json");
        if (text != null) {
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject team(String id) throws Exception {
        for (JsonObject t : teams()) {
            if (t.get("id").getAsString().equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** The team's doctors (doctors.json), each with the given fields. */
    private JsonArray doctors(JsonObject team, String... fields) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonElement id : team.getAsJsonArray("doctors")) {
            JsonObject d = server.contacts.doctor(id.getAsString());
            if (d != null) {
                JsonObject row = new JsonObject();
                for (String field : fields) {
                    row.add(field, d.get(field));
                }
                list.add(row);
            }
        }
        return list;
    }

    /** The team's comments, the patients' evaluations and those of the data file, the latest first. */
    private List<JsonObject> comments(JsonObject team) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        List<JsonObject> evaluated = evaluations.get(team.get("id").getAsInt());
        if (evaluated != null) {
            list.addAll(evaluated);
        }
        for (JsonElement c : team.getAsJsonArray("comments")) {
            list.add(c.getAsJsonObject());
        }
        return list;
    }

    /** A team as the app's MDTServiceApplyListEntity.DataEntity. */
    private JsonObject teamRow(JsonObject team) throws Exception {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "name", "introduce", "expertise", "imPrice", "status", "createTime"}) {
            row.add(field, team.get(field));
        }
        row.add("mdtUsers", doctors(team, "openId", "userName", "photo"));
        int totalScore = 0;
        int good = 0;
        List<JsonObject> comments = comments(team);
        for (JsonObject c : comments) {
            int level = c.get("level").getAsInt();
            totalScore += level;
            good += level >= 4 ? 1 : 0;
        }
        int served = team.get("serviceCount").getAsInt();
        for (Order o : orders) {
            served += o.teamId == team.get("id").getAsInt() && o.status >= OVER ? 1 : 0;
        }
        row.addProperty("totalScore", totalScore);
        row.addProperty("serviceCount", served);
        row.addProperty("goodCommendCount", good);
        row.addProperty("sumCommendCount", comments.size());
        return row;
    }

    /** An application as the app's MDTServiceApplyListDomain.DataEntity: its team with the application's fields. */
    private JsonObject applicationRow(Order o) throws Exception {
        JsonObject team = team(String.valueOf(o.teamId));
        JsonObject row = new JsonObject();
        row.addProperty("id", o.teamId);
        row.add("name", team.get("name"));
        row.add("status", team.get("status"));
        row.addProperty("createTime", o.createTime);
        row.add("mdtUsers", doctors(team, "photo"));
        row.addProperty("medicalRecordId", o.medicalRecordId);
        row.addProperty("patientNote", o.patientNote);
        row.addProperty("mdtOrderId", o.id);
        row.addProperty("mdtOrderStatus", o.status);
        return row;
    }

    /** An order as the app's MDTAppliedStatusEntity.DataEntity. */
    private static JsonObject status(Order o) {
        JsonObject data = new JsonObject();
        data.addProperty("status", o.status);
        data.addProperty("createTime", o.createTime);
        data.addProperty("confirmFilesTime", o.confirmFilesTime);
        data.addProperty("consultationFinishTime", o.consultationFinishTime);
        data.addProperty("price", o.price);
        data.add("mdtOrderHasNotice", o.notice);
        return data;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
