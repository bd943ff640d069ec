/*
 * Part of the bank server stand-in (see BankServer): the quick balance gateway, under
 * /quickbalance (the app's apigee_base_url). It issues a quick balance token to the app (its apikey
 * is the application token of data/user-configuration.json) on a device the bank gave client
 * credentials to (the consumer key in the signed Authorization header must be one of the user's), and with that token answers the user's accounts and balances before sign-in (for
 * the login screen, the widget and the watch), the order and choice of quick balance accounts the
 * user saves, and one account's transactions (data/accounts.json, data/transactions.json).
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QuickBalanceRoutes {

	private static final Pattern USER_PATH = Pattern.compile(
			"/quickbalance/v1/fis/[^/]+/users/([^/]+)/accounts(/complete|/order|/([^/]+)/transactions)?");
	private static final Pattern CONSUMER_KEY = Pattern.compile("oauth_consumer_key=\"([^\"]*)\"");

	/** The quick balance tokens issued, with the guid of the user each one reads. */
	private final Map<String, String> tokens = new HashMap<>();
	private final Bank bank;
	private final Map<String, List<Map<String, Object>>> transactions;
	private final String applicationToken;

	private QuickBalanceRoutes(Bank bank, Map<String, List<Map<String, Object>>> transactions, String applicationToken) {
		this.bank = bank;
		this.transactions = transactions;
		this.applicationToken = applicationToken;
	}

	public static void register(BankServer server) throws IOException {
		QuickBalanceRoutes routes = new QuickBalanceRoutes(server.bank, new Gson().fromJson(
				Bank.read(new File(server.dataDir, "transactions.json")),
				new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType()),
				new Gson().fromJson(Bank.read(new File(server.dataDir, "user-configuration.json")), JsonObject.class)
						.getAsJsonObject("apigeeConfiguration").get("applicationToken").getAsString());
		server.http.createContext("/quickbalance/", exchange -> {
			Bank.Answer answer;
			try (InputStream in = exchange.getRequestBody()) {
				String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				synchronized (server.bank) {
					answer = routes.answer(exchange, body);
				}
			}
			BankServer.send(exchange, answer.status, new Gson().toJson(answer.body));
		});
	}

	Bank.Answer answer(HttpExchange exchange, String body) {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		if ("/quickbalance/oauth2/v1/token".equals(path) && "POST".equals(method)) {
			if (!applicationToken.equals(exchange.getRequestHeaders().getFirst("apikey"))) {
				return new Bank.Answer(401, Bank.error("401", "The app is not known to the quick balance gateway."));
			}
			return token(exchange.getRequestHeaders().getFirst("guid"), exchange.getRequestHeaders().getFirst("Authorization"));
		}
		Matcher matcher = USER_PATH.matcher(path);
		if (!matcher.matches()) {
			return new Bank.Answer(404, Bank.error("404", "Not found."));
		}
		String guid = matcher.group(1);
		String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
		if (!guid.equals(tokens.get(authorization.replaceFirst("^Bearer ", "")))) {
			return new Bank.Answer(401, Bank.error("401", "The quick balance token is not valid for this user."));
		}
		List<Map<String, Object>> accounts = bank.accounts.computeIfAbsent(guid, g -> new ArrayList<>());
		String part = matcher.group(2);
		if (part == null && "GET".equals(method)) {
			return accounts(accounts, false);
		} else if ("/complete".equals(part) && "GET".equals(method)) {
			String query = String.valueOf(exchange.getRequestURI().getQuery());
			return accounts(accounts, query.contains("includeDisabled=true"));
		} else if ("/order".equals(part) && "PUT".equals(method)) {
			return saveOrder(accounts, new Gson().fromJson(body, JsonObject.class));
		} else if (matcher.group(3) != null && "GET".equals(method)) {
			return transactions(accounts, matcher.group(3));
		}
		return new Bank.Answer(405, Bank.error("405", "Not allowed."));
	}

	/** A token for the user with this guid, when the request is signed with one of the user's consumer keys. */
	Bank.Answer token(String guid, String authorization) {
		Matcher key = CONSUMER_KEY.matcher(String.valueOf(authorization));
		for (Bank.User user : bank.users) {
			if (user.guid.equals(guid) && key.find() && user.consumerKeys != null && user.consumerKeys.containsKey(key.group(1))) {
				String token = UUID.randomUUID().toString();
				tokens.put(token, guid);
				Map<String, Object> body = new HashMap<>();
				body.put("access_token", token);
				body.put("token_type", "Bearer");
				body.put("expires_in", 3600);
				return new Bank.Answer(200, body);
			}
		}
		return new Bank.Answer(401, Bank.error("401", "This device may not read quick balances for the user."));
	}

	/** The user's accounts in the quick balance order; the ones turned off only when asked for. */
	static Bank.Answer accounts(List<Map<String, Object>> accounts, boolean includeDisabled) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> account : ordered(accounts)) {
			boolean enabled = !Boolean.FALSE.equals(account.get("qbEnabled"));
			if (enabled || includeDisabled) {
				Map<String, Object> balance = new HashMap<>();
				balance.put("accountId", account.get("accountId"));
				balance.put("accountName", account.get("nickname") != null ? account.get("nickname") : account.get("acctIdentifier"));
				balance.put("category", account.get("category"));
				balance.put("balance", money(account.get("availableBalance") != null ? account.get("availableBalance") : account.get("currentBalance")));
				balance.put("enabled", enabled);
				list.add(balance);
			}
		}
		Map<String, Object> body = new HashMap<>();
		body.put("accounts", list);
		return new Bank.Answer(200, body);
	}

	/** Keeps the order of the accounts sent, and whether each is on; every account sent must be the user's. */
	static Bank.Answer saveOrder(List<Map<String, Object>> accounts, JsonObject request) {
		if (request == null || !request.has("accounts") || !request.get("accounts").isJsonArray()) {
			return new Bank.Answer(400, Bank.error("400", "The order lists no accounts."));
		}
		List<Map<String, Object>> sent = new ArrayList<>();
		for (JsonElement item : request.getAsJsonArray("accounts")) {
			Map<String, Object> account = find(accounts, BankServer.text(item.getAsJsonObject(), "accountId"));
			if (account == null) {
				return new Bank.Answer(400, Bank.error("400", "The order names an account that is not the user's."));
			}
			sent.add(account);
		}
		for (int i = 0; i < sent.size(); i++) {
			JsonObject item = request.getAsJsonArray("accounts").get(i).getAsJsonObject();
			sent.get(i).put("qbOrder", i);
			sent.get(i).put("qbEnabled", !item.has("enabled") || item.get("enabled").getAsBoolean());
		}
		return new Bank.Answer(200, new HashMap<String, Object>());
	}

	/** One of the user's accounts' transactions, newest first. */
	Bank.Answer transactions(List<Map<String, Object>> accounts, String accountId) {
		if (find(accounts, accountId) == null) {
			return new Bank.Answer(404, Bank.error("404", "This account is not available."));
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> transaction : transactions.getOrDefault(accountId, new ArrayList<>())) {
			Map<String, Object> copy = new HashMap<>(transaction);
			copy.put("amount", money(transaction.get("amount")));
			list.add(copy);
		}
		list.sort(Comparator.comparing((Map<String, Object> t) -> String.valueOf(t.get("date"))).reversed());
		Map<String, Object> body = new HashMap<>();
		body.put("accountId", accountId);
		body.put("transactions", list);
		return new Bank.Answer(200, body);
	}

	/** The accounts by their place in the quick balance order; one never placed keeps its place in the data. */
	static List<Map<String, Object>> ordered(List<Map<String, Object>> accounts) {
		List<Map<String, Object>> ordered = new ArrayList<>(accounts);
		ordered.sort(Comparator.comparingDouble(a -> a.get("qbOrder") instanceof Number
				? ((Number) a.get("qbOrder")).doubleValue() : accounts.indexOf(a)));
		return ordered;
	}

	static Map<String, Object> find(List<Map<String, Object>> accounts, String accountId) {
		for (Map<String, Object> account : accounts) {
			if (account.get("accountId") != null && account.get("accountId").equals(accountId)) {
				return account;
			}
		}
		return null;
	}

	static String money(Object amount) {
		return amount == null ? "" : NumberFormat.getCurrencyInstance(Locale.US).format(new BigDecimal(String.valueOf(amount)));
	}
}
