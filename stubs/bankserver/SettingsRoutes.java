/*
 * Part of the bank server stand-in (see BankServer): what the signed-in user sets up. Account
 * preferences (each account's nickname, whether it is shown, its place in the order), kept on the
 * bank's accounts and applied to the accounts the bank answers with; the user's profile; the
 * alerts the user subscribes to, and the users a business user manages with their access
 * (data/settings.json); the conditions a user accepts after sign-in (data/users.json).
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SettingsRoutes {

	/** The settings the stand-in holds beside its users (data/settings.json). */
	public static final class Data {
		public int nicknameMaxLength;
		/** By business user guid: the users it manages, each with its access by account id. */
		public Map<String, List<Map<String, Object>>> users;
		/** The kinds of alert the bank sends: id and label. */
		public List<Map<String, String>> alertTypes;
		/** By user guid: the alerts subscribed to, each with its id, type and account id. */
		public Map<String, List<Map<String, String>>> alerts;
		public int nextAlert;
	}

	private SettingsRoutes() {
	}

	public static void register(BankServer server) throws IOException {
		Bank bank = server.bank;
		Data data = new Gson().fromJson(Bank.read(new File(server.dataDir, "settings.json")), Data.class);
		server.post("/account-preferences/configuration", (session, request) -> {
			Map<String, Object> body = new HashMap<>();
			body.put("nicknameMaxLength", data.nicknameMaxLength);
			return signedIn(bank, session) == null ? refused() : new Bank.Answer(200, body);
		});
		server.post("/account-preferences", (session, request) -> preferences(bank, session));
		server.post("/account-preferences/nickname", (session, request) -> update(bank, session, request, "nicknameUpdates", (account, update, all) -> {
			String nickname = BankServer.text(update, "nickname") == null ? "" : BankServer.text(update, "nickname").trim();
			if (nickname.length() > data.nicknameMaxLength) {
				return "A nickname can be at most " + data.nicknameMaxLength + " characters.";
			}
			account.put("nickname", nickname.isEmpty() ? null : nickname);
			return null;
		}));
		server.post("/account-preferences/visibility", (session, request) -> update(bank, session, request, "visibilityUpdates", (account, update, all) -> {
			boolean visible = update.get("visible").getAsBoolean();
			long shown = all.stream().filter(a -> a != account && !Boolean.TRUE.equals(a.get("hidden"))).count();
			if (!visible && shown == 0) {
				return "At least one account must stay shown.";
			}
			account.put("hidden", !visible);
			return null;
		}));
		server.post("/account-preferences/sort-order", (session, request) -> update(bank, session, request, "sortOrderUpdates", (account, update, all) -> {
			account.put("sortOrder", update.get("sortOrder").getAsInt());
			return null;
		}));
		server.post("/user-access", (session, request) -> userAccess(bank, data, session));
		server.post("/alerts", (session, request) -> alerts(bank, data, session));
		server.post("/alerts/subscribe", (session, request) -> {
			List<Map<String, Object>> accounts = signedIn(bank, session);
			if (accounts == null) {
				return refused();
			}
			String type = BankServer.text(request, "type");
			String accountId = BankServer.text(request, "accountId");
			List<Map<String, String>> mine = data.alerts.computeIfAbsent(bank.sessions.get(session).user.guid, g -> new ArrayList<>());
			if (label(data.alertTypes, type) == null || accounts.stream().noneMatch(a -> accountId != null && accountId.equals(a.get("accountId")))) {
				return new Bank.Answer(400, Bank.error("25132", "This alert is not available."));
			}
			if (mine.stream().anyMatch(a -> type.equals(a.get("type")) && accountId.equals(a.get("accountId")))) {
				return new Bank.Answer(400, Bank.error("25133", "You already have this alert."));
			}
			Map<String, String> alert = new HashMap<>();
			alert.put("id", "alert-" + (++data.nextAlert));
			alert.put("type", type);
			alert.put("accountId", accountId);
			mine.add(alert);
			return new Bank.Answer(200, new HashMap<String, Object>());
		});
		server.post("/alerts/unsubscribe", (session, request) -> {
			if (signedIn(bank, session) == null) {
				return refused();
			}
			String id = BankServer.text(request, "subscriptionId");
			List<Map<String, String>> mine = data.alerts.getOrDefault(bank.sessions.get(session).user.guid, new ArrayList<>());
			return mine.removeIf(a -> a.get("id").equals(id)) ? new Bank.Answer(200, new HashMap<String, Object>())
					: new Bank.Answer(404, Bank.error("25134", "There is no such alert."));
		});
		server.post("/profile", (session, request) -> signedIn(bank, session) == null ? refused() : profile(bank.sessions.get(session).user));
		server.post("/profile/update", (session, request) -> {
			if (signedIn(bank, session) == null) {
				return refused();
			}
			Bank.User user = bank.sessions.get(session).user;
			JsonObject changes = request.has("changes") ? request.getAsJsonObject("changes") : new JsonObject();
			String userName = BankServer.text(changes, "updatedUsername");
			String problem = userName == null ? null : new WebRoutes(bank).userIdProblem(userName, user);
			if (problem != null) {
				return new Bank.Answer(400, Bank.error("25135", problem));
			}
			if (userName != null) {
				user.userId = userName;
			}
			if (BankServer.text(changes, "updatedEmail") != null) {
				user.email = BankServer.text(changes, "updatedEmail");
			}
			return profile(user);
		});
		server.post("/post-login-conditions/accept", (session, request) -> {
			Bank.Session signedIn = bank.sessions.get(session);
			String id = BankServer.text(request, "conditionId");
			if (signedIn == null || !signedIn.authenticated || signedIn.user.conditions == null
					|| !signedIn.user.conditions.removeIf(c -> c.get("id").equals(id))) {
				return new Bank.Answer(404, Bank.error("25140", "There is no such condition to accept."));
			}
			return new Bank.Answer(200, new HashMap<String, Object>());
		});
	}

	static Bank.Answer profile(Bank.User user) {
		Map<String, Object> body = new HashMap<>();
		body.put("userName", user.userId);
		body.put("email", user.email);
		return new Bank.Answer(200, body);
	}

	static String label(List<Map<String, String>> types, String id) {
		for (Map<String, String> type : types) {
			if (type.get("id").equals(id)) {
				return type.get("label");
			}
		}
		return null;
	}

	/** The user's alerts, each named by its kind and account; the kinds and the accounts to pick from. */
	static Bank.Answer alerts(Bank bank, Data data, String sessionId) {
		List<Map<String, Object>> accounts = signedIn(bank, sessionId);
		if (accounts == null) {
			return refused();
		}
		List<Map<String, String>> subscriptions = new ArrayList<>();
		for (Map<String, String> alert : data.alerts.getOrDefault(bank.sessions.get(sessionId).user.guid, new ArrayList<>())) {
			for (Map<String, Object> account : accounts) {
				if (alert.get("accountId").equals(account.get("accountId"))) {
					subscriptions.add(item(alert.get("id"), label(data.alertTypes, alert.get("type")) + " · " + account.get("acctIdentifier")));
				}
			}
		}
		List<Map<String, String>> choices = new ArrayList<>();
		for (Map<String, Object> account : ordered(accounts)) {
			choices.add(item(String.valueOf(account.get("accountId")), String.valueOf(account.get("acctIdentifier"))));
		}
		Map<String, Object> body = new HashMap<>();
		body.put("subscriptions", subscriptions);
		body.put("types", data.alertTypes);
		body.put("accounts", choices);
		return new Bank.Answer(200, body);
	}

	static Map<String, String> item(String id, String label) {
		Map<String, String> item = new HashMap<>();
		item.put("id", id);
		item.put("label", label);
		return item;
	}

	/** One account's change: null when made, else why the bank refuses it. */
	interface Change {
		String apply(Map<String, Object> account, JsonObject update, List<Map<String, Object>> all);
	}

	/** The accounts of a fully signed-in session's user, or null. */
	static List<Map<String, Object>> signedIn(Bank bank, String sessionId) {
		Bank.Session session = bank.sessions.get(sessionId);
		if (session == null || !session.authenticated) {
			return null;
		}
		return bank.accounts.computeIfAbsent(session.user.guid, guid -> new ArrayList<>());
	}

	static Bank.Answer refused() {
		return new Bank.Answer(401, Bank.error(Bank.INVALID_CREDENTIALS, "Please sign in again."));
	}

	/** The accounts as the user arranged them: the shown ones, in their order, by their nicknames. */
	public static List<Map<String, Object>> shown(List<Map<String, Object>> accounts) {
		List<Map<String, Object>> shown = new ArrayList<>();
		for (Map<String, Object> account : ordered(accounts)) {
			if (!Boolean.TRUE.equals(account.get("hidden"))) {
				Map<String, Object> copy = new HashMap<>(account);
				if (account.get("nickname") != null) {
					copy.put("acctIdentifier", account.get("nickname"));
				}
				shown.add(copy);
			}
		}
		return shown;
	}

	/** The accounts by their place in the order; one never moved keeps its place in the data. */
	static List<Map<String, Object>> ordered(List<Map<String, Object>> accounts) {
		List<Map<String, Object>> ordered = new ArrayList<>(accounts);
		ordered.sort(Comparator.comparingDouble(a -> sortOrder(accounts, a)));
		return ordered;
	}

	static double sortOrder(List<Map<String, Object>> accounts, Map<String, Object> account) {
		Object order = account.get("sortOrder");
		return order instanceof Number ? ((Number) order).doubleValue() : accounts.indexOf(account) + 1;
	}

	static Bank.Answer preferences(Bank bank, String sessionId) {
		List<Map<String, Object>> accounts = signedIn(bank, sessionId);
		if (accounts == null) {
			return refused();
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> account : ordered(accounts)) {
			Map<String, Object> preference = new HashMap<>();
			preference.put("accountId", account.get("accountId"));
			preference.put("displayName", account.get("acctIdentifier"));
			preference.put("nickname", account.get("nickname"));
			preference.put("visible", !Boolean.TRUE.equals(account.get("hidden")));
			preference.put("sortOrder", (int) sortOrder(accounts, account));
			list.add(preference);
		}
		Map<String, Object> body = new HashMap<>();
		body.put("accountPreferences", list);
		return new Bank.Answer(200, body);
	}

	/** Applies each listed change to the user's own account; one refused change refuses them all. */
	static Bank.Answer update(Bank bank, String sessionId, JsonObject request, String listName, Change change) {
		List<Map<String, Object>> accounts = signedIn(bank, sessionId);
		if (accounts == null) {
			return refused();
		}
		JsonObject preferences = request.has("preferences") ? request.getAsJsonObject("preferences") : new JsonObject();
		List<Map<String, Object>> before = new ArrayList<>();
		for (Map<String, Object> account : accounts) {
			before.add(new HashMap<>(account));
		}
		for (JsonElement element : preferences.has(listName) ? preferences.getAsJsonArray(listName) : new com.google.gson.JsonArray()) {
			JsonObject update = element.getAsJsonObject();
			Map<String, Object> account = null;
			for (Map<String, Object> candidate : accounts) {
				if (candidate.get("accountId") != null && candidate.get("accountId").equals(BankServer.text(update, "accountId"))) {
					account = candidate;
				}
			}
			String refusal = account == null ? "This account is not available." : change.apply(account, update, accounts);
			if (refusal != null) {
				for (int i = 0; i < accounts.size(); i++) {
					accounts.get(i).clear();
					accounts.get(i).putAll(before.get(i));
				}
				return new Bank.Answer(400, Bank.error("25131", refusal));
			}
		}
		return new Bank.Answer(200, new HashMap<String, Object>());
	}

	/** The users the session's user manages, each with a line per account it may use. */
	static Bank.Answer userAccess(Bank bank, Data data, String sessionId) {
		List<Map<String, Object>> accounts = signedIn(bank, sessionId);
		if (accounts == null) {
			return refused();
		}
		List<Map<String, Object>> users = new ArrayList<>();
		List<Map<String, Object>> managed = data.users.get(bank.sessions.get(sessionId).user.guid);
		for (Map<String, Object> user : managed == null ? new ArrayList<Map<String, Object>>() : managed) {
			Map<String, List<String>> byAccount = new Gson().fromJson(new Gson().toJson(user.get("access")),
					new TypeToken<Map<String, List<String>>>() { }.getType());
			List<String> access = new ArrayList<>();
			for (Map<String, Object> account : ordered(accounts)) {
				List<String> rights = byAccount == null ? null : byAccount.get(String.valueOf(account.get("accountId")));
				if (rights != null && !rights.isEmpty()) {
					access.add(account.get("acctIdentifier") + ": " + String.join(", ", rights));
				}
			}
			Map<String, Object> answer = new HashMap<>();
			answer.put("userId", user.get("userId"));
			answer.put("name", user.get("name"));
			answer.put("status", user.get("status"));
			answer.put("access", access);
			users.add(answer);
		}
		Map<String, Object> body = new HashMap<>();
		body.put("users", users);
		return new Bank.Answer(200, body);
	}
}
