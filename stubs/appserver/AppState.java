// Stand-in for the app's server (state and routes): users, SMS codes, messages, pushes, settings, uploads.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.ccit.mkey.sof.mkey.MKeyWithPin;

import welnevex.smrzlib.EncryptUtil;

public class AppState {
    public static final String DEMO_MOBILE = "13800000000";
    public static final String DEMO_PASSWORD = "abc123";
    public static final String NOPWD_MOBILE = "13900000000";
    /** The key smrzlib's SmrzModel makes its token with. */
    public static final String SMRZ_KEY = "YOUR_APP_KEY";
    static final long SMS_TTL_MS = 5 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    private final String baseUrl;
    private final Map<String, JsonObject> users = new LinkedHashMap<>(); // userguid -> user
    private final Map<String, String> passwords = new HashMap<>();       // userguid -> SecurityUtil form
    private final Map<String, String[]> smsCodes = new HashMap<>();      // loginid -> {code, expiry ms}
    private final Map<String, List<JsonObject>> unread = new HashMap<>();
    private final Map<String, List<JsonObject>> pushes = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();         // userguid -> last deviceid
    private final Map<String, String> faceImages = new HashMap<>();
    private final Map<String, String> faceReconize = new HashMap<>();
    private final Map<String, JsonObject> helpInfo = new HashMap<>();
    private final Map<String, JsonObject> attachments = new LinkedHashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final List<JsonObject> errorLogs = new ArrayList<>();
    private final List<JsonObject> realNames = new ArrayList<>();
    private final JsonObject appParams = new JsonObject();
    private final JsonArray modules = new JsonArray();
    private final JsonObject version = new JsonObject();

    AppState(String baseUrl) {
        this.baseUrl = baseUrl;
        JsonObject demo = addUser(DEMO_MOBILE, "演示用户", "1");
        passwords.put(demo.get("userguid").getAsString(), encrypt(DEMO_PASSWORD));
        demo.addProperty("issetpwd", "1");
        addUnread(demo.get("userguid").getAsString(), "欢迎使用", "通知");
        addUser(NOPWD_MOBILE, "未设密码用户", "2");
        help("T", "T003", "隐私政策", "<p>我们仅为登录、证书与实名认证收集必要的信息。</p>");
        help("T", "T004", "应用服务说明", "<p>本应用提供移动证书、扫码登录与签章服务。</p>");
        String pages = baseUrl + "/pages/";
        appParams.addProperty("homepage_admin", pages + "home_admin.html");
        appParams.addProperty("homepage_clerks", pages + "home_clerks.html");
        appParams.addProperty("homepage_visitor", pages + "home_visitor.html");
        appParams.addProperty("news_url", pages + "news.html");
        appParams.addProperty("secret_url", pages + "secret.html");
        appParams.addProperty("push_page_url", pages);
        appParams.addProperty("urlscheme_transition_url", pages + "transition.html");
        appParams.addProperty("businessno", MKeyWithPin.DEMO_BUSINESS_NO); // the CA stand-in's business and key
        appParams.addProperty("businesskey", MKeyWithPin.DEMO_BUSINESS_KEY);
        appParams.addProperty("is_show_scan", "1");
        module("home", "首页", "homepage_admin", "android");
        module("message", "消息", "news_url", "android");
        module("mine", "我的", "", "android");
        module("home", "首页", "homepage_admin", "ios");
        version.addProperty("version", "1.0");
        version.addProperty("versionname", "1.0");
        version.addProperty("downloadurl", pages + "download.html");
        version.addProperty("updatedesc", "");
        version.addProperty("isforce", "0");
        for (JsonObject u : users.values()) {
            AppServer.log("user " + u);
        }
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "成功");
        o.add("data", data);
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", null);
        return o;
    }

    /** SecurityUtil's form: AES/ECB/PKCS5Padding, key "QuaraliaPwdKey16", Base64. */
    static String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("QuaraliaPwdKey16".getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized JsonObject handle(String route, JsonObject p, Map<String, AppServer.Part> parts) {
        switch (route) {
            case "login": return login(p);
            case "sendsmsvcode":
            case "SendSMSCode": return sendSms(p);
            case "checksmsvcode": return checkSms(p);
            case "editpassword": return editPassword(p);
            case "setpassword": return setPassword(p);
            case "gethelpinfo": {
                JsonObject info = helpInfo.get(s(p, "infotype") + "/" + s(p, "infocode"));
                return info == null ? fail(404, "未找到帮助信息") : ok(info.deepCopy());
            }
            case "getuserinfo_guid_v7": {
                JsonObject u = findUser(p);
                return u == null ? fail(404, "用户不存在") : ok(u.deepCopy());
            }
            case "getundealmessagenum": {
                JsonObject u = findUser(p);
                if (u == null) return fail(404, "用户不存在");
                JsonObject d = new JsonObject();
                d.addProperty("messagenum", list(unread, guid(u)).size());
                return ok(d);
            }
            case "getcornercountlist_v7": {
                JsonObject u = findUser(p);
                if (u == null) return fail(404, "用户不存在");
                JsonArray a = new JsonArray();
                JsonObject c = new JsonObject();
                c.addProperty("modulecode", "message");
                c.addProperty("count", list(unread, guid(u)).size());
                a.add(c);
                return ok(a);
            }
            case "checkUser": {
                JsonObject u = findUser(p);
                if (u == null) return fail(403, "该用户无权在此设备使用本应用");
                if (!s(p, "deviceid").isEmpty()) devices.put(guid(u), s(p, "deviceid"));
                JsonObject d = new JsonObject();
                d.addProperty("isallowed", "1");
                d.addProperty("userguid", guid(u));
                return ok(d);
            }
            case "modulelist": {
                JsonArray a = new JsonArray();
                for (JsonElement m : modules) {
                    String pf = s(p, "platform");
                    if (pf.isEmpty() || pf.equals(m.getAsJsonObject().get("platform").getAsString())) a.add(m.deepCopy());
                }
                return ok(a);
            }
            case "getModuleTips": {
                JsonObject d = new JsonObject();
                d.addProperty("mcate", s(p, "mcate"));
                int n = 0; // unread messages of that topic
                for (List<JsonObject> l : unread.values()) for (JsonObject m : l) if (s(m, "topic").equals(s(p, "mcate"))) n++;
                d.addProperty("tipcount", n);
                return ok(d);
            }
            case "feedback": return keep(feedbacks, p, "content", "反馈内容不能为空", "feedbackguid");
            case "uploaderrorlog": return keep(errorLogs, p, "logcontent", "日志内容不能为空", "logguid");
            case "getAppParams": return ok(appParams.deepCopy());
            case "update": return ok(version.deepCopy());
            case "uploadattach_v7": return upload(p, parts);
            case "PostFaceImage": {
                JsonObject u = findUser(p);
                if (u == null) return fail(404, "用户不存在");
                String img = s(p, "faceimage").isEmpty() ? s(p, "image") : s(p, "faceimage");
                if (img.isEmpty()) return fail(400, "人脸照片不能为空");
                faceImages.put(guid(u), img);
                return ok(null);
            }
            case "HasFaceImage": {
                JsonObject u = findUser(p);
                if (u == null) return fail(404, "用户不存在");
                JsonObject d = new JsonObject();
                d.addProperty("hasfaceimage", faceImages.containsKey(guid(u)) ? "1" : "0");
                return ok(d);
            }
            case "facereconize": {
                JsonObject u = findUser(p);
                if (u == null) return fail(404, "用户不存在");
                if (!faceImages.containsKey(guid(u))) return fail(404, "未上传人脸照片");
                String id = UUID.randomUUID().toString();
                faceReconize.put(guid(u), id);
                JsonObject d = new JsonObject();
                d.addProperty("reconize", id);
                return ok(d);
            }
            case "AlipayFaceCheck": {
                JsonObject u = findUser(p);
                if (u == null) return fail(404, "用户不存在");
                String id = faceReconize.remove(guid(u));
                if (id == null || !id.equals(s(p, "reconize"))) return fail(401, "人脸识别失败");
                return ok(null);
            }
            case "addpush": {
                JsonObject u = findUser(p);
                if (u == null) return fail(404, "用户不存在");
                JsonElement msg = p.get("message");
                if (msg == null || msg.isJsonNull()) return fail(400, "消息不能为空");
                JsonObject push = new JsonObject();
                push.addProperty("topic", s(p, "topic"));
                push.addProperty("message", msg.isJsonPrimitive() ? msg.getAsString() : msg.toString());
                list(pushes, guid(u)).add(push);
                list(unread, guid(u)).add(push);
                JsonObject d = new JsonObject();
                d.addProperty("count", list(pushes, guid(u)).size());
                return ok(d);
            }
            case "getpushmessages": {
                JsonObject u = findUser(p);
                if (u == null) return fail(404, "用户不存在");
                JsonArray a = new JsonArray();
                for (JsonObject m : list(pushes, guid(u))) a.add(m);
                pushes.remove(guid(u));
                return ok(a);
            }
            default:
                return fail(404, "接口不存在: " + route);
        }
    }

    /** smrzlib's real-name check: answers {"code":0,"msg":"ok"} or {"code":n,"msg":why}. */
    public synchronized JsonObject realName(String token, JsonObject body) {
        JsonObject o = new JsonObject();
        String check;
        try {
            check = token == null ? "缺少token" : EncryptUtil.validateToken(token, SMRZ_KEY);
        } catch (RuntimeException e) {
            check = "token格式错误";
        }
        int code = 0;
        String msg = "ok";
        if (!"OK".equals(check)) {
            code = 401;
            msg = check;
        } else if (s(body, "sBRName").trim().isEmpty()) {
            code = 1001;
            msg = "姓名不能为空";
        } else if (!isIdCard(s(body, "sBRIDCard"))) {
            code = 1002;
            msg = "身份证号码不正确";
        } else if (s(body, "strData").isEmpty()) {
            code = 1003;
            msg = "人脸数据不能为空";
        } else {
            JsonObject rec = new JsonObject();
            rec.addProperty("name", s(body, "sBRName"));
            rec.addProperty("idcard", s(body, "sBRIDCard"));
            rec.addProperty("face", s(body, "strData"));
            rec.addProperty("time", System.currentTimeMillis());
            realNames.add(rec);
        }
        AppServer.log("realNameAuthenticationForXd -> " + code + " " + msg);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** 18 chars: 17 digits, a real birth date, and the GB 11643 check character. */
    static boolean isIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) return false;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try {
            f.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private JsonObject login(JsonObject p) {
        String loginid = s(p, "loginid");
        JsonObject u = byLoginid(loginid);
        if ("1".equals(s(p, "mshieldsms"))) {
            String code = first(p, "smscode", "verificationcode", "password");
            if (!useCode(loginid, code)) return fail(401, "验证码错误");
            if (u == null) u = addUser(loginid, loginid, "3"); // LOGIN_REG: first sign-in by code registers
        } else {
            String pwd = s(p, "password");
            if (u == null || pwd.isEmpty() || !pwd.equals(passwords.get(guid(u)))) return fail(401, "用户名或密码错误");
        }
        if (!s(p, "deviceid").isEmpty()) devices.put(guid(u), s(p, "deviceid"));
        AppServer.log("login ok " + loginid);
        return ok(u.deepCopy());
    }

    private JsonObject sendSms(JsonObject p) {
        String loginid = first(p, "loginid", "mobile");
        if (!loginid.matches("1[3-9]\\d{9}")) return fail(400, "请输入正确的手机号");
        String type = s(p, "type");
        if (byLoginid(loginid) == null && !type.isEmpty() && !"LOGIN_REG".equals(type)) return fail(404, "用户不存在");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(loginid, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_TTL_MS)});
        AppServer.log("SMS to " + loginid + ": 验证码 " + code + "，5分钟内有效 (type " + type + ")");
        JsonObject d = new JsonObject();
        d.addProperty("mobile", loginid);
        return ok(d);
    }

    private JsonObject checkSms(JsonObject p) {
        String loginid = first(p, "loginid", "mobile");
        if (!useCode(loginid, first(p, "smscode", "verificationcode"))) return fail(401, "验证码错误");
        JsonObject u = byLoginid(loginid);
        JsonObject d = new JsonObject();
        d.addProperty("loginid", loginid);
        if (u != null) d.addProperty("userguid", guid(u));
        return ok(d);
    }

    private JsonObject editPassword(JsonObject p) {
        JsonObject u = findUser(p);
        if (u == null) return fail(404, "用户不存在");
        String old = s(p, "oldpassword");
        if (old.isEmpty() || !old.equals(passwords.get(guid(u)))) return fail(401, "原密码错误");
        return setPassword(p);
    }

    private JsonObject setPassword(JsonObject p) {
        JsonObject u = findUser(p);
        if (u == null) return fail(404, "用户不存在");
        String pwd = s(p, "newpassword");
        if (pwd.isEmpty()) return fail(400, "新密码不能为空");
        passwords.put(guid(u), pwd);
        u.addProperty("issetpwd", "1");
        return ok(null);
    }

    /** For tests: a copy of the user, the stored password (SecurityUtil form) and the pending SMS code, by loginid. */
    public synchronized JsonObject user(String loginid) {
        JsonObject u = byLoginid(loginid);
        return u == null ? null : u.deepCopy();
    }

    public synchronized String password(String loginid) {
        JsonObject u = byLoginid(loginid);
        return u == null ? null : passwords.get(guid(u));
    }

    public synchronized String smsCode(String loginid) {
        String[] c = smsCodes.get(loginid);
        return c == null ? null : c[0];
    }

    /** For tests: what the server kept (feedbacks, error logs, attachments by attachguid). */
    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized List<JsonObject> errorLogs() {
        return new ArrayList<>(errorLogs);
    }

    public synchronized List<JsonObject> realNames() {
        return new ArrayList<>(realNames);
    }

    public synchronized JsonObject attachment(String attachguid) {
        JsonObject a = attachments.get(attachguid);
        return a == null ? null : a.deepCopy();
    }

    /** True when code is the latest unexpired one for loginid; it is then used up. */
    private boolean useCode(String loginid, String code) {
        String[] c = smsCodes.get(loginid);
        if (c == null || code.isEmpty()) return false;
        if (System.currentTimeMillis() > Long.parseLong(c[1])) {
            smsCodes.remove(loginid);
            return false;
        }
        if (!c[0].equals(code)) return false;
        smsCodes.remove(loginid);
        return true;
    }

    private JsonObject keep(List<JsonObject> store, JsonObject p, String field, String emptyMsg, String idName) {
        if (s(p, field).trim().isEmpty()) return fail(400, emptyMsg);
        JsonObject rec = p.deepCopy();
        String id = UUID.randomUUID().toString();
        rec.addProperty(idName, id);
        rec.addProperty("time", System.currentTimeMillis());
        store.add(rec);
        JsonObject d = new JsonObject();
        d.addProperty(idName, id);
        return ok(d);
    }

    private JsonObject upload(JsonObject p, Map<String, AppServer.Part> parts) {
        AppServer.Part file = null;
        for (AppServer.Part part : parts.values()) {
            if (part.filename != null) file = part;
        }
        if (file == null) return fail(400, "未收到附件");
        String id = UUID.randomUUID().toString();
        JsonObject rec = new JsonObject();
        rec.addProperty("attachguid", id);
        rec.addProperty("attachfilename", s(p, "attachfilename").isEmpty() ? file.filename : s(p, "attachfilename"));
        rec.addProperty("contenttype", s(p, "contenttype").isEmpty() ? String.valueOf(file.contentType) : s(p, "contenttype"));
        for (String k : new String[]{"documenttype", "clienttag", "clientinfo", "clientguid"}) rec.addProperty(k, s(p, k));
        rec.addProperty("size", file.data.length);
        rec.addProperty("content", Base64.getEncoder().encodeToString(file.data));
        attachments.put(id, rec);
        JsonObject d = new JsonObject();
        d.addProperty("attachguid", id);
        d.addProperty("attachfilename", rec.get("attachfilename").getAsString());
        d.addProperty("size", file.data.length);
        return ok(d);
    }

    private JsonObject addUser(String mobile, String name, String roletype) {
        JsonObject u = new JsonObject();
        String id = UUID.randomUUID().toString();
        u.addProperty("userguid", id);
        u.addProperty("loginid", mobile);
        u.addProperty("mobile", mobile);
        u.addProperty("displayname", name);
        u.addProperty("roletype", roletype);
        u.addProperty("issetpwd", "0");
        users.put(id, u);
        return u;
    }

    private void addUnread(String userguid, String title, String typename) {
        JsonObject m = new JsonObject();
        m.addProperty("topic", "notice");
        m.addProperty("message", "{\"title\":\"" + title + "\",\"typename\":\"" + typename
                + "\",\"url\":\"message.html\",\"rowguid\":\"" + UUID.randomUUID() + "\"}");
        list(unread, userguid).add(m);
    }

    private void help(String type, String code, String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("infotitle", title);
        o.addProperty("infocontent", content);
        helpInfo.put(type + "/" + code, o);
    }

    private void module(String code, String name, String urlKey, String platform) {
        JsonObject m = new JsonObject();
        m.addProperty("moduleguid", UUID.randomUUID().toString());
        m.addProperty("modulecode", code);
        m.addProperty("modulename", name);
        m.addProperty("moduleurl", urlKey.isEmpty() ? "" : appParams.get(urlKey).getAsString());
        m.addProperty("platform", platform);
        modules.add(m);
    }

    private JsonObject findUser(JsonObject p) {
        for (String k : new String[]{"userguid", "userid"}) {
            JsonObject u = users.get(s(p, k));
            if (u != null) return u;
        }
        return byLoginid(first(p, "loginid", "mobile"));
    }

    private JsonObject byLoginid(String loginid) {
        for (JsonObject u : users.values()) {
            if (!loginid.isEmpty() && loginid.equals(u.get("loginid").getAsString())) return u;
        }
        return null;
    }

    private static String guid(JsonObject u) {
        return u.get("userguid").getAsString();
    }

    private static <T> List<T> list(Map<String, List<T>> map, String key) {
        List<T> l = map.get(key);
        if (l == null) {
            l = new ArrayList<>();
            map.put(key, l);
        }
        return l;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!s(o, k).isEmpty()) return s(o, k);
        }
        return "";
    }
}
