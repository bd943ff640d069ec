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
	public static final String APP_UPDATE_REQUIRED = "25120";
	public static final String OS_UPDATE_REQUIRED = "25121";
	/** A user with old-style sign-in details, who converts them on the conversion page first. */
	public static final String LEGACY_USER = "25117";

	public static final class User {
		public String userId;
		public String password;
		public String guid;
		public String status;
		public List<String> phones;
		public String oneTimeCode;
		public transient int failedAttempts;
		/** No phone on file yet, but the user must add one for a second factor (MfaRoutes). */
		public boolean addPhoneForSecondFactor;
		/** Where credential recovery checks the user's identity. */
		public String email;
		/** Consumer keys (with their secrets) the bank gave this user's devices: client credentials. */
		public Map<String, String> consumerKeys;
		/** Biometric sign-in credentials enrolled (see BiometricRoutes). */
		public List<BiometricRoutes.Credential> alternateCredentials;
		/** Conditions the user has still to accept after signing in (SettingsRoutes). */
		public List<Map<String, Object>> conditions;
	}

	public static final class Session {
		public final User user;
		/** True once every factor the user needs has been given. */
		public boolean authenticated;
		/** The second factor's code sent or approval call made (MfaRoutes). */
		public MfaRoutes.Challenge challenge;
		/** Wrong second-factor codes given in this session. */
		public int failedCodes;
		/** True once the user confirmed the password again on the step-up page (StepUpRoutes). */
		public boolean steppedUp;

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

	/** The oldest app version and Android SDK the bank still serves. */
	public String minimumAppVersion;
	public int minimumSdk;
	public int maxFailedAttempts;
	public List<User> users;
	public final transient Map<String, Session> sessions = new HashMap<>();
	/** The usage events the app reported to the global log (LinkRoutes). */
	public final transient List<com.google.gson.JsonObject> globalLog = new java.util.ArrayList<>();

	/** Each user's accounts, by guid (data/accounts.json). */
	public transient Map<String, List<Map<String, Object>>> accounts;

	public static Bank load(File dataDir) throws IOException {
		Bank bank = new Gson().fromJson(read(new File(dataDir, "users.json")), Bank.class);
		bank.accounts = new Gson().fromJson(read(new File(dataDir, "accounts.json")),
				new com.google.gson.reflect.TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
		return bank;
	}

	public static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** The accounts of the session's user, once the session is fully signed in. */
	public synchronized Answer accounts(String sessionId) {
		Session session = sessions.get(sessionId);
		if (session == null || !session.authenticated) {
			return new Answer(401, error(INVALID_CREDENTIALS, "Please sign in again."));
		}
		Map<String, Object> body = new HashMap<>();
		List<Map<String, Object>> list = accounts.get(session.user.guid);
		body.put("list", list == null ? new java.util.ArrayList<>() : SettingsRoutes.shown(list));
		body.put("fiAccountOwnerId", session.user.guid);
		return new Answer(200, body);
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
	 * Whether the bank serves the app that sent this user agent ("Name/1.2.3 ... SDK 35)"): null
	 * when it does, else the error telling the app or the OS to update.
	 */
	public synchronized Answer checkClient(String userAgent) {
		java.util.regex.Matcher version = java.util.regex.Pattern.compile("^[^/]*/(\\S+)").matcher(userAgent == null ? "" : userAgent);
		if (version.find() && compareVersions(version.group(1), minimumAppVersion) < 0) {
			return new Answer(403, error(APP_UPDATE_REQUIRED, "Please update the app to keep using mobile banking."));
		}
		java.util.regex.Matcher sdk = java.util.regex.Pattern.compile("SDK (\\d+)").matcher(userAgent == null ? "" : userAgent);
		if (sdk.find() && Integer.parseInt(sdk.group(1)) < minimumSdk) {
			return new Answer(403, error(OS_UPDATE_REQUIRED, "Please update your device's system to keep using mobile banking."));
		}
		return null;
	}

	public static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	/**
	 * Password sign-in under the session id the app chose. A wrong password counts against the
	 * user; too many lock it. A user with phones on file needs a second factor. A device the bank
	 * gave client credentials to sends its consumer key and asks for none again: with a key the
	 * bank gave this user, and no second factor needed, the sign-in is complete here.
	 */
	public synchronized Answer signIn(String sessionId, String userId, String password, String consumerKey) {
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
		if ("LEGACY".equals(user.status)) {
			return new Answer(403, error(LEGACY_USER, "Please update your sign-in details to continue."));
		}
		Session session = new Session(user);
		session.authenticated = consumerKey != null && user.consumerKeys != null
				&& user.consumerKeys.containsKey(consumerKey) && !MfaRoutes.needsSecondFactor(user);
		sessions.put(sessionId, session);
		Map<String, Object> mfa = new HashMap<>();
		if (MfaRoutes.needsSecondFactor(user)) {
			mfa.put("mfaType", "SECONDARY_AUTHENTICATION");
			mfa.put("mfaStatus", "SECONDARY_AUTHENTICATION_REQUIRED");
			mfa.put("displayNumberList", user.phones);
		} else {
			mfa.put("mfaType", "NONE");
			mfa.put("mfaStatus", "OK");
		}
		mfa.put("postLoginConditions", user.conditions);
		Answer answer = new Answer(200, mfa);
		answer.headers.put("guid", user.guid);
		return answer;
	}

	/** Completes the sign-in of a session whose user needs no second factor. */
	public synchronized Answer clientCredentials(String sessionId) {
		Session session = sessions.get(sessionId);
		if (session == null || (MfaRoutes.needsSecondFactor(session.user) && !session.authenticated)) {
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
