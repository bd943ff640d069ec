/*
 * Part of the bank server stand-in (see BankServer): the mobile cash service, which the app reaches
 * through its mobile_cash_base_url setting. A signed-in user adds bank accounts to mobile cash and
 * orders one-time access codes for them; codes are drawn at random with the length and lifetime
 * held in data/mobilecash.json, and each order is kept there as OPEN until it expires.
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobileCashRoutes {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** data/mobilecash.json. */
	public static final class Data {
		public int codeLength;
		public int codeMinutes;
		/** Each user's mobile cash accounts (accountNumber, institutionUserId), by guid. */
		public Map<String, List<Map<String, Object>>> accounts;
		public List<Map<String, Object>> orders = new ArrayList<>();
	}

	/** The mobile cash data of the server started last. */
	public static Data data;

	private MobileCashRoutes() {
	}

	public static void register(BankServer server) throws IOException {
		Bank bank = server.bank;
		Data data = new Gson().fromJson(Bank.read(new File(server.dataDir, "mobilecash.json")), Data.class);
		MobileCashRoutes.data = data;
		server.post("/mobilecash/accounts", (session, request) -> answer(bank, data, session, request, "add"));
		server.post("/mobilecash/accounts/eligible", (session, request) -> answer(bank, data, session, request, "eligible"));
		server.post("/mobilecash/orders", (session, request) -> answer(bank, data, session, request, "order"));
	}

	static Bank.Answer answer(Bank bank, Data data, String sessionId, JsonObject request, String what) {
		Bank.Session session = bank.sessions.get(sessionId);
		if (session == null || !session.authenticated) {
			return new Bank.Answer(401, Bank.error(Bank.INVALID_CREDENTIALS, "Please sign in again."));
		}
		String guid = session.user.guid;
		List<Map<String, Object>> mine = data.accounts.computeIfAbsent(guid, g -> new ArrayList<>());
		String number = BankServer.text(request, "accountNumber");
		if ("add".equals(what)) {
			if (eligible(bank, guid, number) == null) {
				return new Bank.Answer(400, Bank.error("MC100", "That account can't be used for mobile cash."));
			}
			if (BillPayRoutes.find(mine, "accountNumber", number) == null) {
				mine.add(eligible(bank, guid, number));
			}
			return new Bank.Answer(200, mine);
		}
		if ("eligible".equals(what)) {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> account : bank.accounts.get(guid)) {
				if ("DEPOSIT".equals(account.get("category"))) {
					list.add(eligible(bank, guid, lastDigits(account)));
				}
			}
			return new Bank.Answer(200, list);
		}
		Map<String, Object> account = BillPayRoutes.find(mine, "accountNumber", number);
		if (account == null || !guid.equals(account.get("institutionUserId"))) {
			return new Bank.Answer(400, Bank.error("MC101", "That account is not in mobile cash."));
		}
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < data.codeLength; i++) {
			code.append(RANDOM.nextInt(10));
		}
		Map<String, Object> order = new HashMap<>();
		order.put("orderId", "MC" + (1001 + data.orders.size()));
		order.put("accountNumber", number);
		order.put("accessCode", code.toString());
		order.put("accessCodeExpiresTimeUtc", Instant.now().plusSeconds(60L * data.codeMinutes).toString());
		order.put("orderStatus", "OPEN");
		data.orders.add(order);
		return new Bank.Answer(200, order);
	}

	/** The user's deposit account ending in these digits, as a mobile cash account; else null. */
	static Map<String, Object> eligible(Bank bank, String guid, String number) {
		for (Map<String, Object> account : bank.accounts.get(guid)) {
			if ("DEPOSIT".equals(account.get("category")) && lastDigits(account).equals(number)) {
				Map<String, Object> mobileCash = new HashMap<>();
				mobileCash.put("accountNumber", number);
				mobileCash.put("institutionUserId", guid);
				return mobileCash;
			}
		}
		return null;
	}

	static String lastDigits(Map<String, Object> account) {
		String identifier = (String) account.get("acctIdentifier");
		return identifier.substring(identifier.lastIndexOf("...") + 3);
	}
}
