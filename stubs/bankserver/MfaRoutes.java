/*
 * Part of the bank server stand-in (see BankServer): the second factor of a sign-in. A user with
 * phones on file (or one who must add a phone) is signed in only after a one-time passcode sent
 * to a phone is given back, or after approving the sign-in on a call from the bank (out of band).
 * The code "sent" is the user's oneTimeCode in data/users.json; the bank's phone call is played
 * by answerCall.
 */
package bankserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class MfaRoutes {

	/** Error codes of the second factor; too many wrong codes lock the user (Bank.LOCKED). */
	public static final String WRONG_CODE = "25140";
	public static final String CODE_EXPIRED = "25141";
	public static final String UNKNOWN_DESTINATION = "25142";
	public static final String INVALID_PHONE = "25143";

	/** How long a code or an approval call stays good. */
	public static final long CHALLENGE_LIFETIME_MS = 5 * 60 * 1000L;

	/** A code sent, or an approval call made, for a session's pending sign-in. */
	public static final class Challenge {
		public final String authId = UUID.randomUUID().toString();
		public final String channelType;
		public final String destId;
		public final String phone;
		/** A phone the user adds; kept once its code is verified. */
		public final boolean newPhone;
		public final long expiresAt = System.currentTimeMillis() + CHALLENGE_LIFETIME_MS;
		/** PENDING, ACCEPTED or DENIED for an approval call. */
		public String status = "PENDING";

		Challenge(String channelType, String destId, String phone, boolean newPhone) {
			this.channelType = channelType;
			this.destId = destId;
			this.phone = phone;
			this.newPhone = newPhone;
		}

		boolean expired() {
			return System.currentTimeMillis() > expiresAt;
		}
	}

	public static void register(BankServer server) {
		Bank bank = server.bank;
		server.post("/mfa/otp/initiate", (session, request) -> initiate(bank, session, request));
		server.post("/mfa/channel/add", (session, request) -> addChannel(bank, session, request));
		server.post("/mfa/otp/verify", (session, request) -> verify(bank, session, request));
		server.post("/mfa/oob/initiate", (session, request) -> initiateCall(bank, session, request));
		server.post("/mfa/oob/status", (session, request) -> callStatus(bank, session));
	}

	/** True when the user signs in only with a second factor. */
	public static boolean needsSecondFactor(Bank.User user) {
		return user.addPhoneForSecondFactor || (user.phones != null && !user.phones.isEmpty());
	}

	/** The session of a pending second-factor sign-in, or null. */
	static Bank.Session pending(Bank bank, String sessionId) {
		Bank.Session session = bank.sessions.get(sessionId);
		if (session == null || session.authenticated || !needsSecondFactor(session.user)) {
			return null;
		}
		return session;
	}

	static Bank.Answer signInAgain() {
		return new Bank.Answer(401, Bank.error(Bank.INVALID_CREDENTIALS, "Please sign in again."));
	}

	static Bank.Answer codeSent(Challenge challenge) {
		Map<String, Object> body = new HashMap<>();
		body.put("authId", challenge.authId);
		body.put("destId", challenge.destId);
		body.put("channelType", challenge.channelType);
		return new Bank.Answer(200, body);
	}

	static Bank.Answer mfaStatus(Bank.Session session, String status) {
		Map<String, Object> body = new HashMap<>();
		body.put("mfaType", "SECONDARY_AUTHENTICATION");
		body.put("mfaStatus", status);
		body.put("postLoginConditions", session.user.conditions);
		Bank.Answer answer = new Bank.Answer(200, body);
		if ("ACCEPTED".equals(status)) {
			answer.headers.put("guid", session.user.guid);
		}
		return answer;
	}

	/** The phone on file at destId (its place in the list the sign-in answered), or null. */
	static String phoneAt(Bank.User user, String destId) {
		try {
			int index = Integer.parseInt(destId);
			return user.phones != null && index >= 0 && index < user.phones.size() ? user.phones.get(index) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static String codeChannel(JsonObject request) {
		return "VOICE".equals(BankServer.text(request, "channelType")) ? "VOICE" : "SMS";
	}

	/** Sends the user's code to a phone on file. */
	static Bank.Answer initiate(Bank bank, String sessionId, JsonObject request) {
		Bank.Session session = pending(bank, sessionId);
		if (session == null) {
			return signInAgain();
		}
		String destId = BankServer.text(request, "destId");
		String phone = phoneAt(session.user, destId);
		if (phone == null) {
			return new Bank.Answer(400, Bank.error(UNKNOWN_DESTINATION, "Choose a phone number on file."));
		}
		session.challenge = new Challenge(codeChannel(request), destId, phone, false);
		return codeSent(session.challenge);
	}

	/** Sends the user's code to a phone the user adds, when none is on file. */
	static Bank.Answer addChannel(Bank bank, String sessionId, JsonObject request) {
		Bank.Session session = pending(bank, sessionId);
		if (session == null || (session.user.phones != null && !session.user.phones.isEmpty())) {
			return signInAgain();
		}
		String digits = String.valueOf(BankServer.text(request, "phoneNumber")).replaceAll("[^0-9]", "");
		if (digits.length() != 10) {
			return new Bank.Answer(400, Bank.error(INVALID_PHONE, "Enter a 10-digit phone number."));
		}
		String phone = "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
		session.challenge = new Challenge(codeChannel(request), "new", phone, true);
		return codeSent(session.challenge);
	}

	/**
	 * Checks a code against the one sent. A wrong code counts against the user; too many lock
	 * the user and end the session. The right one completes the second factor.
	 */
	static Bank.Answer verify(Bank bank, String sessionId, JsonObject request) {
		Bank.Session session = pending(bank, sessionId);
		Challenge challenge = session != null ? session.challenge : null;
		if (challenge == null || "OOB".equals(challenge.channelType)
				|| !challenge.authId.equals(BankServer.text(request, "authId"))) {
			return signInAgain();
		}
		if (challenge.expired()) {
			session.challenge = null;
			return new Bank.Answer(401, Bank.error(CODE_EXPIRED, "Your security code has expired. Request a new one."));
		}
		Bank.User user = session.user;
		if (!user.oneTimeCode.equals(BankServer.text(request, "oneTimePasscode"))) {
			session.failedCodes++;
			if (session.failedCodes >= bank.maxFailedAttempts) {
				user.status = "LOCKED";
				bank.sessions.remove(sessionId);
				return new Bank.Answer(403, Bank.error(Bank.LOCKED, "Your account is locked after too many sign-in attempts."));
			}
			return new Bank.Answer(401, Bank.error(WRONG_CODE, "The security code you entered is incorrect."));
		}
		if (challenge.newPhone) {
			if (user.phones == null) {
				user.phones = new ArrayList<>();
			}
			user.phones.add(challenge.phone);
			user.addPhoneForSecondFactor = false;
		}
		session.challenge = null;
		session.authenticated = true;
		return mfaStatus(session, "ACCEPTED");
	}

	/** Calls a phone on file so the user can approve the sign-in. */
	static Bank.Answer initiateCall(Bank bank, String sessionId, JsonObject request) {
		Bank.Session session = pending(bank, sessionId);
		if (session == null) {
			return signInAgain();
		}
		String destId = BankServer.text(request, "destId");
		String phone = phoneAt(session.user, destId);
		if (phone == null) {
			return new Bank.Answer(400, Bank.error(UNKNOWN_DESTINATION, "Choose a phone number on file."));
		}
		session.challenge = new Challenge("OOB", destId, phone, false);
		return mfaStatus(session, "PENDING");
	}

	/** The state of the session's approval call: PENDING, ACCEPTED, DENIED or EXPIRED. */
	static Bank.Answer callStatus(Bank bank, String sessionId) {
		Bank.Session session = bank.sessions.get(sessionId);
		if (session != null && session.authenticated) {
			return mfaStatus(session, "ACCEPTED");
		}
		session = pending(bank, sessionId);
		Challenge challenge = session != null ? session.challenge : null;
		if (challenge == null || !"OOB".equals(challenge.channelType)) {
			return signInAgain();
		}
		if ("PENDING".equals(challenge.status) && challenge.expired()) {
			session.challenge = null;
			return mfaStatus(session, "EXPIRED");
		}
		if (!"PENDING".equals(challenge.status)) {
			session.challenge = null;
		}
		return mfaStatus(session, challenge.status);
	}

	/**
	 * The user answers the bank's approval call on this phone: approve or decline every pending
	 * call to it. Returns how many calls were answered.
	 */
	public static int answerCall(Bank bank, String phone, boolean approve) {
		synchronized (bank) {
			int answered = 0;
			for (Bank.Session session : bank.sessions.values()) {
				Challenge challenge = session.challenge;
				if (challenge != null && "OOB".equals(challenge.channelType) && phone.equals(challenge.phone)
						&& "PENDING".equals(challenge.status) && !challenge.expired()) {
					challenge.status = approve ? "ACCEPTED" : "DENIED";
					session.authenticated = approve;
					answered++;
				}
			}
			return answered;
		}
	}
}
