/*
 * Part of the bank server stand-in (see BankServer): biometric sign-in. A signed-in user enrols an
 * alternate credential for a biometric kind on a device (the app sends the consumer key the bank
 * gave this device); the bank answers with a new secret value the app keeps in its vault. Later
 * the app signs in with that type and value instead of a password. Unenrolling removes it.
 */
package bankserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BiometricRoutes {

	/** The enrolment was refused: the device or user is not the one signed in. */
	public static final String ENROLMENT_REFUSED = "25140";
	/** No alternate credential of this kind is on file. */
	public static final String NO_SUCH_CREDENTIAL = "25141";

	private static final SecureRandom RANDOM = new SecureRandom();

	/** One enrolled alternate credential of a user. */
	public static final class Credential {
		public String id;
		public String type;
		public String channel;
		public String deviceModel;
		public String consumerKey;
		public String value;
	}

	private BiometricRoutes() {
	}

	public static void register(BankServer server) {
		Bank bank = server.bank;
		server.post("/alternate-credentials", (session, request) -> enrol(bank, session, request));
		server.post("/alternate-credentials/delete", (session, request) -> unenrol(bank, session, request));
		server.post("/auth/alternate-token", (session, request) -> signIn(bank, session, request));
	}

	/** The signed-in session's user, or null when the session is unknown or its sign-in unfinished. */
	static Bank.User signedIn(Bank bank, String sessionId) {
		Bank.Session session = bank.sessions.get(sessionId);
		if (session == null || !session.authenticated) {
			return null;
		}
		return session.user;
	}

	static synchronized Bank.Answer enrol(Bank bank, String sessionId, JsonObject request) {
		Bank.User user = signedIn(bank, sessionId);
		if (user == null) {
			return new Bank.Answer(401, Bank.error(Bank.INVALID_CREDENTIALS, "Please sign in again."));
		}
		JsonObject wanted = request.has("alternateCredential") ? request.getAsJsonObject("alternateCredential") : new JsonObject();
		String consumerKey = BankServer.text(wanted, "consumerKey");
		// Only the device the bank gave a consumer key to, signed in as this user, may enrol.
		if (!user.guid.equals(BankServer.text(request, "fiCustomerId")) || consumerKey == null
				|| user.consumerKeys == null || !user.consumerKeys.containsKey(consumerKey)
				|| BankServer.text(wanted, "type") == null) {
			return new Bank.Answer(403, Bank.error(ENROLMENT_REFUSED, "This device can't be set up for biometric sign-in."));
		}
		if (user.alternateCredentials == null) {
			user.alternateCredentials = new ArrayList<>();
		}
		// A new enrolment of the same kind on the same device replaces the old one.
		remove(user, BankServer.text(wanted, "type"), BankServer.text(wanted, "deviceModel"));
		Credential credential = new Credential();
		credential.id = UUID.randomUUID().toString();
		credential.type = BankServer.text(wanted, "type");
		credential.channel = BankServer.text(wanted, "channel");
		credential.deviceModel = BankServer.text(wanted, "deviceModel");
		credential.consumerKey = consumerKey;
		byte[] secret = new byte[32];
		RANDOM.nextBytes(secret);
		credential.value = Base64.getEncoder().encodeToString(secret);
		user.alternateCredentials.add(credential);
		return new Bank.Answer(200, list(user, credential));
	}

	static synchronized Bank.Answer unenrol(Bank bank, String sessionId, JsonObject request) {
		Bank.User user = signedIn(bank, sessionId);
		if (user == null) {
			return new Bank.Answer(401, Bank.error(Bank.INVALID_CREDENTIALS, "Please sign in again."));
		}
		JsonObject wanted = request.has("alternateCredential") ? request.getAsJsonObject("alternateCredential") : new JsonObject();
		if (!remove(user, BankServer.text(wanted, "type"), BankServer.text(wanted, "deviceModel"))) {
			return new Bank.Answer(404, Bank.error(NO_SUCH_CREDENTIAL, "No biometric sign-in is set up for this device."));
		}
		return new Bank.Answer(200, list(user, null));
	}

	/**
	 * Sign-in with an alternate credential: the type and value must be one the bank issued. The
	 * biometric stands for the password and the device was trusted at enrolment, so the session
	 * is signed in at once.
	 */
	static synchronized Bank.Answer signIn(Bank bank, String sessionId, JsonObject request) {
		String type = BankServer.text(request, "type");
		String value = BankServer.text(request, "value");
		for (Bank.User user : bank.users) {
			if (user.alternateCredentials == null) {
				continue;
			}
			for (Credential credential : user.alternateCredentials) {
				if (credential.type.equals(type) && credential.value.equals(value)) {
					if ("LOCKED".equals(user.status)) {
						return new Bank.Answer(403, Bank.error(Bank.LOCKED, "Your account is locked after too many sign-in attempts."));
					}
					Bank.Session session = new Bank.Session(user);
					session.authenticated = true;
					bank.sessions.put(sessionId, session);
					Map<String, Object> mfa = new HashMap<>();
					mfa.put("mfaType", "NONE");
					mfa.put("mfaStatus", "OK");
					mfa.put("postLoginConditions", user.conditions);
					Bank.Answer answer = new Bank.Answer(200, mfa);
					answer.headers.put("guid", user.guid);
					return answer;
				}
			}
		}
		return new Bank.Answer(401, Bank.error(NO_SUCH_CREDENTIAL, "This biometric sign-in is not set up with the bank."));
	}

	private static boolean remove(Bank.User user, String type, String deviceModel) {
		boolean removed = false;
		if (user.alternateCredentials == null) {
			return false;
		}
		for (Iterator<Credential> it = user.alternateCredentials.iterator(); it.hasNext(); ) {
			Credential credential = it.next();
			if (credential.type.equals(type) && String.valueOf(credential.deviceModel).equals(String.valueOf(deviceModel))) {
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

	/** The user's credentials as the app reads them; only a credential just issued shows its value. */
	private static Map<String, Object> list(Bank.User user, Credential issued) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Credential credential : user.alternateCredentials) {
			Map<String, Object> item = new HashMap<>();
			item.put("id", credential.id);
			item.put("type", credential.type);
			item.put("channel", credential.channel);
			item.put("deviceModel", credential.deviceModel);
			if (credential == issued) {
				item.put("value", credential.value);
			}
			list.add(item);
		}
		Map<String, Object> body = new HashMap<>();
		body.put("list", list);
		return body;
	}
}
