/*
 * Part of the bank server stand-in (see BankServer): the bank's global log, where the app reports
 * usage events such as a followed quick link (its address, name, landing page and whether it was
 * valid). Each event is kept with the user whose session sent it, in the order it came.
 */
package bankserver;

import com.google.gson.JsonObject;

import java.util.HashMap;

public final class LinkRoutes {

	private LinkRoutes() {
	}

	public static void register(BankServer server) {
		Bank bank = server.bank;
		server.post("/global-log", (session, request) -> {
			Bank.Session signedIn = bank.sessions.get(session);
			JsonObject event = request.deepCopy();
			if (signedIn != null) {
				event.addProperty("user", signedIn.user.guid);
			}
			bank.globalLog.add(event);
			return new Bank.Answer(200, new HashMap<String, Object>());
		});
	}
}
