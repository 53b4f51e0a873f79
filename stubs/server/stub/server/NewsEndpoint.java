// Part of the backend stand-in for the app's server (ApiUrls): the news (reference data, news.json, each article's page under html/news/) and each account's collection of it, kept in memory.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.server.Accounts.Account;

/**
 * news/list and my/news/list (curPage from 1, pageSize): a page of the news or of the account's
 * collection, each with its collectStatus ("1" collected, "0" not). news/collect/{id} and
 * news/cancel/{id}: put the news into the account's collection or take it out.
 */
final class NewsEndpoint implements Endpoint {

    static final String[] PATHS = {"news/list", "my/news/list", "news/collect", "news/cancel"};

    private final BackendServer server;
    /** Per account open id: the ids of the news it collected, the latest first. */
    private final Map<String, List<String>> collections = new ConcurrentHashMap<String, List<String>>();

    NewsEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(Request request) throws Exception {
        Account account = server.accounts.current(request);
        if (account == null) {
            return Reply.fail("请先登录");
        }
        List<String> collected = collections.computeIfAbsent(account.openId, k -> new ArrayList<String>());
        List<JsonObject> news = news();
        synchronized (collected) {
            if (request.path.equals("news/list")) {
                return Reply.ok(page(request, news, collected));
            }
            if (request.path.equals("my/news/list")) {
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (String id : collected) {
                    for (JsonObject n : news) {
                        if (n.get("id").getAsString().equals(id)) {
                            mine.add(n);
                        }
                    }
                }
                return Reply.ok(page(request, mine, collected));
            }
            boolean known = false;
            for (JsonObject n : news) {
                known |= n.get("id").getAsString().equals(request.rest);
            }
            if (!known) {
                return Reply.fail("该新闻不存在");
            }
            collected.remove(request.rest);
            if (request.path.startsWith("news/collect")) {
                collected.add(0, request.rest);
            }
            return Reply.ok(null);
        }
    }

    /** The news of news.json, each a JSON object {id, title, subtitle, image, page, createTime}. */
    private List<JsonObject> news() throws Exception {
        List<JsonObject> list = new ArrayList<JsonObject>();
        String text = server.readData("news.json");
        if (text != null) {
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Page curPage (pageSize a page) of news, as the app's NewsBean.DataEntity. */
    private List<JsonObject> page(Request request, List<JsonObject> news, List<String> collected) {
        List<JsonObject> page = new ArrayList<JsonObject>();
        for (JsonObject n : request.page(news, 10)) {
            String id = n.get("id").getAsString();
            String image = n.get("image").getAsString();
            JsonObject entity = new JsonObject();
            entity.addProperty("id", id);
            entity.addProperty("title", n.get("title").getAsString());
            entity.addProperty("subtitle", n.get("subtitle").getAsString());
            entity.addProperty("imageUrl", image.isEmpty() ? "" : server.baseUrl() + "files/news/" + image);
            entity.addProperty("contentUrl", server.baseUrl() + "html/news/" + n.get("page").getAsString());
            entity.addProperty("createTime", n.get("createTime").getAsLong());
            entity.addProperty("collectStatus", collected.contains(id) ? "1" : "0");
            page.add(entity);
        }
        return page;
    }
}
