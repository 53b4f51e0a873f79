// Part of the backend stand-in for the app's server (ApiUrls): making and changing group chats (Contacts' store): create, get, add members, remove a member or leave, rename.
package stub.server;

import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stub.server.Accounts.Account;

/**
 * gclub/create (name, members: comma-joined chat user names): a group chat of the signed-in
 * account with those members, answered as the group. gclub/get/{easemobId}: the group.
 * gclub/join/{easemobId} (members): adds them. gclub/remove/{easemobId} (member): takes one out;
 * the owner may take out anyone, a member only itself; when the owner leaves, the next member
 * owns the group, and a group without members is gone. gclub/update/{easemobId} (name): renames
 * it. Only the group's members may see or change it. Each change reaches the chat service's group
 * (EMGroupManager) too.
 */
final class GroupChatEndpoint implements Endpoint {

    static final String[] PATHS = {"gclub/create", "gclub/get", "gclub/join", "gclub/remove", "gclub/update"};

    private final BackendServer server;

    GroupChatEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public Reply handle(Request request) throws Exception {
        Account account = server.accounts.current(request);
        if (account == null) {
            return Reply.fail("请先登录");
        }
        Contacts contacts = server.contacts;
        if (request.path.equals("gclub/create")) {
            String name = request.param("name");
            List<String> members = names(request.param("members"));
            if (name == null || name.isEmpty()) {
                return Reply.fail("群组名称不能为空");
            }
            if (members.isEmpty()) {
                return Reply.fail("群组成员为空");
            }
            return Reply.ok(contacts.createGroupChat(account, name, members));
        }
        Contacts.GroupChat chat = contacts.groupChats.get(request.rest);
        if (chat == null) {
            return Reply.fail("群组不存在");
        }
        synchronized (chat) {
            if (!chat.members.contains(account.easemobUserName)) {
                return Reply.fail("您不是该群组的成员");
            }
            if (request.path.startsWith("gclub/get")) {
                return Reply.ok(chat);
            }
            if (request.path.startsWith("gclub/join")) {
                List<String> members = names(request.param("members"));
                if (members.isEmpty()) {
                    return Reply.fail("群组成员为空");
                }
                for (String member : members) {
                    if (!chat.members.contains(member)) {
                        chat.members.add(member);
                    }
                }
            } else if (request.path.startsWith("gclub/remove")) {
                String member = request.param("member");
                if (member == null || !chat.members.contains(member)) {
                    return Reply.fail("该成员不在群组中");
                }
                if (!member.equals(account.easemobUserName) && !chat.owner.equals(account.easemobUserName)) {
                    return Reply.fail("只有群主可以移除成员");
                }
                chat.members.remove(member);
                if (chat.members.isEmpty()) {
                    contacts.groupChats.remove(chat.easemobId);
                } else if (member.equals(chat.owner)) {
                    chat.owner = chat.members.get(0);
                    for (Account a : server.accounts.all()) {
                        if (chat.owner.equals(a.easemobUserName)) {
                            chat.openId = a.openId;
                        }
                    }
                    for (JsonObject d : contacts.doctors()) {
                        if (chat.owner.equals(d.get("easemobUserName").getAsString())) {
                            chat.openId = d.get("openId").getAsString();
                        }
                    }
                }
            } else {
                String name = request.param("name");
                if (name == null || name.isEmpty()) {
                    return Reply.fail("群组名称不能为空");
                }
                chat.name = name;
            }
            chat.memberCount = String.valueOf(chat.members.size());
            EMGroupManager.getInstance().updateGroup(chat.easemobId, chat.name, chat.members);
            return Reply.ok(null);
        }
    }

    /** The chat user names of a comma-joined list, without empty ones. */
    private static List<String> names(String joined) {
        List<String> names = new ArrayList<String>();
        if (joined != null) {
            for (String name : joined.split(",")) {
                if (!name.trim().isEmpty()) {
                    names.add(name.trim());
                }
            }
        }
        return names;
    }
}
