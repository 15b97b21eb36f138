/*
 * Stand-in for the app's server, which the settings url_api and url_file
 * (src/main/res/values/strings.xml, http://127.0.0.1:8088/) point at: an HTTP server on the JDK's
 * com.sun.net.httpserver answering the endpoints of network/api/* in the envelope ServerHttpResult
 * reads ({"code", "info", "data"}: 200 success, 1001 not activated, 1002 not authorized, 1003 not
 * paid), with real state: install reports, users (Accounts), activation, captchas, sign-in tokens
 * (an unknown or expired token answers HTTP 401), one configured newer app version, the plans,
 * the help / about / agreement / privacy pages and downloadable files under url_file, and
 * PDF to Office conversion (Converter). The mail it would send is printed and appended to the
 * mailbox file (target/appserver/mailbox.txt). No purchase verifies as paid; only a test's own
 * call (setMembership) gives a user a membership.
 * Alone: mvn -B -q compile exec:java -Dexec.mainClass=appserver.AppServer
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The server: start / stop, the routes, the mailbox. */
public final class AppServer {

    /** The port of the setting url_api / url_file. */
    public static final int PORT = 8088;
    /** The one newer app version the update check answers. */
    public static final String NEWEST_VERSION = "1.1.0";
    static final String API = "/ClientApi/wap/api/";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService workers;
    private final Accounts accounts = new Accounts();
    private final List<Map<String, String>> installs = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final File home;

    private static final class Job {
        final String fileName;
        final File file;
        volatile int state; // 0 converting, 1 done, 2 failed

        Job(String fileName, File file) {
            this.fileName = fileName;
            this.file = file;
        }
    }

    /** An answer other than an envelope: an HTTP status. */
    private static final class Status extends Exception {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private AppServer(HttpServer http, File home) {
        this.http = http;
        this.home = home;
        this.workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port; null when the port is taken. */
    public static AppServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            System.out.println("[appserver] port " + port + " is taken (a server already runs there?)");
            return null;
        }
        AppServer server = new AppServer(http, new File(System.getProperty("appserver.home", "target/appserver")).getAbsoluteFile());
        server.writeSampleFile();
        http.start();
        System.out.println("[appserver] listening on http://127.0.0.1:" + port + "/, mailbox " + server.mailbox());
        return server;
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        if (server == null) {
            System.err.println("[appserver] the port is taken");
            System.exit(1);
        }
        Thread.currentThread().join();
    }

    /** The file the server's mail is appended to. */
    public File mailbox() {
        return new File(home, "mailbox.txt");
    }

    /** The folder served under url_file's files/. */
    public File files() {
        return new File(home, "files");
    }

    /** The install reports received (identifier, deviceType, appVersion). */
    public List<Map<String, String>> installs() {
        synchronized (installs) {
            return new ArrayList<>(installs);
        }
    }

    /**
     * For tests only, the one way to a membership here: user email is a member from start to end
     * (ms; an end in the past is an expired membership, 0 none).
     */
    public void setMembership(String email, long start, long end) {
        accounts.setMembership(accounts.find(email), start, end);
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = query(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            Map<String, byte[]> parts = new HashMap<>();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(query(new String(body, StandardCharsets.UTF_8)));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parts = multipart(body, type.substring(type.indexOf("boundary=") + 9), params);
            }
            if (path.startsWith("/ClientApi/")) {
                Object[] answer = api(path, params, parts, ex);
                if (answer != null) {
                    envelope(ex, (Integer) answer[0], (String) answer[1], answer[2]);
                    return;
                }
                if (path.equals(API + "login/email/activate")) {
                    Accounts.User user = accounts.activate(params.get("code"));
                    page(ex, user == null ? "Activation" : "Account activated", user == null
                            ? "<p>This activation link is not valid (any more).</p>"
                            : "<p>" + html(user.email) + " is activated. You can sign in in the app now.</p>");
                    return;
                }
                if (path.equals(API + "converter/download")) {
                    Job job = jobs.get(String.valueOf(params.get("signature")));
                    if (job == null || job.state != 1 || !job.fileName.equals(params.get("fileName"))) {
                        throw new Status(404, "No such file");
                    }
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(job.file.toPath()));
                    return;
                }
                throw new Status(404, "No such endpoint");
            }
            String name = path.substring(1);
            String[] texts = PAGES.get(name);
            if (texts != null) {
                page(ex, texts[0], texts[1]);
            } else if (name.startsWith("files/") && !name.contains("..") && new File(home, name).isFile()) {
                send(ex, 200, name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream",
                        Files.readAllBytes(new File(home, name).toPath()));
            } else {
                throw new Status(404, "Not found");
            }
        } catch (Status s) {
            if (s.code == 401) {
                envelope(ex, 401, s.getMessage(), null, 401);
            } else {
                send(ex, s.code, "text/plain; charset=utf-8", s.getMessage().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The endpoints answered in the envelope: {code, info, data}; null for the other paths. */
    private Object[] api(String path, Map<String, String> p, Map<String, byte[]> parts, HttpExchange ex) throws Exception {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        switch (path) {
            case "/ClientApi/statistics/firstInstall": {
                Map<String, String> report = new LinkedHashMap<>();
                report.put("identifier", p.get("identifier"));
                report.put("deviceType", p.get("deviceType"));
                report.put("appVersion", p.get("appVersion"));
                installs.add(report);
                System.out.println("[appserver] install report " + report);
                return ok("Recorded", null);
            }
            case API + "versionConfig/getUpdateInfo": {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("versionNum", NEWEST_VERSION);
                v.put("remark", "Faster page loading and a new convert screen.");
                v.put("forceUpdate", 0);
                return ok("", v);
            }
            case API + "generalConfig/getUserAgreementConfig":
                return ok("", pageConfig(base + "terms.html"));
            case API + "generalConfig/getPrivacyPoliticConfig":
                return ok("", pageConfig(base + "privacy.html"));
            case API + "login/email/register": {
                String email = p.get("email");
                if (isEmpty(email) || isEmpty(p.get("pwd")) || !email.contains("@")) {
                    return fail(400, "Email and password are needed");
                }
                Accounts.User user = accounts.register(email, p.get("nickName"), p.get("pwd"));
                if (user == null) return fail(400, "This email is already registered");
                mailActivation(user, base);
                return ok("Registered; the activation mail is sent", new HashMap<>());
            }
            case API + "login/email/sendActivateInfo": {
                Accounts.User user = accounts.find(p.get("toEmail"));
                if (user == null) return fail(400, "No account uses this email");
                if (user.active) return fail(400, "This account is already activated");
                mailActivation(user, base);
                return ok("The activation mail is sent", null);
            }
            case API + "login/email/login": {
                Accounts.User user = accounts.find(p.get("email"));
                if (user == null || !accounts.checkPassword(user, p.get("pwd"))) {
                    return fail(400, "Wrong email or password");
                }
                if (!user.active) return fail(1001, "This account is not activated yet");
                String token = accounts.signIn(user);
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("id", user.id);
                u.put("nickName", user.nickName);
                u.put("avatar", "");
                u.put("avatarThumb", "");
                u.put("email", user.email);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("user", u);
                d.put("token", token);
                d.put("token_expire", System.currentTimeMillis() + Accounts.TOKEN_LIFE);
                d.put("loginType", 3);
                d.put("memberInfo", memberInfo(user));
                return ok("Signed in", d);
            }
            case API + "login/email/forget/captcha": {
                Accounts.User user = accounts.find(p.get("toEmail"));
                if (user == null) return fail(400, "No account uses this email");
                String code = accounts.newCaptcha(user);
                mail(user.email, "Your code to set a new password",
                        "Your code is " + code + ". It holds for 10 minutes.");
                return ok("The code is sent", null);
            }
            case API + "login/email/forgetEmailAccountPwd": {
                if (isEmpty(p.get("newPassword"))) return fail(400, "A new password is needed");
                Accounts.User user = accounts.useCaptcha(p.get("captcha"));
                if (user == null) return fail(400, "The code is wrong or has expired");
                accounts.setPassword(user, p.get("newPassword"));
                accounts.signOutEverywhere(user);
                return ok("The password is changed", null);
            }
            case API + "login/email/updateEmailAccountPwd": {
                Accounts.User user = signedIn(ex, true).user;
                if (!accounts.checkPassword(user, p.get("oldPassword"))) {
                    return fail(400, "The current password is wrong");
                }
                if (isEmpty(p.get("newPassword"))) return fail(400, "A new password is needed");
                accounts.setPassword(user, p.get("newPassword"));
                return ok("The password is changed", null);
            }
            case API + "iapV1/getIAPSkuInfoByPlatformType":
                return ok("", plans());
            case API + "iapV1/googlePlayVerifyReceiptWithoutLogin":
            case API + "iapV1/googlePlayVerifyReceipt":
                signedIn(ex, false);
                return fail(1003, "No payment was found for this purchase");
            case API + "iapV1/getAndroidIAPRoleInfoWithPurchaseToken": {
                Accounts.Session session = signedIn(ex, false);
                if (session == null) return fail(1003, "No payment was found for this purchase");
                return ok("", memberInfo(session.user));
            }
            default:
                break;
        }
        if (path.startsWith(API + "converter/") && "POST".equals(ex.getRequestMethod())) {
            return convert(path.substring((API + "converter/").length()), parts, p, signedIn(ex, false));
        }
        if (path.equals(API + "converter/result")) {
            Job job = jobs.get(String.valueOf(p.get("signature")));
            if (job == null) return fail(404, "No such conversion");
            if (job.state == 0) return fail(1004, "Converting");
            if (job.state == 2) return fail(500, "The conversion failed");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("fileName", job.fileName);
            d.put("signature", p.get("signature"));
            return ok("", d);
        }
        return null;
    }

    private Object[] convert(String type, Map<String, byte[]> parts, Map<String, String> p, Accounts.Session session)
            throws IOException {
        String ext = Converter.extension(type);
        if (ext == null) return fail(400, "Unknown conversion " + type);
        if (session == null || !isMember(session.user)) return fail(1002, "Converting needs a membership");
        byte[] pdf = parts.get("file");
        if (pdf == null) return fail(400, "No file");
        String name = p.getOrDefault("file.filename", "document.pdf");
        name = new File(name).getName().replaceAll("(?i)\\.pdf$", "") + "." + ext;
        String signature = accounts.randomHex(12);
        long timeStamp = System.currentTimeMillis();
        // the app asks for the result and the file with "<signature>_<timeStamp>"
        String key = signature + "_" + timeStamp;
        File dir = new File(home, "converted/" + key);
        dir.mkdirs();
        Job job = new Job(name, new File(dir, name));
        jobs.put(key, job);
        String password = p.get("password");
        workers.execute(() -> {
            try {
                Converter.convert(pdf, password, type, job.file);
                job.state = 1;
            } catch (Exception e) {
                e.printStackTrace();
                job.state = 2;
            }
        });
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("signature", signature);
        d.put("timeStamp", timeStamp);
        return ok("Uploaded", d);
    }

    /**
     * The session of the request's token header. Without a header: null, or 401 when required; an
     * unknown or expired token is always 401.
     */
    private Accounts.Session signedIn(HttpExchange ex, boolean required) throws Status {
        String token = ex.getRequestHeaders().getFirst("token");
        if (isEmpty(token)) {
            if (required) throw new Status(401, "Please sign in");
            return null;
        }
        Accounts.Session session = accounts.session(token);
        if (session == null) throw new Status(401, "Your sign-in has expired; please sign in again");
        return session;
    }

    private static boolean isMember(Accounts.User user) {
        long now = System.currentTimeMillis();
        return user.memberEnd > 0 && user.memberStart <= now && now <= user.memberEnd;
    }

    private static Map<String, Object> memberInfo(Accounts.User user) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("memberStartTimeStamp", user.memberStart);
        m.put("memberEndTimeStamp", user.memberEnd);
        m.put("originalMemberStartTimeStamp", user.memberStart);
        m.put("originalMemberEndTimeStamp", user.memberEnd);
        m.put("expired", user.memberEnd > 0 && user.memberEnd < System.currentTimeMillis() ? 1 : 0);
        m.put("memberStartTimeDate", user.memberEnd > 0 ? day.format(new Date(user.memberStart)) : "");
        m.put("memberEndTimeDate", user.memberEnd > 0 ? day.format(new Date(user.memberEnd)) : "");
        return m;
    }

    private static List<Map<String, Object>> plans() {
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] rows = {
                {"1", "Monthly", "All tools, billed every month", "4.99", "amindpdf_subs_month", "1", "0"},
                {"2", "Yearly", "All tools, billed every year", "29.99", "amindpdf_subs_year", "2", "1"},
        };
        for (String[] r : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Integer.parseInt(r[0]));
            m.put("title", r[1]);
            m.put("subTitle", r[2]);
            m.put("price", r[3]);
            m.put("promotionPrice", r[3]);
            m.put("clientType", 2);
            m.put("memberType", Integer.parseInt(r[5]));
            m.put("iapSkuId", r[4]);
            m.put("iapTitle", r[1]);
            m.put("iapRemark", r[2]);
            m.put("recommendTitle", "1".equals(r[6]) ? "Best value" : "");
            m.put("sort", Integer.parseInt(r[0]));
            m.put("status", 1);
            m.put("recommend", Integer.parseInt(r[6]));
            m.put("priceAmountMicros", Math.round(Double.parseDouble(r[3]) * 1000000));
            m.put("priceCurrencyCode", "USD");
            list.add(m);
        }
        return list;
    }

    private static Map<String, Object> pageConfig(String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("urlType", 0);
        m.put("url", url);
        return m;
    }

    // ---- mail

    private void mailActivation(Accounts.User user, String base) throws IOException {
        mail(user.email, "Activate your account",
                "Hello " + user.nickName + ",\nopen this link to activate your account:\n"
                        + base + API.substring(1) + "login/email/activate?code=" + user.activationCode);
    }

    /** Prints the mail and appends it to the mailbox file. */
    private synchronized void mail(String to, String subject, String text) throws IOException {
        String mail = "From: no-reply@127.0.0.1\nTo: " + to + "\nDate: " + new Date() + "\nSubject: " + subject
                + "\n\n" + text + "\n\n";
        System.out.print("[appserver] mail\n" + mail);
        home.mkdirs();
        Files.write(mailbox().toPath(), mail.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    // ---- pages and files

    private static final Map<String, String[]> PAGES = new HashMap<>();

    static {
        PAGES.put("terms.html", new String[]{"Terms of use", "<p>By using the app you agree to use it lawfully, "
                + "to keep your sign-in to yourself, and that a membership unlocks merge, split, convert and saving "
                + "without the trial mark for its paid period.</p>"});
        PAGES.put("privacy.html", new String[]{"Privacy policy", "<p>The app sends the server your email, nickname, "
                + "a device identifier on the first start, and the PDFs you choose to convert. Converted files are "
                + "kept only to be downloaded.</p>"});
        PAGES.put("help.html", new String[]{"Help", "<p>Open a PDF from the home screen's files, tap to show the tools, "
                + "and use merge, split and convert from the tool cards.</p>"});
        PAGES.put("about.html", new String[]{"About", "<p>AmindPDF, a PDF reader and editor.</p>"});
    }

    /** A PDF under files/ for trying the download of a linked PDF. */
    private void writeSampleFile() throws IOException {
        File sample = new File(files(), "sample.pdf");
        if (sample.isFile()) return;
        sample.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 18);
                cs.newLineAtOffset(72, 700);
                cs.showText("A sample PDF served by the app's server");
                cs.endText();
            }
            doc.save(sample);
        }
    }

    private static void page(HttpExchange ex, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head>"
                + "<body><h1>" + html(title) + "</h1>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- wire

    private static Object[] ok(String info, Object data) {
        return new Object[]{200, info, data};
    }

    private static Object[] fail(int code, String info) {
        return new Object[]{code, info, null};
    }

    private static void envelope(HttpExchange ex, int code, String info, Object data) throws IOException {
        envelope(ex, code, info, data, 200);
    }

    private static void envelope(HttpExchange ex, int code, String info, Object data, int status) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("info", info);
        m.put("data", data);
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            m.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    /**
     * The parts of a multipart/form-data body: each part's bytes by name; text parts also go into
     * params, and a file part's file name into params as "name.filename".
     */
    private static Map<String, byte[]> multipart(byte[] body, String boundary, Map<String, String> params) {
        Map<String, byte[]> parts = new HashMap<>();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (name != null) {
                parts.put(name, content);
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    params.put(name + ".filename", fileName);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
