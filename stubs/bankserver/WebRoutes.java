/*
 * Part of the bank server stand-in (see BankServer): the bank's web pages the app opens in its web
 * views (credential recovery, enrolment, the conversion of a legacy user's sign-in details) and the
 * password change of a signed-in user. The pages are plain HTML forms; every answer is computed
 * from what the user submitted and the users the bank holds. A page that is done navigates to the
 * app's callback URL (cma:// or webbridge://), which the app's web view handles.
 */
package bankserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WebRoutes {

	public static final String CURRENT_PASSWORD_INCORRECT = "25125";
	public static final String PASSWORD_RULES = "25126";
	/** How long a conversion page stays valid after the app posted the legacy credentials. */
	public static final long CONVERSION_TIMEOUT_MS = 10 * 60 * 1000L;

	final Bank bank;
	final SecureRandom random = new SecureRandom();
	/** Open conversions: ticket to the legacy user and the time the page was opened. */
	final Map<String, Bank.User> conversions = new HashMap<>();
	final Map<String, Long> conversionStarts = new HashMap<>();

	WebRoutes(Bank bank) {
		this.bank = bank;
	}

	static void register(BankServer server) {
		WebRoutes routes = new WebRoutes(server.bank);
		server.http.createContext("/credential-recovery", exchange -> routes.serve(exchange, routes::recovery));
		server.http.createContext("/enrollment", exchange -> routes.serve(exchange, routes::enrollment));
		server.http.createContext("/adaptive-conversion", exchange -> routes.serve(exchange, routes::conversion));
		server.post("/auth/password-reset", routes::passwordReset);
	}

	interface Page {
		/** The HTML answer to a GET (form null) or to a submitted form. */
		String answer(Map<String, String> form);
	}

	void serve(HttpExchange exchange, Page page) throws IOException {
		Map<String, String> form = null;
		if ("POST".equals(exchange.getRequestMethod())) {
			try (InputStream in = exchange.getRequestBody()) {
				form = parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} else if (!"GET".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(405, -1);
			exchange.close();
			return;
		}
		String html;
		synchronized (bank) {
			html = page.answer(form);
		}
		byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// --- Credential recovery: user id and the email on file; a temporary password is issued.

	String recovery(Map<String, String> form) {
		if (form == null) {
			return recoveryForm("", "");
		}
		String userId = value(form, "userId");
		Bank.User user = bank.user(userId);
		if (user == null || user.email == null || !user.email.equalsIgnoreCase(value(form, "email"))) {
			return recoveryForm("We could not find a user with that user ID and email address.", userId);
		}
		String temporary = temporaryPassword();
		user.password = temporary;
		user.status = "TEMPORARY_PASSWORD";
		user.failedAttempts = 0;
		return done("Your password has been reset. Signing you in with a temporary password.",
				"cma://forgot-password/success=" + encode(user.userId) + "&" + encode(temporary));
	}

	String recoveryForm(String error, String userId) {
		return html("Forgot Login", error,
				"<form method=\"post\" action=\"/credential-recovery\">"
						+ field("User ID", "userId", "text", userId)
						+ field("Email address on file", "email", "email", "")
						+ "<button type=\"submit\">Reset Password</button></form>");
	}

	String temporaryPassword() {
		return "Tmp" + (100000 + random.nextInt(900000));
	}

	// --- Enrolment: a new user chooses a user id and password; the app then signs them in.

	String enrollment(Map<String, String> form) {
		if (form == null) {
			return enrollmentForm("", Collections.emptyMap());
		}
		String userId = value(form, "userId");
		String password = form.getOrDefault("password", "");
		String email = value(form, "email");
		String phoneDigits = value(form, "phone").replaceAll("[^0-9]", "");
		String error = userIdProblem(userId, null);
		if (error == null) {
			error = passwordProblem(password, userId);
		}
		if (error == null && !password.equals(form.getOrDefault("confirmPassword", ""))) {
			error = "The passwords do not match.";
		}
		if (error == null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			error = "Enter a valid email address.";
		}
		if (error == null && !phoneDigits.isEmpty() && phoneDigits.length() != 10) {
			error = "Enter a 10-digit phone number, or leave it empty.";
		}
		if (error != null) {
			return enrollmentForm(error, form);
		}
		Bank.User user = new Bank.User();
		user.userId = userId;
		user.password = password;
		user.guid = "guid-" + userId.toLowerCase();
		user.status = "ACTIVE";
		user.email = email;
		if (!phoneDigits.isEmpty()) {
			user.phones = new ArrayList<>(Collections.singletonList("(" + phoneDigits.substring(0, 3) + ") "
					+ phoneDigits.substring(3, 6) + "-" + phoneDigits.substring(6)));
		}
		bank.users.add(user);
		return done("Welcome! Your enrolment is complete. Signing you in.",
				"webbridge://showMFA/" + encode(userId) + "/" + encode(password));
	}

	String enrollmentForm(String error, Map<String, String> form) {
		return html("Sign Up", error,
				"<form method=\"post\" action=\"/enrollment\">"
						+ field("User ID", "userId", "text", form.getOrDefault("userId", ""))
						+ field("Password", "password", "password", "")
						+ field("Confirm password", "confirmPassword", "password", "")
						+ field("Email address", "email", "email", form.getOrDefault("email", ""))
						+ field("Mobile phone (optional)", "phone", "tel", form.getOrDefault("phone", ""))
						+ "<button type=\"submit\">Enrol</button></form>"
						+ "<p><a href=\"webbridge://showLogin\">Already enrolled? Log in</a></p>"
						+ "<p><a href=\"webbridge://showContact\">Contact us</a> | "
						+ "<a href=\"webbridge://showATM\">Find a branch or ATM</a></p>");
	}

	// --- Adaptive conversion: a legacy user chooses a new user id and password.

	String conversion(Map<String, String> form) {
		if (form == null) {
			return html("Update Your Sign-In", "Open this page from the app's login screen.", "");
		}
		if (form.containsKey("ticket")) {
			return convert(form);
		}
		// The app posts the legacy user id and password it signed in with.
		Bank.User user = bank.user(value(form, "userid"));
		if (user == null || !"LEGACY".equals(user.status) || !user.password.equals(form.getOrDefault("password", ""))) {
			return html("Update Your Sign-In", "We could not verify your sign-in details.", "");
		}
		String ticket = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		conversions.put(ticket, user);
		conversionStarts.put(ticket, System.currentTimeMillis());
		return conversionForm("", ticket, user.userId);
	}

	String convert(Map<String, String> form) {
		String ticket = form.get("ticket");
		Bank.User user = conversions.get(ticket);
		Long start = conversionStarts.get(ticket);
		if (user == null || start == null || System.currentTimeMillis() - start > CONVERSION_TIMEOUT_MS) {
			conversions.remove(ticket);
			conversionStarts.remove(ticket);
			return done("This page has expired.", "cma://usp-adaptive-conversion/timeout");
		}
		String newUserId = value(form, "newUserId");
		String newPassword = form.getOrDefault("newPassword", "");
		String error = userIdProblem(newUserId, user);
		if (error == null) {
			error = passwordProblem(newPassword, newUserId);
		}
		if (error == null && newPassword.equals(user.password)) {
			error = "Choose a password different from your old one.";
		}
		if (error == null && !newPassword.equals(form.getOrDefault("confirmPassword", ""))) {
			error = "The passwords do not match.";
		}
		if (error != null) {
			return conversionForm(error, ticket, newUserId);
		}
		conversions.remove(ticket);
		conversionStarts.remove(ticket);
		user.userId = newUserId;
		user.password = newPassword;
		user.status = "ACTIVE";
		user.failedAttempts = 0;
		return done("Your sign-in details have been updated. Signing you in.",
				"cma://usp-adaptive-conversion/success=" + encode(newUserId) + "&" + encode(newPassword));
	}

	String conversionForm(String error, String ticket, String userId) {
		return html("Update Your Sign-In", error,
				"<p>Choose a new user ID and password to keep using mobile banking.</p>"
						+ "<form method=\"post\" action=\"/adaptive-conversion\">"
						+ "<input type=\"hidden\" name=\"ticket\" value=\"" + escape(ticket) + "\">"
						+ field("New user ID", "newUserId", "text", userId)
						+ field("New password", "newPassword", "password", "")
						+ field("Confirm new password", "confirmPassword", "password", "")
						+ "<button type=\"submit\">Update</button></form>");
	}

	// --- Password change of the signed-in user (the app's password reset screen).

	Bank.Answer passwordReset(String sessionId, JsonObject request) {
		synchronized (bank) {
			Bank.Session session = bank.sessions.get(sessionId);
			if (session == null || !session.authenticated) {
				return new Bank.Answer(401, Bank.error(Bank.INVALID_CREDENTIALS, "Please sign in again."));
			}
			Bank.User user = session.user;
			String password = BankServer.text(request, "password");
			String newPassword = BankServer.text(request, "newPassword");
			if (!user.password.equals(password)) {
				return new Bank.Answer(400, Bank.error(CURRENT_PASSWORD_INCORRECT, "Your current password is incorrect."));
			}
			String problem = passwordProblem(newPassword == null ? "" : newPassword, user.userId);
			if (problem == null && newPassword.equals(password)) {
				problem = "Choose a password different from your current one.";
			}
			if (problem != null) {
				return new Bank.Answer(400, Bank.error(PASSWORD_RULES, problem));
			}
			user.password = newPassword;
			user.status = "ACTIVE";
			return new Bank.Answer(200, new HashMap<String, Object>());
		}
	}

	// --- The bank's rules.

	/** What is wrong with a user id chosen by the given user (null for a new one), or null. */
	String userIdProblem(String userId, Bank.User chooser) {
		if (!userId.matches("[A-Za-z0-9]{4,20}")) {
			return "Choose a user ID of 4 to 20 letters and numbers.";
		}
		Bank.User holder = bank.user(userId);
		if (holder != null && holder != chooser) {
			return "That user ID is taken. Please choose another.";
		}
		return null;
	}

	/** What is wrong with a password, or null. */
	static String passwordProblem(String password, String userId) {
		if (password.length() < 8 || password.length() > 32) {
			return "Use 8 to 32 characters for your password.";
		}
		if (!password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*")) {
			return "Use at least one letter and one number in your password.";
		}
		if (password.matches(".*\\s.*")) {
			return "Do not use spaces in your password.";
		}
		if (password.equalsIgnoreCase(userId)) {
			return "Your password cannot be your user ID.";
		}
		return null;
	}

	// --- HTML.

	static String html(String title, String error, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
				+ "<title>" + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>"
				+ (error.isEmpty() ? "" : "<p class=\"error\">" + escape(error) + "</p>")
				+ body + "</body></html>";
	}

	static String field(String label, String name, String type, String value) {
		return "<p><label>" + escape(label) + "<br><input type=\"" + type + "\" name=\"" + name + "\" value=\""
				+ escape(value) + "\"></label></p>";
	}

	/** A page that sends the web view on to the app's callback. */
	static String done(String message, String callback) {
		return html("Done", "", "<p>" + escape(message) + "</p><p><a id=\"next\" href=\"" + escape(callback)
				+ "\">Continue</a></p><script>window.location.href = document.getElementById('next').href;</script>");
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
	}

	static String value(Map<String, String> form, String name) {
		return form.getOrDefault(name, "").trim();
	}

	static Map<String, String> parseForm(String body) {
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			form.put(name, value);
		}
		return form;
	}
}
