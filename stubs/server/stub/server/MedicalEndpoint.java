// Part of the backend stand-in for the app's server (ApiUrls): each account's medical cases and their pictures, kept in memory; the pictures' bytes are those that upload/uploadimg keeps and serves.
package stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.Accounts.Account;

/**
 * medical/list: the account's cases, the latest first, each with its first picture's thumbnail
 * (image, imageId). medical/add (hospitalName, departmentName, diseaseName, diseaseDescription,
 * dateTime "yyyy-MM-dd", urls "original,thumbnail;..." of uploaded pictures): a new case, data
 * {id}. medical/{id}: the case with its images (patientId: the owner's open id, else the
 * signed-in account). medical/update/{id} (the same fields and medication, diagnosisMessage):
 * data {id}. mimage/add/{caseId} (url, thumbnail): a new picture of the case, data {id}.
 * mimage/del/{id}: the picture leaves its case. mimage/geturl/{id}: data {url}. Times are
 * milliseconds. Cases that a hospital records for a patient come from tests ({@link #recorded}).
 */
public final class MedicalEndpoint implements Endpoint {

    static final String[] PATHS = {"medical", "medical/list", "medical/add", "medical/update",
            "mimage/add", "mimage/del", "mimage/geturl"};

    /** A case as the app's CaseUpdateBean.Data reads it. */
    static final class Case {
        String id;
        String hospitalName;
        String departmentName;
        String diseaseName;
        String diseaseDescription;
        String diagnosisMessage = "";
        String medication = "";
        String visitTime;
        String createTime;
        List<Image> images = new ArrayList<Image>();
    }

    /** A picture of a case, as the app's entity.Image. */
    static final class Image {
        String id;
        String url;
        String thumbnailUrl;
    }

    private final BackendServer server;
    private final AtomicInteger ids = new AtomicInteger();
    /** Per account open id: its cases, the latest first. */
    private final Map<String, List<Case>> cases = new ConcurrentHashMap<String, List<Case>>();

    MedicalEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(Request request) throws Exception {
        Account account = server.accounts.current(request);
        if (account == null) {
            return Reply.fail("请先登录");
        }
        List<Case> mine = cases.computeIfAbsent(account.openId, k -> new ArrayList<Case>());
        synchronized (this) {
            if (request.path.equals("medical/list")) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (Case c : mine) {
                    Map<String, String> row = new LinkedHashMap<String, String>();
                    row.put("id", c.id);
                    row.put("hospitalName", c.hospitalName);
                    row.put("diseaseName", c.diseaseName);
                    row.put("diseaseDescription", c.diseaseDescription);
                    row.put("visitTime", c.visitTime);
                    row.put("image", c.images.isEmpty() ? "" : c.images.get(0).thumbnailUrl);
                    row.put("imageId", c.images.isEmpty() ? "" : c.images.get(0).id);
                    list.add(row);
                }
                return Reply.ok(list);
            }
            if (request.path.equals("medical/add")) {
                Case c = new Case();
                String refused = fill(c, request);
                if (refused != null) {
                    return Reply.fail(refused);
                }
                c.id = String.valueOf(ids.incrementAndGet());
                c.createTime = String.valueOf(System.currentTimeMillis());
                String urls = request.param("urls");
                if (urls != null) {
                    for (String pair : urls.split(";")) {
                        String[] parts = pair.split(",");
                        if (parts.length == 2) {
                            c.images.add(image(parts[0], parts[1]));
                        }
                    }
                }
                mine.add(0, c);
                return Reply.ok(idData(c.id));
            }
            if (request.path.startsWith("medical/update")) {
                Case c = find(mine, request.rest);
                if (c == null) {
                    return Reply.fail("病历不存在");
                }
                Case edited = new Case();
                String refused = fill(edited, request);
                if (refused != null) {
                    return Reply.fail(refused);
                }
                c.hospitalName = edited.hospitalName;
                c.departmentName = edited.departmentName;
                c.diseaseName = edited.diseaseName;
                c.diseaseDescription = edited.diseaseDescription;
                c.visitTime = edited.visitTime;
                c.medication = value(request.param("medication"));
                c.diagnosisMessage = value(request.param("diagnosisMessage"));
                return Reply.ok(idData(c.id));
            }
            if (request.path.startsWith("mimage/add")) {
                Case c = find(mine, request.rest);
                if (c == null) {
                    return Reply.fail("病历不存在");
                }
                String url = request.param("url");
                if (url == null || url.isEmpty()) {
                    return Reply.fail("请先上传图片");
                }
                String thumbnail = request.param("thumbnail");
                Image image = image(url, thumbnail == null || thumbnail.isEmpty() ? url : thumbnail);
                c.images.add(image);
                return Reply.ok(idData(image.id));
            }
            if (request.path.startsWith("mimage/")) {
                for (Case c : mine) {
                    for (Image image : c.images) {
                        if (image.id.equals(request.rest)) {
                            if (request.path.startsWith("mimage/del")) {
                                c.images.remove(image);
                                return Reply.ok(null);
                            }
                            Map<String, String> data = new LinkedHashMap<String, String>();
                            data.put("url", image.url);
                            return Reply.ok(data);
                        }
                    }
                }
                return Reply.fail("图片不存在");
            }
            // medical/{id}
            List<Case> owner = mine;
            String patientId = request.param("patientId");
            if (patientId != null && !patientId.isEmpty() && server.accounts.byOpenId(patientId) != null) {
                owner = cases.computeIfAbsent(patientId, k -> new ArrayList<Case>());
            }
            Case c = find(owner, request.rest);
            if (c == null) {
                return Reply.fail("病历不存在");
            }
            return Reply.ok(c);
        }
    }

    /** A hospital records a case of the patient with mobile, with no description yet; its id, or null when there is no such patient. */
    public synchronized String recorded(String mobile, String hospitalName, String diseaseName, String date) throws Exception {
        Account patient = server.accounts.byMobile(mobile);
        if (patient == null) {
            return null;
        }
        Case c = new Case();
        c.id = String.valueOf(ids.incrementAndGet());
        c.hospitalName = hospitalName;
        c.departmentName = "";
        c.diseaseName = diseaseName;
        c.diseaseDescription = "";
        c.visitTime = String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime());
        c.createTime = String.valueOf(System.currentTimeMillis());
        cases.computeIfAbsent(patient.openId, k -> new ArrayList<Case>()).add(0, c);
        return c.id;
    }

    /**
     * Sets the fields that adding and editing share from the request; the reason when one is
     * missing or the date is not "yyyy-MM-dd", else null.
     */
    private static String fill(Case c, Request request) {
        c.hospitalName = request.param("hospitalName");
        c.departmentName = request.param("departmentName");
        c.diseaseName = request.param("diseaseName");
        c.diseaseDescription = request.param("diseaseDescription");
        if (empty(c.hospitalName) || empty(c.departmentName) || empty(c.diseaseName)
                || empty(c.diseaseDescription)) {
            return "病历信息不完整";
        }
        String date = request.param("dateTime");
        if (empty(date)) {
            return "诊断日期不能为空";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            c.visitTime = String.valueOf(format.parse(date).getTime());
        } catch (ParseException e) {
            return "诊断日期格式不正确";
        }
        return null;
    }

    private Image image(String url, String thumbnailUrl) {
        Image image = new Image();
        image.id = String.valueOf(ids.incrementAndGet());
        image.url = url;
        image.thumbnailUrl = thumbnailUrl;
        return image;
    }

    private static Case find(List<Case> list, String id) {
        for (Case c : list) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, String> idData(String id) {
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("id", id);
        return data;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }
}
