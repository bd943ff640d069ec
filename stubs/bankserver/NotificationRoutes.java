/*
 * Part of the bank server stand-in (see BankServer): the notification service. Each signed-in user
 * has destinations (devices that get push alerts, which alerts, the low-balance threshold) and the
 * devices tracked for pushes, kept as data (data/notifications.json) and changed by what the app
 * sends.
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NotificationRoutes {

	/** The request names a destination the user does not have. */
	public static final String NO_SUCH_DESTINATION = "25160";

	public static final class Destination {
		public String destinationId;
		public String address;
		public List<String> alerts = new ArrayList<>();
		public String lowBalanceThreshold;
	}

	public List<Map<String, String>> alerts;
	/** Each user's destinations and tracked devices, by user id. */
	public Map<String, List<Destination>> destinations;
	public Map<String, List<String>> tracking;
	private transient int nextId = 1;

	public static NotificationRoutes register(BankServer server) throws IOException {
		Bank bank = server.bank;
		NotificationRoutes data = new Gson().fromJson(Bank.read(new File(server.dataDir, "notifications.json")),
				NotificationRoutes.class);
		server.post("/notifications/get-destinations", (session, request) -> data.list(bank, session));
		server.post("/notifications/create-destination", (session, request) -> data.save(bank, session, request, true));
		server.post("/notifications/update-destination", (session, request) -> data.save(bank, session, request, false));
		server.post("/notifications/delete-destination", (session, request) -> data.delete(bank, session, request));
		server.post("/notifications/sync-tracking", (session, request) -> data.track(bank, session, request, true));
		server.post("/notifications/remove-tracking", (session, request) -> data.track(bank, session, request, false));
		return data;
	}

	static Bank.Answer signInAgain() {
		return new Bank.Answer(401, Bank.error(Bank.INVALID_CREDENTIALS, "Please sign in again."));
	}

	List<Destination> of(Bank.User user) {
		return destinations.computeIfAbsent(user.userId, id -> new ArrayList<>());
	}

	Bank.Answer list(Bank bank, String sessionId) {
		Bank.User user = BiometricRoutes.signedIn(bank, sessionId);
		if (user == null) {
			return signInAgain();
		}
		Map<String, Object> body = new HashMap<>();
		body.put("destinations", of(user));
		body.put("alerts", alerts);
		return new Bank.Answer(200, body);
	}

	Bank.Answer save(Bank bank, String sessionId, JsonObject request, boolean create) {
		Bank.User user = BiometricRoutes.signedIn(bank, sessionId);
		if (user == null) {
			return signInAgain();
		}
		Destination sent = new Gson().fromJson(request.get("destination"), Destination.class);
		List<Destination> list = of(user);
		if (create) {
			sent.destinationId = "d-" + user.userId + "-" + nextId++;
		} else if (!list.removeIf(d -> d.destinationId.equals(sent.destinationId))) {
			return new Bank.Answer(404, Bank.error(NO_SUCH_DESTINATION, "This alert destination is unknown."));
		}
		list.add(sent);
		return new Bank.Answer(200, sent);
	}

	Bank.Answer delete(Bank bank, String sessionId, JsonObject request) {
		Bank.User user = BiometricRoutes.signedIn(bank, sessionId);
		if (user == null) {
			return signInAgain();
		}
		String id = BankServer.text(request, "destinationId");
		if (!of(user).removeIf(d -> d.destinationId.equals(id))) {
			return new Bank.Answer(404, Bank.error(NO_SUCH_DESTINATION, "This alert destination is unknown."));
		}
		return new Bank.Answer(200, new HashMap<String, Object>());
	}

	Bank.Answer track(Bank bank, String sessionId, JsonObject request, boolean add) {
		Bank.User user = BiometricRoutes.signedIn(bank, sessionId);
		if (user == null) {
			return signInAgain();
		}
		List<String> devices = tracking.computeIfAbsent(user.userId, id -> new ArrayList<>());
		String deviceId = BankServer.text(request, "deviceId");
		devices.remove(deviceId);
		if (add) {
			devices.add(deviceId);
		}
		return new Bank.Answer(200, new HashMap<String, Object>());
	}
}
