/*
 * Test-side stand-in for the app's REST server (URLConstant.BASE_URL, BAT_BASE_URL and UPLOAD_IMAGE all point
 * at it; the real server cannot be had here). Contract: shared notes api.md, routes A-I of RequestInterface.
 * One loopback port, state in memory (State), what no screen creates is seeded from seed.json.
 * The user is known from the request header "Token" (or "Authorization: Bearer <t>"); -2 when a route needs one.
 *
 * Routes outside the app's interface (for tests and the start's own setup):
 *   GET  /stub/lastcode?mobile=&valid=           the SMS code last "sent" (Data and ResultMessage hold it)
 *   GET  /stub/approveteacher?mobile=&state=1|2&content=   approve (1, account becomes a teacher) or reject (2) a profile
 *   GET  /stub/approvecourse?id=&state=2|3|4&content=      set a course's Auditing (2 published, 3 rejected, 4 off the shelf)
 *   GET  /stub/feedback?mobile=                  the feedback that account sent (Data: its forms, oldest first)
 *   GET|POST /api/Pay/AliNotify?out_trade_no=<OrderNo>&trade_no=&trade_status=TRADE_SUCCESS
 *        payment provider's notify: marks the order paid; answers "success" or "fail" (text/plain)
 *   GET  /files/<name>                           files handed out in URLs (Range supported)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubserver.State.Account;
import stubserver.State.Article;
import stubserver.State.Banner;
import stubserver.State.Course;
import stubserver.State.Line;
import stubserver.State.Order;
import stubserver.State.Reply;
import stubserver.State.Special;
import stubserver.State.Study;
import stubserver.State.Upload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StubServer {
    private static final String[] AUDITING = {"草稿", "审核中", "已发布", "已拒绝", "已下架"};
    private static final String[] PROFILE_FORM = {"RealName", "Sex", "IdNo", "City", "HospitalId", "HospitalName", "DeptId",
            "DeptName", "TitleType", "TitleName", "PersonalDesc", "Photo", "ProType", "Profession"};

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final State st;

    interface Route { Object run(Req r) throws Exception; }

    /** A logical error: answered as {ResultCode, ResultMessage} with HTTP 200. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static class Part { String name, filename; byte[] data; }

    static class Req {
        String path, token;
        final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);  // query, form and text parts
        final List<Part> parts = new ArrayList<>();
        String body = "";
        Account me;
        int status = 200;

        String s(String k) { String v = p.get(k); return v == null ? "" : v; }

        String s(String k, String old) { return p.containsKey(k) ? p.get(k) : old; }

        int i(String k, int def) { try { return Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { return def; } }
    }

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(pool);
        st = new State(baseUrl());
        account();
        teacher();
        teacherCourses();
        frontCourses();
        home();
        orders();
        uploads();
        version();
        control();
    }

    public void start() { http.start(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public String baseUrl() {
        String host = http.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + http.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.start();
        System.out.println("StubServer listening at " + s.baseUrl());
    }

    // ---------------------------------------------------------------- A. account

    private void account() {
        on("api/account/login", r -> {
            Account a = st.byMobile(r.s("Mobile"));
            if (a == null) throw new Fail(1, "该手机号未注册");
            if (!a.Password.equals(r.s("Password"))) throw new Fail(-1, "密码错误");
            return data(loginData(a));
        });
        on("api/account/register", r -> {
            String mobile = r.s("Phone");
            if (st.byMobile(mobile) != null) throw new Fail(5, "该手机号已注册");
            checkCode(mobile, "1", r.s("Code"));
            Account a = new Account();
            a.Id = State.newId();
            a.Mobile = mobile;
            a.Password = r.s("Password");
            a.NickName = mobile;
            st.accounts.put(a.Id, a);
            return data(loginData(a));
        });
        on("api/account/postcodemsg", r -> {
            String mobile = r.s("mobile"), valid = r.s("valid");
            boolean known = st.byMobile(mobile) != null;
            if ("1".equals(valid) && known) throw new Fail(5, "该手机号已注册");
            if ("2".equals(valid) && !known) throw new Fail(6, "该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            st.codes.put(mobile + "|" + valid, code);
            System.out.println("StubServer: SMS code for " + mobile + " (valid=" + valid + "): " + code);
            return res(0, "验证码已发送");
        });
        on("api/account/resetpassword", r -> {
            Account a = st.byMobile(r.s("mobile"));
            if (a == null) throw new Fail(-1, "该手机号未注册");
            checkCode(a.Mobile, "2", r.s("Verifycode"));
            a.Password = r.s("password");
            return res(0, "密码修改成功");
        });
        on("api/account/signout", r -> {
            need(r);
            st.tokens.remove(r.token);
            return res(0, "");
        });
        on("api/account/info", r -> {
            Account a = need(r);
            JsonObject o = tree(a), p = st.profiles.get(a.Id);
            o.remove("Password");
            int audit = auditState(a);
            o.addProperty("TrueName", p == null ? "" : str(p, "RealName"));
            o.addProperty("Company", p == null ? "" : str(p, "HospitalName"));
            o.addProperty("IDCard", p == null ? "" : str(p, "IdNo"));
            o.addProperty("Auditing", audit);
            o.addProperty("AuditingAlias", new String[]{"未认证", "已认证", "审核中"}[audit]);
            o.addProperty("AccountTypeAlias", a.AccountType == 1 ? "讲师" : "普通用户");
            o.addProperty("AuditContent", p == null ? "" : str(p, "AuditContent"));
            o.addProperty("HasFile", false);
            o.addProperty("IsInstitutions", false);
            return data(o);
        });
        on("api/account/updateaccountinfo", r -> {
            Account a = need(r);
            a.PhotoPath = r.s("PhotoPath", a.PhotoPath);
            a.NickName = r.s("NickName", a.NickName);
            a.Email = r.s("Email", a.Email);
            a.Sex = r.i("Sex", a.Sex);
            if (!r.s("Birthday").isEmpty()) a.Birthday = r.s("Birthday");  // "" = unchanged
            return res(0, "修改成功");
        });
        on("api/account/feedback", r -> {
            Map<String, String> f = new HashMap<>(r.p);
            f.put("AccountId", need(r).Id);
            f.put("CreatedTime", State.now());
            st.feedback.add(f);
            return res(0, "提交成功");
        });
    }

    private void checkCode(String mobile, String valid, String code) {
        if (code.isEmpty() || !code.equals(st.codes.get(mobile + "|" + valid))) throw new Fail(-1, "验证码错误");
        st.codes.remove(mobile + "|" + valid);
    }

    private JsonObject loginData(Account a) {
        String token = State.newId();
        st.tokens.put(token, a.Id);
        JsonObject d = new JsonObject();
        d.addProperty("ID", a.Id);
        d.addProperty("Token", token);
        d.addProperty("Mobile", a.Mobile);
        d.addProperty("NickName", a.NickName);
        d.addProperty("AccountType", a.AccountType);
        d.addProperty("HasProfile", st.profiles.containsKey(a.Id));
        d.addProperty("AuditState", auditState(a));
        return d;
    }

    /** Login encoding: 0 not certified (none or rejected), 1 certified, 2 in review. */
    private int auditState(Account a) {
        JsonObject p = st.profiles.get(a.Id);
        String s = p == null ? "" : str(p, "State");
        return "1".equals(s) ? 1 : "0".equals(s) ? 2 : 0;
    }

    // ---------------------------------------------------------------- B. teacher profile and enums

    private void teacher() {
        on("api/Teacher/Profile", r -> {
            Account a = need(r);
            String id = r.s("accountId").isEmpty() ? a.Id : r.s("accountId");
            JsonObject p = st.profiles.get(id);
            return data(p == null ? JsonNull.INSTANCE : p);
        });
        on("api/Teacher/Apply", r -> saveProfile(need(r), r, true, true));
        on("api/Teacher/UpdateInfo", r -> {
            Account a = need(r);
            boolean review = !"2".equals(r.s("EditType"));
            if (!review && !st.profiles.containsKey(a.Id)) throw new Fail(-1, "尚未提交认证资料");
            return saveProfile(a, r, review, false);
        });
        on("api/Teacher/GetEnums", r -> data(st.enums.getOrDefault(r.s("category"), Collections.emptyList())));
        on("api/Teacher/GetChildCourseType", r -> {
            int[] range = range(r.s("type"));
            return data(st.enums.get("CourseCategory").stream()
                    .filter(c -> range != null && c.Code >= range[0] && c.Code <= range[1]).collect(Collectors.toList()));
        });
    }

    private JsonObject saveProfile(Account a, Req r, boolean review, boolean replace) {
        JsonObject p = replace ? null : st.profiles.get(a.Id);
        String now = State.now();
        if (p == null) {
            p = new JsonObject();
            for (String k : State.PROFILE_KEYS) p.addProperty(k, "");
            p.addProperty("Id", State.newId());
            p.addProperty("AccountId", a.Id);
            p.addProperty("PhoneNum", a.Mobile);
            p.addProperty("CreatedTime", now);
            p.addProperty("CreatedBy", a.Id);
            p.addProperty("IsDeleted", false);
            st.profiles.put(a.Id, p);
        }
        for (String k : PROFILE_FORM) {
            if (!r.p.containsKey(k)) continue;
            String v = r.s(k);
            p.addProperty(k, !"Sex".equals(k) ? v : "男".equals(v) ? "1" : "女".equals(v) ? "2" : v);
        }
        if (review) {
            p.addProperty("State", "0");
            p.addProperty("AuditContent", "");
        }
        p.addProperty("EditType", r.i("EditType", 0));
        p.addProperty("LastModifiedTime", now);
        p.addProperty("LastModifiedBy", a.Id);
        return res(0, "提交成功");
    }

    /** categoryType → CourseCategory code range: 1 medicine, 2 nursing, 3 healthy room. */
    private static int[] range(String type) {
        switch (type) {
            case "1": return new int[]{20, 39};
            case "2": return new int[]{0, 19};
            case "3": return new int[]{40, 59};
            default: return null;
        }
    }

    // ---------------------------------------------------------------- C. courses, teacher side

    private void teacherCourses() {
        on("api/Course/GetTeacherCourselst", r -> {
            Account a = need(r);
            int au = r.i("auditing", -1);
            return page(r, "pageIndex", "pageSize", newest(c -> c.AccountId.equals(a.Id)
                    && (au == -1 || au == c.Auditing || au == 0 && c.Auditing >= 3)), c -> listItem(c, a));
        });
        on("api/Course/Search", r -> {
            Account a = need(r);
            return page(r, "pageIndex", "pageSize", newest(c -> c.AccountId.equals(a.Id) && matches(c, r.s("keyword"))),
                    c -> listItem(c, a));
        });
        on("api/Course/AutoComplete", r -> {
            Account a = need(r);
            return titles(newest(c -> c.AccountId.equals(a.Id) && c.CourseTitle.contains(r.s("keyword"))));
        });
        on("api/Course/TeacherCourseDetail", r -> {
            Course c = st.course(r.s("ID"));
            if (c == null) throw new Fail(-1, "课程不存在");
            return data(detail(c, r.me));
        });
        on("api/Course/EditCourse", r -> {
            Account a = need(r);
            boolean isNew = r.s("Id").isEmpty();
            Course c;
            if (isNew) {
                c = new Course();
                c.Id = State.newId();
                c.AccountId = a.Id;
                c.CreatedTime = State.now();
                JsonObject p = st.profiles.get(a.Id);
                c.TeacherName = p != null && !str(p, "RealName").isEmpty() ? str(p, "RealName") : a.NickName;
                c.TeacherDesc = p == null ? "" : str(p, "HospitalName") + " " + str(p, "TitleName");
            } else {
                c = own(a, r.s("Id"));
            }
            c.CourseTitle = r.s("CourseTitle", c.CourseTitle);
            c.CourseDesc = r.s("CourseDesc", c.CourseDesc);
            c.CourseCategory = r.i("CourseCategory", c.CourseCategory);
            c.ClassHour = r.i("ClassHour", c.ClassHour);
            c.Poster = r.s("Poster", c.Poster);
            c.AttachmentUrl = r.s("AttachmentUrl", c.AttachmentUrl);
            c.MainContent = r.s("MainContent", c.MainContent);
            int au = r.i("Auditing", c.Auditing);
            if (au >= 0 && au <= 4) c.Auditing = au;
            int type = r.i("CourseType", 0);
            if (type > 0) c.CourseType = type;
            else if (isNew) c.CourseType = c.AttachmentUrl.isEmpty() ? 13 : 14;  // "" from the video screens: keep/choose a video type
            try { c.Price = Double.parseDouble(r.s("Price")); } catch (NumberFormatException ignored) { }
            if (r.p.containsKey("IsInstitutionsCourse")) c.IsInstitutionsCourse = Boolean.parseBoolean(r.s("IsInstitutionsCourse"));
            c.LastModifiedTime = State.now();
            if (isNew) st.courses.add(c);
            return res(0, "保存成功");
        });
        on("api/Course/CommitCourse", r -> {
            Course c = own(need(r), r.s("ID"));
            int to = r.i("state", -1), from = c.Auditing;
            if (!(to == 1 && (from == 0 || from >= 3) || to == 0 && from == 1 || to == 4 && from == 2))
                throw new Fail(-1, "当前状态不能执行该操作");
            c.Auditing = to;
            c.LastModifiedTime = State.now();
            return res(0, "操作成功");
        });
        on("api/Course/DelCourse", r -> {
            st.courses.remove(own(need(r), r.s("ID")));
            return res(0, "删除成功");
        });
    }

    private Course own(Account a, String id) {
        Course c = st.course(id);
        if (c == null || !c.AccountId.equals(a.Id)) throw new Fail(-1, "课程不存在");
        return c;
    }

    private static boolean matches(Course c, String keyword) { return c.CourseTitle.contains(keyword) || c.CourseDesc.contains(keyword); }

    /** Courses passing the filter, newest first (later added first among equal times). */
    private List<Course> newest(Predicate<Course> filter) {
        List<Course> list = st.courses.stream().filter(filter).collect(Collectors.toList());
        Collections.reverse(list);
        list.sort(Comparator.comparing((Course c) -> c.CreatedTime).reversed());
        return list;
    }

    private JsonObject titles(List<Course> list) {
        JsonArray a = new JsonArray();
        list.stream().limit(10).forEach(c -> {
            JsonObject o = new JsonObject();
            o.addProperty("Title", c.CourseTitle);
            a.add(o);
        });
        return data(a);
    }

    /** The course with author, aliases and the user's flags (CourseDetailBean shape: Price a number). */
    private JsonObject detail(Course c, Account me) {
        JsonObject o = tree(c), p = st.profiles.get(c.AccountId);
        Account author = st.accounts.get(c.AccountId);
        o.addProperty("NickName", author == null ? "" : author.NickName);
        o.addProperty("PhotoPath", author == null ? "" : author.PhotoPath);
        o.addProperty("TrueName", p == null ? "" : str(p, "RealName"));
        o.addProperty("Hospital", p == null ? "" : str(p, "HospitalName"));
        o.addProperty("DocTitle", p == null ? "" : str(p, "TitleName"));
        o.addProperty("CourseCategoryAlias", st.categoryText(c.CourseCategory));
        o.addProperty("CourseTypeAlias", c.CourseType == 13 ? "图文" : "视频");
        o.addProperty("AuditingAlias", AUDITING[c.Auditing]);
        o.addProperty("IsCollection", me != null && st.collects.contains(me.Id + " " + c.Id));
        o.addProperty("IsPurchased", me != null && st.paidCount(me.Id, 0, c.Id) > 0);
        o.addProperty("IsSetStar", false);
        o.addProperty("OperatorID", "");
        o.addProperty("PurchasedNum", String.valueOf(st.paidCount(null, 0, c.Id)));
        return o;
    }

    /** CourseListBean / CollectListBean item: as detail, Price a string. */
    private JsonObject listItem(Course c, Account me) {
        JsonObject o = detail(c, me);
        o.addProperty("Price", money(c.Price));
        return o;
    }

    // ---------------------------------------------------------------- D. courses, front side

    private void frontCourses() {
        on("api/Course/GetDetail", r -> {
            Course c = st.course(r.s("id"));
            if (c == null || c.Auditing != 2) throw new Fail(-1, "课程不存在或已下架");
            return data(detail(c, r.me));
        });
        on("api/Course/GetList", r -> page(r, "pageIndex", "pageSize",
                newest(c -> c.Auditing == 2 && inCategory(c, r.s("category"), r.s("categoryType"))), c -> listItem(c, r.me)));
        on("api/Course/SearchForFrontEnd", r -> page(r, "pageIndex", "pageSize", newest(c -> c.Auditing == 2
                && matches(c, r.s("keyword")) && inCategory(c, r.s("category"), r.s("categoryType"))), c -> listItem(c, r.me)));
        on("api/Course/AutoCompleteCourseTitle", r -> titles(newest(c -> c.Auditing == 2 && c.CourseTitle.contains(r.s("keyword")))));
        on("api/account/GetMyCollectList", r -> {
            Account a = need(r);
            List<Course> list = new ArrayList<>();
            for (String k : st.collects) {
                Course c = k.startsWith(a.Id + " ") ? st.course(k.substring(a.Id.length() + 1)) : null;
                if (c != null) list.add(0, c);
            }
            return page(r, "pageIndex", "pageSize", list, c -> listItem(c, a));
        });
        on("api/account/CourseCollectLink", r -> link(need(r), r, true));
        on("api/account/CourseCanelCollectLink", r -> link(need(r), r, false));
        on("api/account/CanelSetStar", r -> link(need(r), r, false));
        on("api/account/GetCourseReplyList", r -> {
            List<Reply> list = st.replies.stream().filter(x -> x.CourseId.equals(r.s("courseId")) && x.ParentId.isEmpty())
                    .collect(Collectors.toList());
            Collections.reverse(list);
            list.sort(Comparator.comparing((Reply x) -> x.CreatedTime).reversed());
            return page(r, "pageIndex", "pageSize", list, x -> {
                JsonObject o = replyJson(x, r.me);
                JsonArray second = new JsonArray();
                st.replies.stream().filter(y -> y != x && st.top(y) == x).sorted(Comparator.comparing((Reply y) -> y.CreatedTime))
                        .forEach(y -> second.add(replyJson(y, r.me)));
                o.add("SecondCourseReply", second);
                return o;
            });
        });
        on("api/account/AddCourseReply", r -> {
            Account a = need(r);
            Course c = st.course(r.s("CourseId"));
            if (c == null) throw new Fail(-1, "课程不存在");
            String parent = r.s("ParentId").isEmpty() ? r.s("ParentLevelId") : r.s("ParentId");
            if (!parent.isEmpty() && st.reply(parent) == null) throw new Fail(-1, "评论不存在");
            Reply x = new Reply();
            x.Id = State.newId();
            x.ParentId = parent;
            x.AuthorId = a.Id;
            x.CourseId = c.Id;
            x.Body = r.s("Body");
            x.CreatedTime = State.now();
            st.replies.add(x);
            c.ReplyNum++;
            return res(0, "回复成功");
        });
        on("api/Course/CourseJob", r -> {
            Account a = need(r);
            Course c = st.course(r.s("ID"));
            if (c == null) throw new Fail(-1, "课程不存在");
            Study s = st.studies.stream().filter(x -> x.AccountId.equals(a.Id) && x.CourseId.equals(c.Id)).findFirst().orElse(null);
            if (s == null) {
                s = new Study();
                s.Id = State.newId();
                s.AccountId = a.Id;
                s.CourseId = c.Id;
                s.CreatedTime = State.now();
                st.studies.add(s);
            }
            s.CourseStatus = r.i("courseStatus", s.CourseStatus);
            s.StudyProgress = Math.max(s.StudyProgress, r.i("studyProgress", 0));
            c.ReadingNum++;
            return res(0, "");
        });
        on("api/Course/GetStudentCourselst", r -> {
            Account a = need(r);
            List<Study> list = st.studies.stream().filter(x -> x.AccountId.equals(a.Id) && st.course(x.CourseId) != null)
                    .collect(Collectors.toList());
            Collections.reverse(list);
            list.sort(Comparator.comparing((Study x) -> x.CreatedTime).reversed());
            return page(r, "pageIndex", "pageSize", list, x -> {
                Course c = st.course(x.CourseId);
                JsonObject o = tree(x);
                o.remove("AccountId");
                o.addProperty("CourseTitle", c.CourseTitle);
                o.addProperty("CourseDesc", c.CourseDesc);
                o.addProperty("Poster", c.Poster);
                o.addProperty("AttachmentUrl", c.AttachmentUrl);
                o.addProperty("CourseType", c.CourseType);
                o.addProperty("CourseCategory", c.CourseCategory);
                return o;
            });
        });
    }

    /** category: a code, or "-1"/"" = any code in the categoryType range ("-1"/"" = no limit). */
    private static boolean inCategory(Course c, String category, String categoryType) {
        if (!category.isEmpty() && !"-1".equals(category)) return category.equals(String.valueOf(c.CourseCategory));
        int[] range = range(categoryType);
        return range == null || c.CourseCategory >= range[0] && c.CourseCategory <= range[1];
    }

    /** Collect (RelationType 0, a course) or star (10, a reply): add or remove. */
    private JsonObject link(Account a, Req r, boolean add) {
        String type = r.s("RelationType"), key = a.Id + " " + r.s("RelationId");
        if ("0".equals(type)) {
            Course c = st.course(r.s("RelationId"));
            if (c == null) throw new Fail(-1, "课程不存在");
            if (add ? st.collects.add(key) : st.collects.remove(key)) c.CollectNum = Math.max(0, c.CollectNum + (add ? 1 : -1));
            return res(0, add ? "收藏成功" : "已取消收藏");
        }
        if ("10".equals(type)) {
            Reply x = st.reply(r.s("RelationId"));
            if (x == null) throw new Fail(-1, "评论不存在");
            if (add ? st.stars.add(key) : st.stars.remove(key)) x.StarNum = Math.max(0, x.StarNum + (add ? 1 : -1));
            return res(0, add ? "点赞成功" : "已取消点赞");
        }
        throw new Fail(-1, "不支持的类型");
    }

    private JsonObject replyJson(Reply x, Account me) {
        JsonObject o = tree(x);
        Account author = st.accounts.get(x.AuthorId);
        o.addProperty("NickName", author == null ? "" : author.NickName);
        o.addProperty("PhotoPath", author == null ? "" : author.PhotoPath);
        o.addProperty("IsSetStar", me != null && st.stars.contains(me.Id + " " + x.Id));
        return o;
    }

    // ---------------------------------------------------------------- E. home and special subjects

    private void home() {
        on("api/admin/GetFlexSliderListForFrontEnd", r -> {
            JsonArray a = new JsonArray();
            st.banners.stream().filter(b -> !b.IsDeleted).sorted(Comparator.comparingInt((Banner b) -> b.OrderNum)).forEach(b -> {
                JsonObject o = tree(b);
                Course c = st.course(b.CourseId);
                if (c != null) {
                    o.addProperty("CourseType", c.CourseType);
                    o.addProperty("CourseTypeText", c.CourseType == 13 ? "图文" : "视频");
                    o.addProperty("CourseState", c.Auditing);
                    o.addProperty("CourseStateText", AUDITING[c.Auditing]);
                }
                o.addProperty("Price", money(c == null ? 0 : c.Price));
                o.addProperty("IsCollection", c != null && r.me != null && st.collects.contains(r.me.Id + " " + c.Id));
                o.addProperty("IsPurchased", c != null && r.me != null && st.paidCount(r.me.Id, 0, c.Id) > 0);
                a.add(o);
            });
            return data(a);
        });
        on("api/admin/GetPickedCourseForApp", r -> {
            int n = r.i("getnum", 3);
            JsonObject d = new JsonObject();
            d.add("HealthyRoomCourseList", picked(r, n, c -> c.CourseCategory >= 40 && c.CourseCategory <= 59));
            d.add("MedicineCourseList", picked(r, n, c -> c.CourseCategory >= 20 && c.CourseCategory <= 39));
            d.add("NursingCourseList", picked(r, n, c -> c.CourseCategory >= 0 && c.CourseCategory <= 19));
            d.add("InstitutionsCourseList", picked(r, n, c -> c.IsInstitutionsCourse));
            JsonObject o = data(d);
            o.addProperty("RecordsCount", d.entrySet().stream().mapToInt(e -> e.getValue().getAsJsonArray().size()).sum());
            return o;
        });
        on("specialsubject/GetIndexList", r -> {
            JsonObject o = page(st.specials, 1, r.i("getnum", 2), s -> special(s, r.me));
            o.addProperty("PagesCount", 1);
            return o;
        });
        on("specialsubject/getlist", r -> page(r, "Pageindex", "PageSize", st.specials, s -> special(s, r.me)));
        on("specialsubject/getposter", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("ImageUrl", st.specialPoster);
            return data(o);
        });
        on("specialsubject/GetDetails", r -> data(special(findSpecial(r.s("id")), r.me)));
        on("specialsubject/GetFreeReadCourseList", r -> {
            String id = findSpecial(r.s("id")).Id;
            List<Article> free = st.articles.stream().filter(x -> x.SpecialId.equals(id) && x.Free).collect(Collectors.toList());
            JsonObject o = page(free, 1, r.i("getnum", 3), this::tree);
            o.addProperty("RecordsCount", free.size());
            return o;
        });
        on("specialsubject/GetSpecialSubjectCourseList", r -> {
            Account a = need(r);
            Special s = findSpecial(r.s("sid"));
            if (st.paidCount(a.Id, 1, s.Id) == 0) throw new Fail(-1, "订阅后才能查看全部内容");
            List<Article> list = st.articles.stream().filter(x -> x.SpecialId.equals(s.Id)).collect(Collectors.toList());
            Collections.reverse(list);
            list.sort(Comparator.comparing((Article x) -> x.CreateTime).reversed());
            return page(r, "pageindex", "pagesize", list, this::tree);
        });
    }

    private JsonArray picked(Req r, int n, Predicate<Course> range) {
        JsonArray a = new JsonArray();
        List<Course> list = newest(c -> c.Auditing == 2 && range.test(c));
        list.sort(Comparator.comparing((Course c) -> !c.IsRecommend));
        list.stream().limit(n).forEach(c -> {
            JsonObject o = listItem(c, r.me);
            o.addProperty("CourseId", c.Id);
            o.addProperty("DataId", c.Id);
            o.addProperty("ClassHour", String.valueOf(c.ClassHour));
            o.addProperty("OrderNum", "0");
            o.addProperty("PurchasedNum", st.paidCount(null, 0, c.Id));
            o.addProperty("CourseStateText", AUDITING[c.Auditing]);
            o.addProperty("ReleaseTime", c.CreatedTime);
            o.addProperty("IsTop", false);
            o.addProperty("IsDeleted", false);
            a.add(o);
        });
        return a;
    }

    private Special findSpecial(String id) {
        Special s = st.special(id);
        if (s == null) throw new Fail(-1, "专题不存在");
        return s;
    }

    private JsonObject special(Special s, Account me) {
        JsonObject o = tree(s);
        o.addProperty("CourseCount", st.articles.stream().filter(x -> x.SpecialId.equals(s.Id)).count());
        o.addProperty("SubscribeCount", st.paidCount(null, 1, s.Id));
        o.addProperty("PurchasedNum", st.paidCount(null, 1, s.Id));
        o.addProperty("IsSubscribe", me != null && st.paidCount(me.Id, 1, s.Id) > 0);
        return o;
    }

    // ---------------------------------------------------------------- F. orders and payment

    private void orders() {
        on("api/order/submit", r -> submit(need(r), r, 0));
        on("api/order/SubmitForSubject", r -> submit(need(r), r, 1));
        on("api/order/QueryForApp", r -> {
            Account a = need(r);
            expireOrders();
            String type = r.s("OrderType"), state = r.s("OrderState"), no = r.s("OrderNo"), name = r.s("CourseName");
            String from = r.s("CreateTimeStart"), to = r.s("CreateTimeEnd");
            String end = to.length() == 10 ? to + " 23:59:59" : to;
            List<Order> list = st.orders.stream().filter(o -> o.UserID.equals(a.Id) && !o.IsDeleted
                    && (type.isEmpty() || "-1".equals(type) || type.equals(String.valueOf(o.OrderType)))
                    && (state.isEmpty() || state.equals(String.valueOf(o.OrderStatus)))
                    && o.OrderNo.contains(no) && o.lines.stream().anyMatch(l -> l.PTitle.contains(name))
                    && o.CreatedTime.compareTo(from) >= 0 && (end.isEmpty() || o.CreatedTime.compareTo(end) <= 0))
                    .collect(Collectors.toList());
            Collections.reverse(list);
            return page(r, "pageIndex", "pageSize", list, o -> {
                JsonObject item = new JsonObject();
                item.add("OrderInfo", orderInfo(o));
                JsonArray lines = new JsonArray();
                for (Line l : o.lines) lines.add(line(o, l));
                item.add("ProductList", lines);
                return item;
            });
        });
        on("api/order/close", r -> {
            Order o = myOrder(need(r), r.s("id"));
            if (o.OrderStatus != 1) throw new Fail(-1, "该订单不能取消");
            o.OrderStatus = 3;
            o.LastModifiedTime = State.now();
            return res(0, "订单已取消");
        });
        on("api/order/Deleted", r -> {
            Order o = myOrder(need(r), r.s("id"));
            if (o.OrderStatus == 1) throw new Fail(-1, "请先取消该订单");
            o.IsDeleted = true;
            return res(0, "订单已删除");
        });
        on("api/Pay/QueryPayOrder", r -> {
            Order o = myOrder(need(r), r.s("orderNo"));
            expireOrders();
            JsonObject res = res(0, o.OrderStatus == 1 ? "" : o.OrderStatus == 2 ? "该订单已支付" : "该订单已关闭");
            res.addProperty("Data", o.OrderStatus == 1);
            return res;
        });
        on("api/Pay/AliPay", r -> {
            Order o = payable(need(r), r.s("orderNo"));
            // The sign is the fixed text stub here, whereas Alipay's mobile payment checks an RSA
            // signature over this order string and would refuse it.
            String info = "partner=\"stubpartner\"&seller_id=\"stubseller\"&out_trade_no=\"" + o.OrderNo + "\"&subject=\""
                    + o.lines.get(0).PTitle + "\"&body=\"" + o.lines.get(0).PTitle + "\"&total_fee=\"" + o.PayMoney
                    + "\"&notify_url=\"" + st.base + "api/Pay/AliNotify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                    + "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&sign=\"stub\"&sign_type=\"RSA\"";
            JsonObject res = res(0, "");
            res.addProperty("Data", info);
            return res;
        });
        on("api/Pay/WxPay", r -> {
            Order o = payable(need(r), r.s("orderNo"));
            JsonObject d = new JsonObject();
            // appid, partnerId and sign are fixed texts here, whereas WeChat Pay needs the
            // merchant's registered ids and a sign computed over these fields.
            d.addProperty("appid", "stubappid");
            d.addProperty("partnerId", "stubpartner");
            d.addProperty("prepay_id", "wx" + o.OrderNo);
            d.addProperty("nonce_str", State.newId());
            d.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("sign", "stub");
            d.addProperty("package", "Sign=WXPay");
            return data(d);
        });
        // Alipay's notifications carry sign and sign_type, which this route never reads. Any
        // request with a known out_trade_no and a success status marks the order paid.
        on("api/Pay/AliNotify", r -> {
            Order o = st.order(r.s("out_trade_no"));
            String status = r.s("trade_status");
            if (o == null || o.OrderStatus == 3 || !("TRADE_SUCCESS".equals(status) || "TRADE_FINISHED".equals(status))) return "fail";
            if (o.OrderStatus == 1) {
                o.OrderStatus = 2;
                o.OrderPayStatus = 1;
                o.PayMethod = 1;
                o.TradeNo = r.s("trade_no");
                o.PayNo = o.TradeNo;
                o.OrderPayTime = o.LastModifiedTime = State.now();
            }
            return "success";
        });
    }

    /** F1: body {"OrderInfo":{..},"ProductList":[{"PID","PTitle","PPrice"}]}; ResultMessage carries the new OrderNo. */
    private JsonObject submit(Account a, Req r, int type) {
        JsonArray products;
        try {
            products = new JsonParser().parse(r.body).getAsJsonObject().getAsJsonArray("ProductList");
        } catch (RuntimeException e) {
            throw new Fail(-1, "订单数据错误");
        }
        if (products == null || products.size() == 0) throw new Fail(-1, "订单数据错误");
        Order o = new Order();
        o.ID = State.newId();
        o.UserID = o.CreatedBy = o.LastModifiedBy = a.Id;
        o.OrderType = type;
        o.CreatedTime = o.LastModifiedTime = State.now();
        o.OrderExpireTime = State.time(System.currentTimeMillis() + 30 * 60 * 1000);
        double total = 0;
        for (JsonElement e : products) {
            String pid = str(e.getAsJsonObject(), "PID");
            Line l = new Line();
            l.ID = State.newId();
            l.PID = pid;
            l.CreatedTime = o.CreatedTime;
            l.CreatedBy = a.Id;
            if (type == 0) {
                Course c = st.course(pid);
                if (c == null || c.Auditing != 2) throw new Fail(-1, "课程不存在或已下架");
                if (st.paidCount(a.Id, 0, pid) > 0) throw new Fail(-1, "您已购买该课程");
                l.PTitle = c.CourseTitle;
                l.PPrice = c.Price;
            } else {
                Special s = findSpecial(pid);
                if (st.paidCount(a.Id, 1, pid) > 0) throw new Fail(-1, "您已订阅该专题");
                l.PTitle = s.Name;
                l.PPrice = s.Price;
            }
            total += l.PPrice;
            o.lines.add(l);
        }
        o.OrderMoney = o.PayMoney = money(total);
        o.OrderNo = st.newOrderNo();
        for (Line l : o.lines) l.OrderNo = o.OrderNo;
        st.orders.add(o);
        return res(0, o.OrderNo);
    }

    private Order myOrder(Account a, String id) {
        Order o = st.order(id);
        if (o == null || !o.UserID.equals(a.Id) || o.IsDeleted) throw new Fail(-1, "订单不存在");
        return o;
    }

    private Order payable(Account a, String id) {
        expireOrders();
        Order o = myOrder(a, id);
        if (o.OrderStatus != 1) throw new Fail(-1, o.OrderStatus == 2 ? "该订单已支付" : "该订单已关闭");
        return o;
    }

    /** Unpaid orders past OrderExpireTime are closed. */
    private void expireOrders() {
        String now = State.now();
        for (Order o : st.orders) if (o.OrderStatus == 1 && o.OrderExpireTime.compareTo(now) < 0) o.OrderStatus = 3;
    }

    private JsonObject orderInfo(Order o) {
        JsonObject j = tree(o);
        j.addProperty("OrderStatusAlias", new String[]{"", "待支付", "已支付", "已关闭"}[o.OrderStatus]);
        j.addProperty("OrderPayStatusAlias", o.OrderPayStatus == 1 ? "已支付" : "未支付");
        j.addProperty("PayMethodAlias", new String[]{"", "支付宝", "微信"}[o.PayMethod]);
        return j;
    }

    /** A product line with the display fields of the product as it is now. */
    private JsonObject line(Order o, Line l) {
        JsonObject j = tree(l);
        j.addProperty("IsDeleted", false);
        j.addProperty("LastModifiedTime", l.CreatedTime);
        j.addProperty("LastModifiedBy", l.CreatedBy);
        if (o.OrderType == 0) {
            Course c = st.course(l.PID);
            if (c == null) return j;
            j.addProperty("TeacherName", c.TeacherName);
            j.addProperty("Poster", c.Poster);
            j.addProperty("CourseCategory", c.CourseCategory);
            j.addProperty("CourseCategoryAlias", st.categoryText(c.CourseCategory));
            j.addProperty("CourseType", c.CourseType);
            j.addProperty("CourseTypeAlias", c.CourseType == 13 ? "图文" : "视频");
            j.addProperty("Auditing", c.Auditing);
            j.addProperty("AuditingAlias", AUDITING[c.Auditing]);
            j.addProperty("AccountId", c.AccountId);
        } else {
            Special s = st.special(l.PID);
            if (s == null) return j;
            JsonObject sj = special(s, null);
            j.addProperty("Poster", s.Poster);
            j.addProperty("UpdateCycleDesc", s.UpdateCycleDesc);
            j.add("CourseCount", sj.get("CourseCount"));
            j.add("SubscribeCount", sj.get("SubscribeCount"));
            j.add("PurchasedNum", sj.get("PurchasedNum"));
            j.addProperty("ProductInfoJson", sj.toString());
        }
        return j;
    }

    // ---------------------------------------------------------------- G. uploads (images at POST /, big files at bigfile/)

    private void uploads() {
        on("", r -> {
            JsonArray out = new JsonArray();
            for (Part p : r.parts) {
                if (p.filename == null) continue;
                String name = r.s("fileName").isEmpty() ? p.filename : r.s("fileName");
                JsonObject o = new JsonObject();
                o.addProperty("url", st.saveFile(name, p.data));
                o.addProperty("filename", name);
                out.add(o);
            }
            return out;
        });
    }

    /** bigfile/?filesize= (new session), bigfile/{token}[?filename=] (state or final URL), bigfile//{token}/{block} (POST a block). */
    private Object bigfile(Req r) {
        List<String> seg = Arrays.stream(r.path.split("/")).filter(x -> !x.isEmpty()).skip(1).collect(Collectors.toList());
        if (seg.isEmpty()) {
            Upload u = new Upload();
            u.token = State.newId();
            u.size = Math.max(0, Long.parseLong(r.s("filesize").isEmpty() ? "0" : r.s("filesize")));
            u.blocks = new byte[(int) ((u.size + State.BLOCK_SIZE - 1) / State.BLOCK_SIZE)][];
            st.uploads.put(u.token, u);
            JsonObject o = new JsonObject();
            o.addProperty("Token", u.token);
            return o;
        }
        Upload u = st.uploads.get(seg.get(0));
        if (u == null) {
            r.status = 404;
            return res(-1, "上传任务不存在");
        }
        if (seg.size() > 1) {
            int i = Integer.parseInt(seg.get(1));
            Part p = r.parts.stream().filter(x -> x.filename != null || "file".equals(x.name)).findFirst().orElse(null);
            if (i >= 0 && i < u.blocks.length && p != null) u.blocks[i] = p.data;
            return uploadState(u, true);
        }
        JsonObject o = uploadState(u, false);
        if (r.p.containsKey("filename") && o.get("IncompleteBlocks").getAsInt() == 0) {
            if (u.url == null) {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (byte[] b : u.blocks) all.write(b, 0, b.length);
                String name = r.s("filename");
                u.url = st.saveFile(name.contains(".") ? name : name + ".mp4", all.toByteArray());
            }
            o.addProperty("url", u.url);
        }
        return o;
    }

    /** UploadGetParamBean: incomplete = first missing block; when none, {T,N,N} for a state query, absent after a block. */
    private JsonObject uploadState(Upload u, boolean afterBlock) {
        int total = u.blocks.length, missing = 0, first = total;
        for (int i = total - 1; i >= 0; i--) if (u.blocks[i] == null) { missing++; first = i; }
        JsonObject o = new JsonObject();
        o.addProperty("FileSize", u.size);
        o.addProperty("BlockSize", State.BLOCK_SIZE);
        o.addProperty("TotalBlocks", total);
        o.addProperty("IncompleteBlocks", missing);
        o.addProperty("Progress", total == 0 ? 1.0 : (total - missing) / (double) total);
        o.addProperty("Token", u.token);
        if (missing > 0 || !afterBlock) {
            JsonObject inc = new JsonObject();
            inc.addProperty("blockIndex", first);
            inc.addProperty("start", Math.min(u.size, (long) first * State.BLOCK_SIZE));
            inc.addProperty("end", Math.min(u.size, (long) (first + 1) * State.BLOCK_SIZE));
            o.add("incomplete", inc);
        }
        return o;
    }

    // ---------------------------------------------------------------- H. version check

    private void version() {
        on("api/GetAppVersion", r -> {
            State.Version v = st.versions.stream().filter(x -> x.Equipment.equals(r.s("equipment"))).findFirst().orElse(null);
            JsonObject d = new JsonObject();
            d.addProperty("IsUpdate", v != null && compareVersions(v.VersionId, r.s("versionId")) > 0);
            if (v != null) {
                d.addProperty("UpAddress", v.UpAddress);
                d.addProperty("VersionId", v.VersionId);
                JsonArray msgs = new JsonArray();
                for (String m : v.Messages) {
                    JsonObject k = new JsonObject();
                    k.addProperty("Keyword", m);
                    msgs.add(k);
                }
                d.add("UpdateMessageList", msgs);
            }
            return data(d);
        });
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    // ---------------------------------------------------------------- control routes (outside the app's interface)

    private void control() {
        on("stub/lastcode", r -> {
            String code = st.codes.get(r.s("mobile") + "|" + r.s("valid"));
            if (code == null) code = st.codes.get(r.s("mobile") + "|1");
            if (code == null) code = st.codes.get(r.s("mobile") + "|2");
            if (code == null) throw new Fail(-1, "没有发送过验证码");
            JsonObject o = res(0, code);
            o.addProperty("Data", code);
            return o;
        });
        on("stub/approveteacher", r -> {
            Account a = st.byMobile(r.s("mobile"));
            JsonObject p = a == null ? null : st.profiles.get(a.Id);
            if (p == null) throw new Fail(-1, "没有认证资料");
            String state = r.s("state").isEmpty() ? "1" : r.s("state");
            p.addProperty("State", state);
            p.addProperty("AuditContent", r.s("content"));
            p.addProperty("AuditTime", State.now());
            a.AccountType = "1".equals(state) ? 1 : 0;
            return res(0, "");
        });
        on("stub/feedback", r -> {
            Account a = st.byMobile(r.s("mobile"));
            String id = a == null ? "" : a.Id;
            return data(st.feedback.stream().filter(f -> id.equals(f.get("AccountId"))).collect(Collectors.toList()));
        });
        on("stub/approvecourse", r -> {
            Course c = st.course(r.s("id"));
            if (c == null) throw new Fail(-1, "课程不存在");
            c.Auditing = r.i("state", 2);
            c.AuditContent = r.s("content");
            return res(0, "");
        });
    }

    // ---------------------------------------------------------------- plumbing

    private void on(String path, Route route) { routes.put(path.toLowerCase(), route); }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
                return;
            }
            Req r = parse(ex);
            String key = path.replaceAll("^/+|/+$", "").toLowerCase();
            Route route = key.equals("bigfile") || key.startsWith("bigfile/") ? this::bigfile : routes.get(key);
            Object out;
            if (route == null) {
                r.status = 404;
                out = res(-1, "not found: " + path);
            } else {
                synchronized (st) {
                    r.me = st.byToken(r.token);
                    try {
                        out = route.run(r);
                    } catch (Fail f) {
                        out = res(f.code, f.getMessage());
                    }
                }
            }
            boolean json = out instanceof JsonElement;
            send(ex, r.status, json ? "application/json; charset=utf-8" : "text/plain; charset=utf-8",
                    (json ? gson.toJson((JsonElement) out) : String.valueOf(out)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(res(-1, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getRawPath();
        String token = ex.getRequestHeaders().getFirst("Token"), auth = ex.getRequestHeaders().getFirst("Authorization");
        r.token = token != null && !token.isEmpty() ? token : auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(r.p, new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) multipart(r, body, m.group(1));
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
        }
        return r;
    }

    private static void form(Map<String, String> p, String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /**
     * Multipart: a part whose Content-Disposition is not form-data with ';'-separated parameters is dropped, as a
     * strict server would (a doubled closing quote, as Retrofit writes the part names
     * "file\"; filename=\"image.png\"", is taken); name = first quoted name="..", filename= from the same headers; text parts lose one pair of quotes.
     */
    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?i)(?<![a-z])name=\"([^\"]*)\""), file = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        Pattern disposition = Pattern.compile("(?im)^content-disposition:\\s*form-data(\\s*;\\s*[\\w*.-]+=(\"[^\"]*\"\"?|[^;\\s\"]*))*\\s*$");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if (!disposition.matcher(head).find()) {
                pos = next;
                continue;
            }
            int dataEnd = next - 2 >= headEnd + 4 && body[next - 2] == '\r' ? next - 2 : next;
            Part p = new Part();
            p.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            Matcher m = name.matcher(head);
            p.name = m.find() ? m.group(1) : "";
            m = file.matcher(head);
            p.filename = m.find() ? m.group(1) : null;
            r.parts.add(p);
            if (p.filename == null) {
                String v = new String(p.data, StandardCharsets.UTF_8);
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    try { v = new JsonParser().parse(v).getAsString(); } catch (RuntimeException e) { v = v.substring(1, v.length() - 1); }
                }
                r.p.put(p.name, v);
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** I1: static files with Content-Length and single-range support. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (st) { data = st.files.get(name); }
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        Map<String, String> types = new HashMap<>();
        types.put("png", "image/png");
        types.put("jpg", "image/jpeg");
        types.put("jpeg", "image/jpeg");
        types.put("gif", "image/gif");
        types.put("mp4", "video/mp4");
        types.put("apk", "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0, to = data.length - 1, status = 200;
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (m.find() && data.length > 0 && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) from = Math.max(0, data.length - Integer.parseInt(m.group(2)));
            else {
                from = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, "text/plain; charset=utf-8", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", types.getOrDefault(ext, "application/octet-stream"));
        boolean head = "HEAD".equals(ex.getRequestMethod());
        int len = to - from + 1;
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
        ex.sendResponseHeaders(status, head || len == 0 ? -1 : len);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(data, from, len); }
    }

    private JsonObject tree(Object o) { return gson.toJsonTree(o).getAsJsonObject(); }

    private static String str(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    private static String money(double d) { return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }

    private static JsonObject res(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", code);
        o.addProperty("ResultMessage", msg);
        return o;
    }

    private JsonObject data(Object d) {
        JsonObject o = res(0, "");
        o.add("Data", d instanceof JsonElement ? (JsonElement) d : gson.toJsonTree(d));
        return o;
    }

    private static Account need(Req r) {
        if (r.me == null) throw new Fail(-2, "登录失效，请重新登录");
        return r.me;
    }

    /** Paging from 1; RecordsCount = total; a page past the end has Data []. */
    private <T> JsonObject page(Req r, String indexKey, String sizeKey, List<T> all, Function<T, JsonElement> f) {
        return page(all, Math.max(1, r.i(indexKey, 1)), r.i(sizeKey, 10), f);
    }

    private <T> JsonObject page(List<T> all, int index, int size, Function<T, JsonElement> f) {
        size = size > 0 ? size : 10;
        JsonArray a = new JsonArray();
        all.stream().skip((long) (index - 1) * size).limit(size).forEach(x -> a.add(f.apply(x)));
        JsonObject o = data(a);
        o.addProperty("RecordsCount", all.size());
        o.addProperty("PagesCount", (all.size() + size - 1) / size);
        o.addProperty("PageIndex", index);
        o.addProperty("PageSize", size);
        return o;
    }
}
