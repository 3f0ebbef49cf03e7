// Test-side stand-in for the app's REST server (see StubServer): the in-memory state it works on.
// Model field names are the JSON keys of the app's beans, so Gson maps them both ways; the seed
// (seed.json, read from the class path or from stubs/server/) fills what no screen of the app creates.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class State {
    static final int BLOCK_SIZE = 256 * 1024;
    /** Keys of a teacher profile (TeachInfoBean.DataBean), all strings. */
    static final String[] PROFILE_KEYS = {"Id", "AccountId", "PhoneNum", "RealName", "Sex", "IdNo", "City", "HospitalId",
            "HospitalName", "DeptId", "DeptName", "TitleType", "TitleName", "PersonalDesc", "Photo", "ProType", "Profession",
            "State", "CreatedTime", "CreatedBy", "LastModifiedTime", "LastModifiedBy", "AuditContent", "AuditTime"};

    static class Account { String Id = "", Mobile = "", Password = "", NickName = "", PhotoPath = "", Email = "", Birthday = ""; int Sex, AccountType; }

    static class Course {
        String Id = "", AccountId = "", CourseTitle = "", CourseDesc = "", Poster = "", AttachmentUrl = "", MainContent = "",
                TeacherName = "", TeacherDesc = "", AuditContent = "", AuditPersonID = "", CourseCode = "", CreatedTime = "", LastModifiedTime = "";
        int CourseType = 13, CourseCategory, ClassHour, Auditing, ReadingNum, ReplyNum, CollectNum;
        double Price;
        boolean IsInstitutionsCourse, IsRecommend;
    }

    static class Reply { String Id = "", ParentId = "", AuthorId = "", CourseId = "", Body = "", CreatedTime = ""; int StarNum; }

    static class Study { String Id = "", AccountId = "", CourseId = "", CreatedTime = ""; int CourseStatus, StudyProgress; }

    static class Special {
        String Id = "", Name = "", Poster = "", Description = "", Effect = "", SuitPeople = "", SubscribeInfo = "", CreateId = "",
                CreateTime = "", LastModifyId = "", LastModifyTime = "", UpdateCycleDesc = "";
        double Price;
    }

    static class Article { String Id = "", SpecialId = "", Title = "", Discr = "", Content = "", Poster = "", CreateTime = "", CreateName = ""; boolean Free; }

    static class Banner {
        String Id = "", Title = "", ImageUrl = "", CourseId = "", Descr = "", OuterUrl = "", TargetTypeText = "", CreatedBy = "",
                CreatedTime = "", LastModifiedBy = "", LastModifiedTime = "";
        int TargetType, OrderNum;
        boolean IsDeleted;
    }

    static class Code { int Code; String Text = ""; }

    static class Version { String Equipment = "", VersionId = "", UpAddress = ""; List<String> Messages = new ArrayList<>(); }

    static class Order {
        String ID = "", OrderNo = "", UserID = "", PayNo = "", TradeNo = "", Remark = "", OrderMoney = "0", PayMoney = "0",
                OrderPayTime = "", OrderExpireTime = "", CreatedTime = "", CreatedBy = "", LastModifiedTime = "", LastModifiedBy = "";
        int OrderStatus = 1, OrderPayStatus, PayMethod, OrderType;
        boolean IsDeleted;
        transient List<Line> lines = new ArrayList<>();
    }

    static class Line { String ID = "", OrderNo = "", PID = "", PTitle = "", CreatedTime = "", CreatedBy = ""; double PPrice; int PNum = 1; }

    /** A big-file upload session (bigfile/ routes). */
    static class Upload { String token; long size; byte[][] blocks; String url; }

    /** Shape of seed.json. */
    static class Seed {
        List<Account> accounts; List<JsonObject> profiles; List<Course> courses; List<Reply> replies; List<Banner> banners;
        List<Special> specials; List<Article> articles; String specialPoster; Map<String, List<Code>> enums; List<Version> versions;
    }

    final String base;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();          // token -> account id
    final Map<String, String> codes = new HashMap<>();           // mobile|valid -> SMS code
    final Map<String, JsonObject> profiles = new HashMap<>();    // account id -> teacher profile
    final List<Course> courses = new ArrayList<>();
    final LinkedHashSet<String> collects = new LinkedHashSet<>(); // "accountId courseId", oldest first
    final LinkedHashSet<String> stars = new LinkedHashSet<>();    // "accountId replyId"
    final List<Reply> replies = new ArrayList<>();
    final List<Study> studies = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();           // name under /files/ -> bytes
    final List<Special> specials;
    final List<Article> articles;
    final List<Banner> banners;
    final Map<String, List<Code>> enums;
    final List<Version> versions;
    final String specialPoster;
    private int orderSeq;

    State(String base) throws IOException {
        this.base = base;
        String text = readSeed().replace("{BASE}", base);
        Seed s = new Gson().fromJson(text, Seed.class);
        for (Account a : s.accounts) accounts.put(a.Id, a);
        for (JsonObject p : s.profiles) profiles.put(p.get("AccountId").getAsString(), p);
        courses.addAll(s.courses);
        replies.addAll(s.replies);
        specials = s.specials;
        articles = s.articles;
        banners = s.banners;
        enums = s.enums;
        versions = s.versions;
        specialPoster = s.specialPoster;
        Matcher m = Pattern.compile(Pattern.quote(base + "files/") + "([A-Za-z0-9_.-]+)").matcher(text);
        while (m.find()) files.put(m.group(1), placeholder(m.group(1)));
    }

    private static String readSeed() throws IOException {
        try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        }
        return new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
    }

    /** Tiny stand-in content for a seeded file: a small coloured PNG, an empty-ish APK (zip) or a bare MP4 header. */
    private static byte[] placeholder(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (name.endsWith(".png")) {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, c.getRGB());
            ImageIO.write(img, "png", out);
        } else if (name.endsWith(".apk")) {
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                z.write("<manifest/>".getBytes(StandardCharsets.UTF_8));
            }
        } else {  // mp4: an ftyp box, then a moov box holding only the movie header (mvhd: 2 minutes)
            out.write(new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'});
            java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(116);
            b.putInt(116).put("moov".getBytes(StandardCharsets.ISO_8859_1)).putInt(108).put("mvhd".getBytes(StandardCharsets.ISO_8859_1));
            b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(120000).putInt(0x00010000).putShort((short) 0x0100).position(b.position() + 10);
            for (int m : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) b.putInt(m);
            b.position(b.position() + 24);
            b.putInt(2);
            out.write(b.array());
        }
        return out.toByteArray();
    }

    static String newId() { return UUID.randomUUID().toString().replace("-", ""); }

    static String now() { return time(System.currentTimeMillis()); }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    String newOrderNo() { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq); }

    /** Stores bytes under /files/ and returns their URL; the extension comes from name. */
    String saveFile(String name, byte[] data) {
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase().replaceAll("[^a-z0-9]", "") : "";
        String file = newId() + "." + (ext.isEmpty() ? "bin" : ext);
        files.put(file, data);
        return base + "files/" + file;
    }

    Account byToken(String token) { String id = token == null ? null : tokens.get(token); return id == null ? null : accounts.get(id); }

    Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (a.Mobile.equals(mobile)) return a;
        return null;
    }

    Course course(String id) { for (Course c : courses) if (c.Id.equals(id)) return c; return null; }

    Special special(String id) { for (Special s : specials) if (s.Id.equals(id)) return s; return null; }

    Reply reply(String id) { for (Reply r : replies) if (r.Id.equals(id)) return r; return null; }

    /** By OrderInfo.ID or by OrderNo. */
    Order order(String id) { for (Order o : orders) if (o.ID.equals(id) || o.OrderNo.equals(id)) return o; return null; }

    /** The top-level reply a reply belongs to (itself when it is one). */
    Reply top(Reply r) {
        for (Reply p; !r.ParentId.isEmpty() && (p = reply(r.ParentId)) != null; ) r = p;
        return r;
    }

    /** Paid orders of the given type (0 course, 1 special) for product pid; user null = anybody. */
    int paidCount(String user, int type, String pid) {
        int n = 0;
        for (Order o : orders)
            if (o.OrderStatus == 2 && o.OrderType == type && (user == null || o.UserID.equals(user)))
                for (Line l : o.lines) if (l.PID.equals(pid)) n++;
        return n;
    }

    String categoryText(int code) {
        for (Code c : enums.get("CourseCategory")) if (c.Code == code) return c.Text;
        return "";
    }
}
