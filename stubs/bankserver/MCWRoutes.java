/*
 * Part of the bank server stand-in (see BankServer): the cardless ATM withdrawal. The bank's ATMs
 * and each withdrawal interaction's state are held in data/mcw.json. An ATM asks for a new
 * interaction and shows it as a QR code (a mcwqr: link); the app, signed in, gets an access token,
 * then starts the withdrawal for the interaction it scanned, which the bank checks against the
 * interaction (its ATM, still waiting) and the account's available balance.
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MCWRoutes {

	/** data/mcw.json. */
	public static final class Data {
		public List<Map<String, Object>> atms;
		/** Each interaction: interactionId, atmId, state (WAITING, then STARTED), account, amount. */
		public List<Map<String, Object>> interactions;
		public final transient Map<String, String> tokens = new HashMap<>();
	}

	/** The withdrawal data of the server started last. */
	public static Data data;

	private MCWRoutes() {
	}

	public static void register(BankServer server) throws IOException {
		Bank bank = server.bank;
		Data data = new Gson().fromJson(Bank.read(new File(server.dataDir, "mcw.json")), Data.class);
		MCWRoutes.data = data;
		server.post("/mcw/atm/qr", (session, request) -> qr(data, request));
		server.post("/mcw/oauth2/token", (session, request) -> token(bank, data, session));
		server.http.createContext("/mcw/transactions", exchange -> {
			JsonObject request = new Gson().fromJson(new String(exchange.getRequestBody().readAllBytes(),
					java.nio.charset.StandardCharsets.UTF_8), JsonObject.class);
			String token = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "");
			Bank.Answer answer;
			synchronized (bank) {
				answer = start(bank, data, token, request);
			}
			BankServer.send(exchange, answer.status, new Gson().toJson(answer.body));
		});
	}

	/** An ATM of the bank starts an interaction; its QR code is the answer. */
	static Bank.Answer qr(Data data, JsonObject request) {
		String atmId = BankServer.text(request, "atmId");
		if (BillPayRoutes.find(data.atms, "atmId", atmId) == null) {
			return new Bank.Answer(404, Bank.error("MCW_UNKNOWN_ERROR", "No such ATM."));
		}
		Map<String, Object> interaction = new HashMap<>();
		interaction.put("interactionId", UUID.randomUUID().toString());
		interaction.put("atmId", atmId);
		interaction.put("state", "WAITING");
		data.interactions.add(interaction);
		Map<String, Object> body = new HashMap<>();
		body.put("qr", "mcwqr://atm?atmId=" + atmId + "&interactionId=" + interaction.get("interactionId"));
		return new Bank.Answer(200, body);
	}

	static Bank.Answer token(Bank bank, Data data, String sessionId) {
		Bank.Session session = bank.sessions.get(sessionId);
		if (session == null || !session.authenticated) {
			return new Bank.Answer(401, Bank.error("MCW_OAUTH2_NETWORK_ERROR", "Please sign in again."));
		}
		String token = UUID.randomUUID().toString();
		data.tokens.put(token, session.user.guid);
		Map<String, Object> body = new HashMap<>();
		body.put("access_token", token);
		return new Bank.Answer(200, body);
	}

	static Bank.Answer start(Bank bank, Data data, String token, JsonObject request) {
		String guid = data.tokens.get(token);
		if (guid == null || request == null) {
			return new Bank.Answer(401, Bank.error("MCW_OAUTH2_NETWORK_ERROR", "The access token is not valid."));
		}
		Map<String, Object> interaction = BillPayRoutes.find(data.interactions, "interactionId", BankServer.text(request, "interactionId"));
		if (interaction == null || !"WAITING".equals(interaction.get("state"))) {
			return new Bank.Answer(400, Bank.error("MCW_INTERACTION_EXPIRED", "The ATM's code has expired or was used."));
		}
		if (!interaction.get("atmId").equals(BankServer.text(request, "atmId"))) {
			return new Bank.Answer(400, Bank.error("MCW_TID_MISMATCH", "The code is from another ATM."));
		}
		Map<String, Object> account = BillPayRoutes.find(bank.accounts.get(guid), "acctIdentifier", BankServer.text(request, "account"));
		BigDecimal amount = new BigDecimal(BankServer.text(request, "amount"));
		if (account == null || new BigDecimal((String) account.get("availableBalance")).compareTo(amount) < 0) {
			return new Bank.Answer(400, Bank.error("MCW_INITIATE_BAD_REQUEST_ERROR", "The account can't cover this withdrawal."));
		}
		interaction.put("state", "STARTED");
		interaction.put("account", account.get("acctIdentifier"));
		interaction.put("amount", amount.setScale(2).toPlainString());
		return new Bank.Answer(200, interaction);
	}
}
