/*
 * Part of the bank server stand-in (see BankServer): the bank's side of receipts. It links each user
 * to an account with the receipts service (data/receipts.json), issues that service's access tokens
 * to the signed-in user (a new one replaces the one the app gives back) and keeps the receipts the
 * user captured.
 */
package bankserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ReceiptsRoutes {

	public static final class Data {
		/** By user guid: the user's account id with the receipts service. */
		public Map<String, String> accounts;
	}

	/** Access tokens issued, to the guid of their user. */
	public final Map<String, String> tokens = new HashMap<>();
	/** Receipt ids captured, by user guid. */
	public final Map<String, List<String>> captured = new HashMap<>();

	private ReceiptsRoutes() {
	}

	public static ReceiptsRoutes register(BankServer server) throws IOException {
		Bank bank = server.bank;
		Data data = new Gson().fromJson(Bank.read(new File(server.dataDir, "receipts.json")), Data.class);
		ReceiptsRoutes routes = new ReceiptsRoutes();
		server.post("/receipts/integration-user", (session, request) -> {
			Bank.User user = user(bank, session);
			if (user == null) {
				return SettingsRoutes.refused();
			}
			String account = data.accounts.get(user.guid);
			if (account == null) {
				return new Bank.Answer(404, Bank.error("25150", "Receipts are not set up for this user."));
			}
			Map<String, Object> body = new HashMap<>();
			body.put("integrationUserInternalId", account);
			return new Bank.Answer(200, body);
		});
		server.post("/receipts/token", (session, request) -> {
			Bank.User user = user(bank, session);
			if (user == null || !data.accounts.containsKey(user.guid)) {
				return SettingsRoutes.refused();
			}
			String expired = BankServer.text(request, "expiredToken");
			if (expired != null && user.guid.equals(routes.tokens.get(expired))) {
				routes.tokens.remove(expired);
			}
			String token = UUID.randomUUID().toString();
			routes.tokens.put(token, user.guid);
			Map<String, Object> body = new HashMap<>();
			body.put("accessToken", token);
			return new Bank.Answer(200, body);
		});
		server.post("/receipts/log", (session, request) -> {
			Bank.User user = user(bank, session);
			String receiptId = BankServer.text(request, "receiptId");
			if (user == null || receiptId == null) {
				return SettingsRoutes.refused();
			}
			routes.captured.computeIfAbsent(user.guid, guid -> new ArrayList<>()).add(receiptId);
			return new Bank.Answer(200, new HashMap<String, Object>());
		});
		return routes;
	}

	/** The fully signed-in session's user, or null. */
	static Bank.User user(Bank bank, String sessionId) {
		Bank.Session session = bank.sessions.get(sessionId);
		return session == null || !session.authenticated ? null : session.user;
	}
}
