// Part of the backend stand-in for the app's server (ApiUrls): codes, register, login, auto-login, profile, push id, passwords, log-out and feedback, on the accounts in memory.
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.server.Accounts.Account;

/** The account paths; each answers from and changes {@link Accounts}. */
final class AccountEndpoint implements Endpoint {

    static final String[] PATHS = {"auth/sendCode", "patient/register", "patient/login",
            "comm/autoLogin", "patient/openId", "push/add", "comm/resetPwd", "comm/updatepwd",
            "comm/logout", "feedback/add", "patient/perInfo"};

    private final Accounts accounts;

    AccountEndpoint(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public Reply handle(Request request) throws Exception {
        String mobile = request.param("mobile");
        if (request.path.equals("auth/sendCode")) {
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Reply.fail("手机号码格式不正确");
            }
            accounts.sendCode(mobile);
            return Reply.ok("验证码已发送", null);
        }
        if (request.path.equals("patient/register") || request.path.equals("comm/resetPwd")) {
            boolean register = request.path.equals("patient/register");
            Account account = accounts.byMobile(mobile);
            if (register && account != null) {
                return Reply.fail("该手机号已注册");
            }
            if (!register && account == null) {
                return Reply.fail("该手机号未注册");
            }
            if (!accounts.useCode(mobile, request.param("code"))) {
                return Reply.fail("验证码错误");
            }
            if (register) {
                accounts.create(mobile, request.param("pwd"));
            } else {
                account.pwd = request.param("pwd");
            }
            return Reply.ok(null);
        }
        if (request.path.equals("patient/login")) {
            Account account = accounts.byMobile(request.param("username"));
            if (account == null || !account.pwd.equals(request.param("pwd"))) {
                return Reply.fail("用户名或密码错误");
            }
            accounts.signIn(account, request.param("deviceID"));
            return Reply.ok(tokens(account));
        }
        if (request.path.equals("comm/autoLogin")) {
            String tokenSecret = request.param("tokenSecret");
            Account account = accounts.byTokenSecret(tokenSecret);
            if (account == null && accounts.replacedElsewhere(tokenSecret)) {
                return Reply.json(200, "2", "您的账号已在其他设备登录，请重新登录", null);
            }
            if (account == null) {
                return Reply.fail("登录已失效，请重新登录");
            }
            accounts.signIn(account, request.param("deviceID"));
            return Reply.ok(tokens(account));
        }
        Account account = accounts.current(request);
        if (account == null) {
            return Reply.fail("请先登录");
        }
        if (request.path.equals("patient/openId")) {
            return Reply.ok(profile(account));
        }
        if (request.path.equals("push/add")) {
            account.deviceToken = request.param("deviceToken");
            return Reply.ok(null);
        }
        if (request.path.equals("comm/updatepwd")) {
            if (!account.pwd.equals(request.param("pwd"))) {
                return Reply.fail("原密码错误");
            }
            account.pwd = request.param("newPwd");
            return Reply.ok(null);
        }
        if (request.path.equals("comm/logout")) {
            account.accessToken = null;
            account.tokenSecret = null;
            return Reply.ok(null);
        }
        if (request.path.equals("feedback/add")) {
            synchronized (accounts.feedback) {
                accounts.feedback.add(new String[] {account.mobile, request.param("feedback"),
                        request.param("number")});
            }
            return Reply.ok(null);
        }
        // patient/perInfo: the completed profile
        account.userName = request.param("userName");
        account.sex = request.param("sex");
        account.idCard = request.param("idCard");
        account.provinceName = request.param("provinceName");
        account.mobileInfo = request.param("mobileInfo");
        account.age = age(account.idCard);
        account.status = "0";
        return Reply.ok(null);
    }

    /**
     * Full years since the birth date at index 6 of an ID card number: yyyyMMdd in an 18-digit
     * one, yyMMdd of the 1900s in a 15-digit one; "" otherwise.
     */
    static String age(String idCard) {
        String birthDate;
        if (idCard != null && idCard.matches("\\d{17}[\\dXx]")) {
            birthDate = idCard.substring(6, 14);
        } else if (idCard != null && idCard.matches("\\d{15}")) {
            birthDate = "19" + idCard.substring(6, 12);
        } else {
            return "";
        }
        java.time.LocalDate birth = java.time.LocalDate.parse(birthDate,
                java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        return String.valueOf(java.time.Period.between(birth, java.time.LocalDate.now()).getYears());
    }

    private static Map<String, String> tokens(Account account) {
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("accessToken", account.accessToken);
        data.put("tokenSecret", account.tokenSecret);
        return data;
    }

    /** The profile fields of BaseBean.Data. */
    private static Map<String, String> profile(Account a) {
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("openId", a.openId);
        data.put("uuid", a.uuid);
        data.put("barcode", a.barcode);
        data.put("easemobUserName", a.easemobUserName);
        data.put("easemobPassword", a.easemobPassword);
        data.put("status", a.status);
        data.put("age", a.age);
        data.put("photo", a.photo);
        data.put("sex", a.sex);
        data.put("userName", a.userName);
        data.put("idCard", a.idCard);
        data.put("positionName", a.positionName);
        data.put("mobileInfo", a.mobileInfo);
        data.put("provinceName", a.provinceName);
        return data;
    }
}
