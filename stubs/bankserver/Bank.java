/*
 * Part of the bank server stand-in (see BankServer): the bank's users and their sessions, and the
 * sign-in rules the answers are computed from. The sign-in is a plain stand-in: user id and
 * password are checked against the users held in data/users.json.
 */
package bankserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Bank {

	/** Error codes the app's login screen branches on. */
	public static final String INVALID_CREDENTIALS = "25102";
	public static final String LOCKED = "25101";
	public static final String TEMPORARY_PASSWORD_EXPIRED = "25115";

	public static final class User {
		public String userId;
		public String password;
		public String guid;
		public String status;
		public List<String> phones;
		public String oneTimeCode;
		public transient int failedAttempts;
		/** Consumer keys (with their secrets) the bank gave this user's devices: client credentials. */
		public Map<String, String> consumerKeys;
		/** Biometric sign-in credentials enrolled (see BiometricRoutes). */
		public List<BiometricRoutes.Credential> alternateCredentials;
	}

	public static final class Session {
		public final User user;
		/** True once every factor the user needs has been given. */
		public boolean authenticated;

		Session(User user) {
			this.user = user;
		}
	}

	/** An answer: HTTP status, JSON body and the headers that go with it. */
	public static final class Answer {
		public final int status;
		public final Object body;
		public final Map<String, String> headers = new HashMap<>();

		Answer(int status, Object body) {
			this.status = status;
			this.body = body;
		}
	}

	public int maxFailedAttempts;
	public List<User> users;
	public final transient Map<String, Session> sessions = new HashMap<>();

	public static Bank load(File dataDir) throws IOException {
		String json = new String(Files.readAllBytes(new File(dataDir, "users.json").toPath()), StandardCharsets.UTF_8);
		return new Gson().fromJson(json, Bank.class);
	}

	public User user(String userId) {
		for (User user : users) {
			if (user.userId.equalsIgnoreCase(userId == null ? "" : userId.trim())) {
				return user;
			}
		}
		return null;
	}

	public static Map<String, Object> error(String code, String message) {
		Map<String, Object> body = new HashMap<>();
		body.put("errorCode", code);
		body.put("errorType", "USER_ERROR");
		body.put("errorMessage", message);
		return body;
	}

	/**
	 * Password sign-in under the session id the app chose. A wrong password counts against the
	 * user; too many lock it. A user with phones on file needs a second factor.
	 */
	public synchronized Answer signIn(String sessionId, String userId, String password) {
		User user = user(userId);
		if (user == null) {
			return new Answer(401, error(INVALID_CREDENTIALS, "The user ID or password you entered is incorrect."));
		}
		if ("LOCKED".equals(user.status)) {
			return new Answer(403, error(LOCKED, "Your account is locked after too many sign-in attempts."));
		}
		if (!user.password.equals(password)) {
			user.failedAttempts++;
			if (user.failedAttempts >= maxFailedAttempts) {
				user.status = "LOCKED";
				return new Answer(403, error(LOCKED, "Your account is locked after too many sign-in attempts."));
			}
			return new Answer(401, error(INVALID_CREDENTIALS, "The user ID or password you entered is incorrect."));
		}
		user.failedAttempts = 0;
		if ("TEMPORARY_PASSWORD_EXPIRED".equals(user.status)) {
			return new Answer(403, error(TEMPORARY_PASSWORD_EXPIRED, "Your temporary password has expired."));
		}
		Session session = new Session(user);
		sessions.put(sessionId, session);
		Map<String, Object> mfa = new HashMap<>();
		if (user.phones != null && !user.phones.isEmpty()) {
			mfa.put("mfaType", "SECONDARY_AUTHENTICATION");
			mfa.put("mfaStatus", "SECONDARY_AUTHENTICATION_REQUIRED");
			mfa.put("displayNumberList", user.phones);
		} else {
			mfa.put("mfaType", "NONE");
			mfa.put("mfaStatus", "OK");
		}
		Answer answer = new Answer(200, mfa);
		answer.headers.put("guid", user.guid);
		return answer;
	}

	/** Completes the sign-in of a session whose user needs no second factor. */
	public synchronized Answer clientCredentials(String sessionId) {
		Session session = sessions.get(sessionId);
		if (session == null || (session.user.phones != null && !session.user.phones.isEmpty() && !session.authenticated)) {
			return new Answer(401, error(INVALID_CREDENTIALS, "Please sign in again."));
		}
		session.authenticated = true;
		Answer answer = new Answer(200, new HashMap<String, Object>());
		answer.headers.put("guid", session.user.guid);
		// The device's client credentials: the app keeps them in the user's token vault.
		if (session.user.consumerKeys == null) {
			session.user.consumerKeys = new HashMap<>();
		}
		String consumerKey = java.util.UUID.randomUUID().toString();
		String consumerSecret = java.util.UUID.randomUUID().toString();
		session.user.consumerKeys.put(consumerKey, consumerSecret);
		answer.headers.put("consumer_key", consumerKey);
		answer.headers.put("consumer_secret", consumerSecret);
		return answer;
	}

	public synchronized Answer signOut(String sessionId) {
		sessions.remove(sessionId);
		return new Answer(200, new HashMap<String, Object>());
	}
}
