/*
 * Part of the bank server stand-in (see BankServer): the page behind an SSO entry of the navigation,
 * which asks a signed-in user to confirm who they are (step-up authentication) before the bank's
 * single sign-on goes on. The app opens it in its web view with the session's headers; the user
 * gives the password again, the bank checks it against the session's user and marks the session
 * stepped up, and the finished page navigates to the app's callback (cma://step-up/success).
 */
package bankserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class StepUpRoutes {

	final Bank bank;
	final WebRoutes web;
	/** Open step-up pages: ticket to the session id the app sent when it opened the page. */
	final Map<String, String> tickets = new HashMap<>();

	StepUpRoutes(Bank bank) {
		this.bank = bank;
		this.web = new WebRoutes(bank);
	}

	static void register(BankServer server) {
		StepUpRoutes routes = new StepUpRoutes(server.bank);
		server.http.createContext("/sso/step-up", routes::serve);
	}

	void serve(HttpExchange exchange) throws IOException {
		String sessionId = exchange.getRequestHeaders().getFirst("intuit_sessionId");
		web.serve(exchange, form -> form == null ? open(sessionId) : confirm(form));
	}

	String open(String sessionId) {
		Bank.Session session = bank.sessions.get(sessionId);
		if (session == null || !session.authenticated) {
			return WebRoutes.html("Confirm it's you", "Please sign in again.", "");
		}
		String ticket = Long.toHexString(web.random.nextLong()) + Long.toHexString(web.random.nextLong());
		tickets.put(ticket, sessionId);
		return form(ticket, "");
	}

	String confirm(Map<String, String> form) {
		String ticket = WebRoutes.value(form, "ticket");
		Bank.Session session = bank.sessions.get(tickets.get(ticket));
		if (session == null) {
			return WebRoutes.html("Confirm it's you", "Please sign in again.", "");
		}
		if (!session.user.password.equals(form.getOrDefault("password", ""))) {
			return form(ticket, "The password is not correct.");
		}
		tickets.remove(ticket);
		session.steppedUp = true;
		return WebRoutes.done("Thank you, " + session.user.userId + ".", "cma://step-up/success");
	}

	static String form(String ticket, String error) {
		return WebRoutes.html("Confirm it's you", error,
				"<form method=\"post\" action=\"/sso/step-up\">"
						+ "<input type=\"hidden\" name=\"ticket\" value=\"" + ticket + "\">"
						+ WebRoutes.field("Password", "password", "password", "")
						+ "<button type=\"submit\">Continue</button></form>");
	}
}
