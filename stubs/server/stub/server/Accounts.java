// Part of the backend stand-in for the app's server (ApiUrls): the patients' accounts, their tokens and the codes sent to their phones, kept in memory.
package stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Accounts made by register; login gives each a new access token and token secret. */
public final class Accounts {

    /** One patient; the field names are those of the app's BaseBean.Data. */
    public static final class Account {
        public String openId;
        public String uuid;
        public String mobile;
        public String pwd;
        public String accessToken;
        public String tokenSecret;
        public String deviceId;
        public String deviceToken;
        public String easemobUserName;
        public String easemobPassword;
        public String barcode;
        /** "0" once the profile is complete, "1" before. */
        public String status = "1";
        public String age = "";
        public String photo = "";
        public String sex = "";
        public String userName = "";
        public String idCard = "";
        public String positionName = "";
        public String mobileInfo = "";
        public String provinceName = "";
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byMobile = new ConcurrentHashMap<String, Account>();
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    /** Token secrets that a login on another device replaced. */
    private final Set<String> replaced = ConcurrentHashMap.newKeySet();
    /** Each feedback text sent, with the sender's mobile. */
    public final List<String[]> feedback = new ArrayList<String[]>();

    /** Sends a new six-digit code to mobile: the server's console stands for the SMS. */
    public String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    /** The last code sent to mobile, as its phone shows it; null when none was sent. */
    public String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Whether code is the one sent to mobile; a matching code is used up. */
    boolean useCode(String mobile, String code) {
        return code != null && codes.remove(mobile, code);
    }

    Account create(String mobile, String pwd) {
        Account a = new Account();
        a.mobile = mobile;
        a.pwd = pwd;
        a.openId = UUID.randomUUID().toString().replace("-", "");
        a.uuid = UUID.randomUUID().toString();
        a.easemobUserName = "p" + mobile;
        a.easemobPassword = token().substring(0, 12);
        // a scanner reads the id after the first "="
        a.barcode = "patient?mdtid=" + a.openId;
        a.mobileInfo = mobile;
        byMobile.put(mobile, a);
        return a;
    }

    /** Gives the account a new access token and token secret for deviceId. */
    void signIn(Account a, String deviceId) {
        if (a.tokenSecret != null && a.deviceId != null && !a.deviceId.equals(deviceId)) {
            replaced.add(a.tokenSecret);
        }
        a.accessToken = token();
        a.tokenSecret = token();
        a.deviceId = deviceId;
    }

    /** Whether a login on another device replaced tokenSecret. */
    boolean replacedElsewhere(String tokenSecret) {
        return tokenSecret != null && replaced.contains(tokenSecret);
    }

    public Account byOpenId(String openId) {
        for (Account a : byMobile.values()) {
            if (a.openId.equals(openId)) {
                return a;
            }
        }
        return null;
    }

    /** The account of mobile, or null. */
    public Account byMobile(String mobile) {
        return mobile == null ? null : byMobile.get(mobile);
    }

    Account byTokenSecret(String tokenSecret) {
        for (Account a : byMobile.values()) {
            if (tokenSecret != null && tokenSecret.equals(a.tokenSecret)) {
                return a;
            }
        }
        return null;
    }

    /** The account whose access token (and open id, when given) the request carries, or null. */
    public Account current(Request request) {
        String token = request.accessToken();
        String openId = request.openId();
        for (Account a : byMobile.values()) {
            if (token != null && token.equals(a.accessToken)
                    && (openId == null || openId.isEmpty() || openId.equals(a.openId))) {
                return a;
            }
        }
        return null;
    }

    public List<Account> all() {
        return new ArrayList<Account>(byMobile.values());
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
