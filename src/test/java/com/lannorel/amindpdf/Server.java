package com.lannorel.amindpdf;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannorel.amindpdf.model.ClientUserEntity;
import com.lannorel.amindpdf.model.ServerHttpResult;
import com.lannorel.amindpdf.utils.PreferenceUtil;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import appserver.AppServer;

/**
 * Test driver (a JUnit rule): the app's server stand-in running in this JVM for one test, and what
 * a user does outside the app (reads the mail, opens its link). Not a test.
 */
public final class Server extends ExternalResource {
    public static final String URL = "http://127.0.0.1:" + AppServer.PORT + "/";

    public AppServer app;

    @Override
    protected void before() throws IOException {
        app = AppServer.start(AppServer.PORT);
        if (app == null) throw new IllegalStateException("port " + AppServer.PORT + " is taken: stop the other server");
    }

    @Override
    protected void after() {
        app.stop();
    }

    /** The newest mail to the address in the mailbox file, or "" when none. */
    public String lastMail(String to) throws IOException {
        if (!app.mailbox().isFile()) return "";
        String box = new String(Files.readAllBytes(app.mailbox().toPath()), StandardCharsets.UTF_8);
        int at = box.lastIndexOf("To: " + to + "\n");
        if (at < 0) return "";
        int end = box.indexOf("\nFrom: ", at);
        return box.substring(at, end < 0 ? box.length() : end);
    }

    /** The first match of group 1 of regex in the newest mail to the address. */
    public String fromMail(String to, String regex) throws IOException {
        Matcher m = Pattern.compile(regex).matcher(lastMail(to));
        if (!m.find()) throw new AssertionError("no mail to " + to + " with " + regex);
        return m.group(1);
    }

    /** A user opening the activation link of the newest mail in a browser. */
    public String activate(String email) throws IOException {
        return request("GET", fromMail(email, "(http://\\S+activate\\S+)"), null);
    }

    /** A registered account, not activated yet. */
    public void register(String email, String nickName, String password) throws IOException {
        request("POST", URL + "ClientApi/wap/api/login/email/register",
                "email=" + enc(email) + "&nickName=" + enc(nickName) + "&pwd=" + enc(password) + "&sourceType=2");
    }

    /** A registered and activated account. */
    public void account(String email, String nickName, String password) throws IOException {
        register(email, nickName, password);
        activate(email);
    }

    /** How many mails to the address the mailbox holds. */
    public int mails(String to) throws IOException {
        if (!app.mailbox().isFile()) return 0;
        String box = new String(Files.readAllBytes(app.mailbox().toPath()), StandardCharsets.UTF_8);
        return box.split("\nTo: " + Pattern.quote(to) + "\n", -1).length - 1;
    }

    /** Signs in with the server's login call; the answer's user and membership stored as the login screen stores them (or null). */
    public ClientUserEntity signIn(String email, String password) throws IOException {
        String json = request("POST", URL + "ClientApi/wap/api/login/email/login",
                "email=" + enc(email) + "&loginSource=2&pwd=" + enc(password));
        ServerHttpResult<ClientUserEntity> result = new Gson().fromJson(json,
                new TypeToken<ServerHttpResult<ClientUserEntity>>() {
                }.getType());
        if (result.successful()) {
            PreferenceUtil.updateUserInfo(result.getData());
            PreferenceUtil.updateMemberInfo(result.getData().getMemberInfo());
        }
        return result.getData();
    }

    /** A browser's GET of url: the body. */
    public String get(String url) throws IOException {
        return request("GET", url, null);
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String request(String method, String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }
}
