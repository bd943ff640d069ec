/*
 * Part of the bank server stand-in (see BankServer): sending money to people (P2P) from the user's
 * deposit accounts (data/p2p.json: the delivery speeds and their fees, the email limit, who answers
 * questions, and each
 * user's registration, contacts and second-factor code; a user not listed is not registered yet).
 * Registering enrols an eligible user; a payment
 * asks for the second-factor code first, then lowers the account's balance by the amount and fee.
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class P2PRoutes {

	public static final String NOT_REGISTERED = "30301";
	public static final String SECOND_FACTOR_REQUIRED = "30302";
	public static final String SECOND_FACTOR_WRONG = "30303";
	public static final String NOT_ELIGIBLE = "30304";

	public static final class Data {
		public String emailLimit;
		public Map<String, Object> fiData;
		public List<Map<String, Object>> deliverySpeeds;
		public Map<String, Map<String, Object>> users;
	}

	/** Every payment sent: the request as sent, with the fee. */
	public final List<Map<String, Object>> payments = new ArrayList<>();
	final Data data;
	final Bank bank;

	P2PRoutes(Bank bank, Data data) {
		this.bank = bank;
		this.data = data;
	}

	static P2PRoutes register(BankServer server) throws IOException {
		P2PRoutes routes = new P2PRoutes(server.bank,
				new Gson().fromJson(Bank.read(new File(server.dataDir, "p2p.json")), Data.class));
		server.post("/p2p", routes::status);
		server.post("/p2p/register", routes::enrol);
		server.post("/p2p/send", routes::send);
		return routes;
	}

	/** The signed-in user's P2P profile; a user the service does not know yet is not registered, with no contacts. */
	Map<String, Object> profile(String sessionId) {
		Bank.User user = ApprovalRoutes.user(bank, sessionId);
		return user == null ? null : data.users.computeIfAbsent(user.guid,
				guid -> new HashMap<>(Map.of("registered", false, "contacts", new ArrayList<>())));
	}

	List<Map<String, Object>> accounts(String sessionId) {
		List<Map<String, Object>> deposits = new ArrayList<>();
		for (Map<String, Object> account : bank.accounts.getOrDefault(ApprovalRoutes.user(bank, sessionId).guid, new ArrayList<>())) {
			if ("DEPOSIT".equals(account.get("category"))) {
				Map<String, Object> shown = new HashMap<>();
				shown.put("accountId", account.get("acctIdentifier"));
				shown.put("availableBalance", account.get("availableBalance"));
				deposits.add(shown);
			}
		}
		return deposits;
	}

	/** The user's P2P profile: registered or not, and what a payment may be made with. */
	Bank.Answer status(String sessionId, JsonObject request) {
		Map<String, Object> profile = profile(sessionId);
		if (profile == null) {
			return TransferRoutes.error(401, Bank.INVALID_CREDENTIALS, "Please sign in again.");
		}
		Map<String, Object> body = new HashMap<>();
		body.put("registered", profile.get("registered"));
		body.put("contacts", profile.get("contacts"));
		body.put("accounts", accounts(sessionId));
		body.put("deliverySpeeds", data.deliverySpeeds);
		body.put("emailLimit", data.emailLimit);
		body.put("fiData", data.fiData);
		return new Bank.Answer(200, body);
	}

	Bank.Answer enrol(String sessionId, JsonObject request) {
		Map<String, Object> profile = profile(sessionId);
		if (profile == null) {
			return TransferRoutes.error(401, Bank.INVALID_CREDENTIALS, "Please sign in again.");
		}
		if (Boolean.FALSE.equals(profile.get("eligible"))) {
			return TransferRoutes.error(400, NOT_ELIGIBLE, "Sending money to people is not available for your account. Please call us.");
		}
		profile.put("registered", true);
		return status(sessionId, request);
	}

	Bank.Answer send(String sessionId, JsonObject request) {
		Map<String, Object> profile = profile(sessionId);
		if (profile == null) {
			return TransferRoutes.error(401, Bank.INVALID_CREDENTIALS, "Please sign in again.");
		}
		if (!Boolean.TRUE.equals(profile.get("registered"))) {
			return TransferRoutes.error(400, NOT_REGISTERED, "Register to send money to people first.");
		}
		String token = BankServer.text(request, "secondFactorToken");
		if (token == null) {
			return TransferRoutes.error(400, SECOND_FACTOR_REQUIRED, "Enter the code we sent to your email.");
		}
		if (!token.equals(profile.get("secondFactorCode"))) {
			return TransferRoutes.error(400, SECOND_FACTOR_WRONG, "That code is not correct.");
		}
		String accountId = BankServer.text(request, "accountId");
		Map<String, Object> account = null;
		for (Map<String, Object> each : bank.accounts.getOrDefault(ApprovalRoutes.user(bank, sessionId).guid, new ArrayList<>())) {
			if ("DEPOSIT".equals(each.get("category")) && each.get("acctIdentifier").equals(accountId)) {
				account = each;
			}
		}
		Map<String, Object> contact = null;
		for (Object each : (List<?>) profile.get("contacts")) {
			if (((Map<?, ?>) each).get("token").equals(BankServer.text(request, "contactToken"))) {
				contact = (Map<String, Object>) each;
			}
		}
		BigDecimal fee = null;
		for (Map<String, Object> speed : data.deliverySpeeds) {
			if (speed.get("deliverySpeed").equals(BankServer.text(request, "deliverySpeed"))) {
				fee = TransferRoutes.money(speed.get("fee"));
			}
		}
		BigDecimal amount = TransferRoutes.money(BankServer.text(request, "amount"));
		if (account == null || contact == null || fee == null) {
			return TransferRoutes.error(400, TransferRoutes.UNKNOWN_ACCOUNT, "Choose one of your accounts, a contact and a delivery speed.");
		}
		if (amount.signum() <= 0) {
			return TransferRoutes.error(400, TransferRoutes.INVALID_AMOUNT, "Enter an amount greater than zero.");
		}
		if ("EMAIL_TOKEN".equals(contact.get("type")) && amount.compareTo(TransferRoutes.money(data.emailLimit)) > 0) {
			return TransferRoutes.error(400, TransferRoutes.INVALID_AMOUNT, "You can send at most $" + data.emailLimit + " to an email address.");
		}
		BigDecimal total = amount.add(fee);
		if (total.compareTo(TransferRoutes.money(account.get("availableBalance"))) > 0) {
			return TransferRoutes.error(400, TransferRoutes.INSUFFICIENT_FUNDS, "There are not enough funds in " + accountId + ".");
		}
		account.put("currentBalance", TransferRoutes.money(account.get("currentBalance")).subtract(total).toPlainString());
		account.put("availableBalance", TransferRoutes.money(account.get("availableBalance")).subtract(total).toPlainString());
		Map<String, Object> sent = new HashMap<>();
		for (String name : request.keySet()) {
			sent.put(name, BankServer.text(request, name));
		}
		sent.put("fee", fee.toPlainString());
		payments.add(sent);
		Map<String, Object> body = new HashMap<>();
		body.put("confirmationNumber", "P" + (3000 + payments.size()));
		body.put("amount", amount.toPlainString());
		body.put("fee", fee.toPlainString());
		body.put("recipient", contact.get("name"));
		return new Bank.Answer(200, body);
	}
}
