/*
 * Part of the bank server stand-in (see BankServer): what the signed-in user's home shows. The
 * user's accounts as cards, favourites apart from the others (data/accounts.json), and one
 * account's transactions, newest first (data/transactions.json).
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HomeRoutes {

	private HomeRoutes() {
	}

	public static void register(BankServer server) throws IOException {
		Bank bank = server.bank;
		Map<String, List<Map<String, Object>>> transactions = new Gson().fromJson(
				Bank.read(new File(server.dataDir, "transactions.json")),
				new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
		server.post("/accounts/cards", (session, request) -> cards(bank, session));
		server.post("/accounts/transactions",
				(session, request) -> transactions(bank, transactions, session, BankServer.text(request, "accountId")));
	}

	/** The accounts of the session's user, or null while the session is not fully signed in. */
	static List<Map<String, Object>> accounts(Bank bank, String sessionId) {
		Bank.Session session = bank.sessions.get(sessionId);
		if (session == null || !session.authenticated) {
			return null;
		}
		List<Map<String, Object>> accounts = bank.accounts.get(session.user.guid);
		return accounts == null ? new ArrayList<>() : accounts;
	}

	static Bank.Answer cards(Bank bank, String sessionId) {
		List<Map<String, Object>> accounts = accounts(bank, sessionId);
		if (accounts == null) {
			return new Bank.Answer(401, Bank.error(Bank.INVALID_CREDENTIALS, "Please sign in again."));
		}
		List<Map<String, Object>> favorites = new ArrayList<>();
		List<Map<String, Object>> others = new ArrayList<>();
		for (Map<String, Object> account : accounts) {
			Map<String, Object> card = new HashMap<>();
			card.put("accountId", account.get("accountId"));
			card.put("accountName", account.get("acctIdentifier"));
			card.put("category", account.get("category"));
			card.put("availableBalance", account.get("availableBalance"));
			card.put("currentBalance", account.get("currentBalance"));
			(Boolean.TRUE.equals(account.get("favorite")) ? favorites : others).add(card);
		}
		Map<String, Object> body = new HashMap<>();
		body.put("favorites", favorites);
		body.put("otherAccounts", others);
		return new Bank.Answer(200, body);
	}

	static Bank.Answer transactions(Bank bank, Map<String, List<Map<String, Object>>> transactions, String sessionId,
			String accountId) {
		List<Map<String, Object>> accounts = accounts(bank, sessionId);
		if (accounts == null) {
			return new Bank.Answer(401, Bank.error(Bank.INVALID_CREDENTIALS, "Please sign in again."));
		}
		boolean own = false;
		for (Map<String, Object> account : accounts) {
			own |= account.get("accountId") != null && account.get("accountId").equals(accountId);
		}
		if (!own) {
			return new Bank.Answer(404, Bank.error("25130", "This account is not available."));
		}
		List<Map<String, Object>> list = new ArrayList<>(transactions.getOrDefault(accountId, new ArrayList<>()));
		list.sort(Comparator.comparing((Map<String, Object> t) -> String.valueOf(t.get("date"))).reversed());
		Map<String, Object> body = new HashMap<>();
		body.put("accountId", accountId);
		body.put("transactions", list);
		return new Bank.Answer(200, body);
	}
}
