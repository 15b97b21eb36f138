/*
 * Stand-in for the app's server (url_api / url_file), its account part: users registered by email
 * with salted PBKDF2 password hashes, activation codes, sign-in tokens with an expiry, password
 * captchas, and each user's membership (set only by a test's own call, see AppServer).
 */
package appserver;

import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/** The server's users, sessions and codes; every method is synchronized on the instance. */
final class Accounts {

    /** How long a sign-in token holds (7 days) and a password captcha (10 minutes). */
    static final long TOKEN_LIFE = 7L * 24 * 3600 * 1000;
    static final long CAPTCHA_LIFE = 10L * 60 * 1000;

    static final class User {
        final long id;
        final String email;
        String nickName;
        byte[] salt;
        byte[] hash;
        boolean active;
        String activationCode;
        long memberStart;
        long memberEnd;

        User(long id, String email, String nickName) {
            this.id = id;
            this.email = email;
            this.nickName = nickName;
        }
    }

    static final class Session {
        final User user;
        final long expires;

        Session(User user, long expires) {
            this.user = user;
            this.expires = expires;
        }
    }

    private static final class Captcha {
        final User user;
        final long expires;

        Captcha(User user, long expires) {
            this.user = user;
            this.expires = expires;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byEmail = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Captcha> captchas = new HashMap<>();
    private long nextId = 1000;

    /** A new inactive user with a fresh activation code, or null when the email is taken. */
    synchronized User register(String email, String nickName, String password) {
        String key = email.toLowerCase();
        if (byEmail.containsKey(key)) return null;
        User user = new User(nextId++, email, nickName);
        setPassword(user, password);
        user.activationCode = randomHex(16);
        byEmail.put(key, user);
        return user;
    }

    synchronized User find(String email) {
        return email == null ? null : byEmail.get(email.toLowerCase());
    }

    /** Activates the user holding code; null when no user holds it. */
    synchronized User activate(String code) {
        for (User user : byEmail.values()) {
            if (code != null && code.equals(user.activationCode)) {
                user.active = true;
                user.activationCode = null;
                return user;
            }
        }
        return null;
    }

    synchronized boolean checkPassword(User user, String password) {
        return password != null && Arrays.equals(user.hash, hash(password, user.salt));
    }

    synchronized void setPassword(User user, String password) {
        user.salt = new byte[16];
        random.nextBytes(user.salt);
        user.hash = hash(password, user.salt);
    }

    /** A new sign-in token for user. */
    synchronized String signIn(User user) {
        String token = randomHex(32);
        sessions.put(token, new Session(user, System.currentTimeMillis() + TOKEN_LIFE));
        return token;
    }

    synchronized Session session(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session != null && session.expires < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return session;
    }

    /** Ends every session of user (after a password reset). */
    synchronized void signOutEverywhere(User user) {
        sessions.values().removeIf(s -> s.user == user);
    }

    /** A new 6-digit captcha for user, replacing any earlier one. */
    synchronized String newCaptcha(User user) {
        captchas.values().removeIf(c -> c.user == user);
        String code;
        do {
            code = String.format("%06d", random.nextInt(1000000));
        } while (captchas.containsKey(code));
        captchas.put(code, new Captcha(user, System.currentTimeMillis() + CAPTCHA_LIFE));
        return code;
    }

    /** The user of an unexpired captcha, which is used up; null otherwise. */
    synchronized User useCaptcha(String code) {
        Captcha captcha = code == null ? null : captchas.remove(code);
        if (captcha == null || captcha.expires < System.currentTimeMillis()) return null;
        return captcha.user;
    }

    synchronized void setMembership(User user, long start, long end) {
        user.memberStart = start;
        user.memberEnd = end;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
