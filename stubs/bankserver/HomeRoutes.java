/*
 * Part of the bank server stand-in (see BankServer): what the signed-in user's home shows. The
 * user's configuration (data/user-configuration.json: the navigation without the entries kept
 * for other users, and the user's own settings), the home page's layout (data/home.json: the
 * title greets the user), the user's accounts as cards, favourites
 * apart from the others (data/accounts.json), and one account's transactions, newest first
 * (data/transactions.json).
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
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
		Map<String, Object> home = new Gson().fromJson(Bank.read(new File(server.dataDir, "home.json")),
				new TypeToken<Map<String, Object>>() { }.getType());
		server.post("/home", (session, request) -> home(bank, home, session));
		JsonObject configuration = new Gson().fromJson(Bank.read(new File(server.dataDir, "user-configuration.json")), JsonObject.class);
		server.post("/user-configuration", (session, request) -> configuration(bank, configuration, session));
		server.post("/accounts/cards", (session, request) -> cards(bank, session));
		server.post("/accounts/transactions",
				(session, request) -> transactions(bank, transactions, session, BankServer.text(request, "accountId")));
	}

	/**
	 * The accounts of the session's user as the user arranged them in account preferences, or null
	 * while the session is not fully signed in.
	 */
	static List<Map<String, Object>> accounts(Bank bank, String sessionId) {
		Bank.Session session = bank.sessions.get(sessionId);
		if (session == null || !session.authenticated) {
			return null;
		}
		List<Map<String, Object>> accounts = bank.accounts.get(session.user.guid);
		return accounts == null ? new ArrayList<>() : SettingsRoutes.shown(accounts);
	}

	/**
	 * The configuration for the session's user: an entry that names its users ("users") is left
	 * out for the others, and so are the references to it; the user's own settings ("forUsers")
	 * replace the common ones.
	 */
	static Bank.Answer configuration(Bank bank, JsonObject configuration, String sessionId) {
		if (accounts(bank, sessionId) == null) {
			return new Bank.Answer(401, Bank.error(Bank.INVALID_CREDENTIALS, "Please sign in again."));
		}
		String guid = bank.sessions.get(sessionId).user.guid;
		JsonObject answer = configuration.deepCopy();
		JsonObject own = answer.remove("forUsers").getAsJsonObject().getAsJsonObject(guid);
		if (own != null) {
			own.entrySet().forEach(setting -> answer.add(setting.getKey(), setting.getValue()));
		}
		JsonObject navigation = answer.getAsJsonObject("navigation");
		List<JsonElement> hidden = new ArrayList<>();
		JsonArray items = new JsonArray();
		for (JsonElement item : navigation.getAsJsonArray("items")) {
			JsonObject entry = item.getAsJsonObject();
			if (entry.has("users") && !entry.getAsJsonArray("users").contains(new JsonPrimitive(guid))) {
				hidden.add(entry.has("guid") ? entry.get("guid") : entry.get("id"));
			} else {
				items.add(entry);
			}
		}
		navigation.add("items", items);
		for (JsonElement item : items) {
			if (item.getAsJsonObject().has("itemIds")) {
				hidden.forEach(item.getAsJsonObject().getAsJsonArray("itemIds")::remove);
			}
		}
		for (JsonElement widget : navigation.getAsJsonArray("widgets")) {
			for (JsonElement section : widget.getAsJsonObject().getAsJsonArray("sections")) {
				hidden.forEach(section.getAsJsonObject().getAsJsonArray("itemIds")::remove);
			}
		}
		return new Bank.Answer(200, answer);
	}

	static Bank.Answer home(Bank bank, Map<String, Object> home, String sessionId) {
		if (accounts(bank, sessionId) == null) {
			return new Bank.Answer(401, Bank.error(Bank.INVALID_CREDENTIALS, "Please sign in again."));
		}
		Map<String, Object> body = new HashMap<>(home);
		body.put("title", String.format(String.valueOf(home.get("title")), bank.sessions.get(sessionId).user.userId));
		return new Bank.Answer(200, body);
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
			card.put("cardNumber", account.get("cardNumber"));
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
