// Part of the backend stand-in for the app's server (ApiUrls): the contact lists that the app syncs after login: friend groups, friends, group chats and their members.
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.server.Accounts.Account;

/**
 * fgroup/list/{type} ("3": all types), my/friend/list, gclub/list, gclub/members/{easemobId};
 * doctor/getdepartment (easemobUserName): the department of the doctor with that chat user name.
 */
final class ContactsEndpoint implements Endpoint {

    static final String[] PATHS = {"fgroup/list", "my/friend/list", "gclub/list", "gclub/members",
            "doctor/getdepartment"};

    private final BackendServer server;

    ContactsEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(Request request) throws Exception {
        Account account = server.accounts.current(request);
        if (account == null) {
            return Reply.fail("请先登录");
        }
        Contacts contacts = server.contacts;
        if (request.path.startsWith("fgroup/list")) {
            List<Contacts.Group> list = new ArrayList<Contacts.Group>();
            for (Contacts.Group g : contacts.groupsOf(account.openId)) {
                if (request.rest.equals("3") || g.type.equals(request.rest)) {
                    list.add(g);
                }
            }
            return Reply.ok(list);
        }
        if (request.path.equals("my/friend/list")) {
            return Reply.ok(contacts.friendList(account));
        }
        if (request.path.equals("doctor/getdepartment")) {
            for (JsonObject d : contacts.doctors()) {
                if (d.get("easemobUserName").getAsString().equals(request.param("easemobUserName"))) {
                    return Reply.ok(Collections.singletonMap("departmentName", d.get("departmentName").getAsString()));
                }
            }
            return Reply.fail("医生不存在");
        }
        if (request.path.equals("gclub/list")) {
            List<Contacts.GroupChat> list = new ArrayList<Contacts.GroupChat>();
            for (Contacts.GroupChat chat : contacts.groupChats.values()) {
                if (chat.members.contains(account.easemobUserName)) {
                    list.add(chat);
                }
            }
            return Reply.ok(list);
        }
        Contacts.GroupChat chat = contacts.groupChats.get(request.rest);
        if (chat == null) {
            return Reply.fail("群组不存在");
        }
        return Reply.ok(contacts.members(chat));
    }
}
