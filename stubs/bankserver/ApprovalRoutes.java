/*
 * Part of the bank server stand-in (see BankServer): business payments that wait for the user's
 * approval (data/approvals.json). The app lists them; approving or declining a pending one changes
 * its status, which the next list shows.
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApprovalRoutes {

	/** The data file: whether a delivery date may be changed, and each user's payments by guid. */
	public static final class Data {
		public boolean modifyDeliveryDateEnabled;
		public Map<String, List<Map<String, Object>>> payments;
	}

	private ApprovalRoutes() {
	}

	static void register(BankServer server) throws IOException {
		Data data = new Gson().fromJson(Bank.read(new File(server.dataDir, "approvals.json")), Data.class);
		server.post("/approvals", (session, request) -> {
			Bank.User user = user(server.bank, session);
			if (user == null) {
				return TransferRoutes.error(401, Bank.INVALID_CREDENTIALS, "Please sign in again.");
			}
			Map<String, Object> body = new HashMap<>();
			body.put("modifyDeliveryDateEnabled", data.modifyDeliveryDateEnabled);
			body.put("payments", data.payments.getOrDefault(user.guid, new ArrayList<>()));
			return new Bank.Answer(200, body);
		});
		server.post("/approvals/action", (session, request) -> {
			Bank.User user = user(server.bank, session);
			if (user == null) {
				return TransferRoutes.error(401, Bank.INVALID_CREDENTIALS, "Please sign in again.");
			}
			String id = BankServer.text(request, "id");
			String action = BankServer.text(request, "action");
			for (Map<String, Object> payment : data.payments.getOrDefault(user.guid, new ArrayList<>())) {
				if (payment.get("id").equals(id)) {
					if (!"PENDING".equals(payment.get("status"))) {
						return TransferRoutes.error(400, "30201", "This payment is no longer waiting for approval.");
					}
					boolean approve = "APPROVE".equals(action);
					if (!approve && !"DECLINE".equals(action)) {
						return TransferRoutes.error(400, "30202", "Approve or decline the payment.");
					}
					payment.put("status", approve ? "APPROVED" : "DECLINED");
					Map<String, Object> body = new HashMap<>();
					body.put("id", id);
					body.put("status", payment.get("status"));
					body.put("message", "Payment to " + payment.get("payee") + (approve ? " approved." : " declined."));
					return new Bank.Answer(200, body);
				}
			}
			return TransferRoutes.error(404, "30203", "There is no such payment.");
		});
	}

	static Bank.User user(Bank bank, String sessionId) {
		Bank.Session session = bank.sessions.get(sessionId);
		return session != null && session.authenticated ? session.user : null;
	}
}
