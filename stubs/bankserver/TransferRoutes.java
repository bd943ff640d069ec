/*
 * Part of the bank server stand-in (see BankServer): transfers between accounts. A checked (test)
 * transfer is answered with what the app confirms: the fee, or a loan's payoff amount; a made one
 * moves the amount between the accounts the bank holds (data/accounts.json) and is kept in the
 * bank's transfer record. Also the user's recipients within the bank and the page that adds one.
 */
package bankserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TransferRoutes {

	public static final String INVALID_AMOUNT = "30101";
	public static final String UNKNOWN_ACCOUNT = "30102";
	public static final String INSUFFICIENT_FUNDS = "30103";

	final Bank bank;
	/** Every transfer made: the request as sent, with the amount moved. */
	public final List<Map<String, Object>> transfers = new ArrayList<>();
	/** Each user's recipients within the bank, by guid. */
	public final Map<String, List<Map<String, Object>>> recipients = new HashMap<>();
	/** Lookup keys of the core banking transfers made, so a repeated key moves nothing again. */
	final Map<String, Map<String, Object>> lookupKeys = new HashMap<>();

	TransferRoutes(Bank bank) {
		this.bank = bank;
	}

	static TransferRoutes register(BankServer server) {
		TransferRoutes routes = new TransferRoutes(server.bank);
		server.post("/transfers", routes::transfer);
		server.post("/epoxy/transfers", (session, request) -> routes.epoxy(session, request, false));
		server.post("/epoxy/transfers/test", (session, request) -> routes.epoxy(session, request, true));
		server.post("/transfers/recipients", routes::recipients);
		server.http.createContext("/transfers/add-recipient", routes::addRecipientPage);
		return routes;
	}

	Bank.Session session(String sessionId) {
		Bank.Session session = bank.sessions.get(sessionId);
		return session != null && session.authenticated ? session : null;
	}

	/** One of the bank's accounts by identifier: the user's own first, then any other's. */
	Map<String, Object> account(Bank.User user, String id) {
		List<Map<String, Object>> own = bank.accounts.get(user.guid);
		for (Map<String, Object> account : own == null ? new ArrayList<Map<String, Object>>() : own) {
			if (String.valueOf(account.get("acctIdentifier")).equals(id)) {
				return account;
			}
		}
		for (List<Map<String, Object>> others : bank.accounts.values()) {
			for (Map<String, Object> account : others) {
				if (String.valueOf(account.get("acctIdentifier")).equals(id)) {
					return recipient(user, id) != null ? account : null;
				}
			}
		}
		return null;
	}

	Map<String, Object> recipient(Bank.User user, String accountId) {
		for (Map<String, Object> recipient : recipients.getOrDefault(user.guid, new ArrayList<>())) {
			if (accountId.equals(recipient.get("accountId"))) {
				return recipient;
			}
		}
		return null;
	}

	static BigDecimal money(Object value) {
		return value == null ? BigDecimal.ZERO : new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP);
	}

	static Bank.Answer error(int status, String code, String message) {
		return new Bank.Answer(status, Bank.error(code, message));
	}

	/**
	 * The app's transfer request. Test types are checked only: status 1065 (1066 for a business
	 * profile) with the fee, or 1045 with the loan's payoff amount for a payoff. Others are made:
	 * status 1005 (1064).
	 */
	Bank.Answer transfer(String sessionId, JsonObject request) {
		Bank.Session session = session(sessionId);
		if (session == null) {
			return error(401, Bank.INVALID_CREDENTIALS, "Please sign in again.");
		}
		boolean business = request.has("fromFICustomerId");
		String type = BankServer.text(request, "transferType");
		boolean test = type == null || type.startsWith("TEST_");
		Map<String, Object> answer = new HashMap<>();
		Object result = move(session.user, BankServer.text(request, "fromAccount"), BankServer.text(request, "toAccount"),
				BankServer.text(request, "amount"), type != null && type.endsWith("PAYOFF"), test, request, answer);
		if (result instanceof Bank.Answer) {
			return (Bank.Answer) result;
		}
		int status = (Integer) result;
		answer.put("transferStatus", status == 1045 ? 1045 : test ? (business ? 1066 : 1065) : (business ? 1064 : 1005));
		return new Bank.Answer(200, answer);
	}

	/** The core banking service's transfer: the same rules, its answer shaped as it answers. */
	Bank.Answer epoxy(String sessionId, JsonObject request, boolean test) {
		Bank.Session session = session(sessionId);
		if (session == null) {
			return error(401, Bank.INVALID_CREDENTIALS, "Please sign in again.");
		}
		String lookupKey = BankServer.text(request, "lookupKey");
		if (!test && lookupKey != null && lookupKeys.containsKey(lookupKey)) {
			return new Bank.Answer(200, lookupKeys.get(lookupKey));
		}
		Map<String, Object> answer = new HashMap<>();
		String from = BankServer.text(request, "fromAccountId");
		String to = BankServer.text(request, "toAccountId");
		boolean payoff = request.has("isPayoff") && request.get("isPayoff").getAsBoolean();
		Object result = move(session.user, from, to, BankServer.text(request, "amount"), payoff, test, request, answer);
		if (result instanceof Bank.Answer) {
			return (Bank.Answer) result;
		}
		answer.put("transferStatus", (Integer) result == 1045 ? 1045 : test ? 1066 : 1064);
		answer.put("fromAccountId", from);
		answer.put("toAccountId", to);
		answer.put("regE", answer.remove("message"));
		Map<String, Object> fromAccount = account(session.user, from);
		Map<String, Object> toAccount = account(session.user, to);
		answer.put("fromAccountBalance", fromAccount.get("currentBalance"));
		answer.put("fromAccountAvailableBalance", fromAccount.get("availableBalance"));
		answer.put("toAccountBalance", toAccount.get("currentBalance"));
		answer.put("toAccountAvailableBalance", toAccount.get("availableBalance"));
		Map<String, Object> body = new HashMap<>();
		body.put("transferResponse", answer);
		if (!test && lookupKey != null) {
			lookupKeys.put(lookupKey, body);
		}
		return new Bank.Answer(200, body);
	}

	/**
	 * Checks a transfer and, unless it is a test, makes it. Returns the error answer, or 1045 when a
	 * payoff's amount is not the loan's payoff amount, else 0; the answer gets the fee, payoff
	 * amount and message.
	 */
	Object move(Bank.User user, String fromId, String toId, String amountText, boolean payoff, boolean test,
			JsonObject request, Map<String, Object> answer) {
		Map<String, Object> from = fromId == null ? null : bank.accounts.getOrDefault(user.guid, new ArrayList<>()).stream()
				.filter(account -> fromId.equals(account.get("acctIdentifier"))).findFirst().orElse(null);
		Map<String, Object> to = toId == null ? null : account(user, toId);
		if (from == null || to == null || from == to) {
			return error(400, UNKNOWN_ACCOUNT, "Choose two different accounts of yours, or a recipient you added.");
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(amountText).setScale(2, RoundingMode.HALF_UP);
		} catch (RuntimeException e) {
			amount = BigDecimal.ZERO;
		}
		boolean loan = "LOAN".equals(to.get("category"));
		BigDecimal payoffAmount = money(to.get("currentBalance"));
		if (payoff && loan) {
			answer.put("toAcctPayOffAmount", payoffAmount.toPlainString());
			if (amount.compareTo(payoffAmount) != 0) {
				return 1045;
			}
		}
		if (amount.signum() <= 0) {
			return error(400, INVALID_AMOUNT, "Enter an amount greater than zero.");
		}
		BigDecimal available = money(from.containsKey("availableBalance") ? from.get("availableBalance") : from.get("currentBalance"));
		if (amount.compareTo(available) > 0) {
			return error(400, INSUFFICIENT_FUNDS, "There are not enough funds in " + fromId + " for this transfer.");
		}
		if (test) {
			return 0;
		}
		from.put("currentBalance", money(from.get("currentBalance")).subtract(amount).toPlainString());
		if (from.containsKey("availableBalance")) {
			from.put("availableBalance", available.subtract(amount).toPlainString());
		}
		BigDecimal sign = loan ? BigDecimal.ONE.negate() : BigDecimal.ONE;
		to.put("currentBalance", money(to.get("currentBalance")).add(amount.multiply(sign)).toPlainString());
		if (to.containsKey("availableBalance")) {
			to.put("availableBalance", money(to.get("availableBalance")).add(amount.multiply(sign)).toPlainString());
		}
		Map<String, Object> made = new HashMap<>();
		for (String name : request.keySet()) {
			made.put(name, BankServer.text(request, name));
		}
		made.put("amountMoved", amount.toPlainString());
		transfers.add(made);
		answer.put("message", "Confirmation number TR" + (1000 + transfers.size()));
		return 0;
	}

	Bank.Answer recipients(String sessionId, JsonObject request) {
		Bank.Session session = session(sessionId);
		if (session == null) {
			return error(401, Bank.INVALID_CREDENTIALS, "Please sign in again.");
		}
		Map<String, Object> body = new HashMap<>();
		body.put("recipients", recipients.getOrDefault(session.user.guid, new ArrayList<>()));
		return new Bank.Answer(200, body);
	}

	/**
	 * The add-recipient page: the app opens it with its session's headers; the form takes another
	 * customer's account and name, and the finished page goes on to cma://addRecipient with the id.
	 */
	void addRecipientPage(HttpExchange exchange) throws IOException {
		Map<String, String> form = null;
		if ("POST".equals(exchange.getRequestMethod())) {
			try (InputStream in = exchange.getRequestBody()) {
				form = WebRoutes.parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		String html;
		synchronized (bank) {
			String sessionId = form != null ? form.get("session") : exchange.getRequestHeaders().getFirst("intuit_sessionId");
			Bank.Session session = session(sessionId);
			if (session == null) {
				html = WebRoutes.done("Please sign in again.", "cma://addRecipient?success=false");
			} else if (form == null) {
				html = recipientForm("", sessionId, "", "");
			} else {
				html = addRecipient(session, sessionId, WebRoutes.value(form, "name"), WebRoutes.value(form, "accountId"));
			}
		}
		byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	String addRecipient(Bank.Session session, String sessionId, String name, String accountId) {
		boolean known = false;
		boolean own = false;
		for (Map.Entry<String, List<Map<String, Object>>> entry : bank.accounts.entrySet()) {
			for (Map<String, Object> account : entry.getValue()) {
				if (accountId.equals(account.get("acctIdentifier"))) {
					known = true;
					own = entry.getKey().equals(session.user.guid);
				}
			}
		}
		if (name.isEmpty() || !known || own) {
			return recipientForm(own ? "That account is one of yours." : "Enter the recipient's name and an account number at this bank.",
					sessionId, name, accountId);
		}
		List<Map<String, Object>> list = recipients.computeIfAbsent(session.user.guid, guid -> new ArrayList<>());
		Map<String, Object> recipient = recipient(session.user, accountId);
		if (recipient == null) {
			recipient = new HashMap<>();
			recipient.put("recipientId", "R" + (1000 + list.size() + 1));
			recipient.put("name", name);
			recipient.put("accountId", accountId);
			list.add(recipient);
		}
		return WebRoutes.done(name + " was added.", "cma://addRecipient?success=true&id=" + recipient.get("recipientId"));
	}

	static String recipientForm(String error, String sessionId, String name, String accountId) {
		return WebRoutes.html("Add a recipient", error,
				"<form method=\"post\" action=\"/transfers/add-recipient\">"
						+ "<input type=\"hidden\" name=\"session\" value=\"" + WebRoutes.escape(sessionId) + "\">"
						+ WebRoutes.field("Recipient's name", "name", "text", name)
						+ WebRoutes.field("Account number", "accountId", "text", accountId)
						+ "<button type=\"submit\">Add</button></form>");
	}
}
