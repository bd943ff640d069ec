/*
 * Part of the bank server stand-in (see BankServer): the bank's branches and ATMs
 * (data/locations.json), for anyone, signed in or not. Given the device's position the answer lists
 * them nearest first, each with its distance in miles; without one, by name.
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationRoutes {

	public static final class Data {
		public List<Map<String, Object>> locations;
	}

	/** Miles per radian of the earth's surface. */
	static final double EARTH_RADIUS_MILES = 3958.8;

	private LocationRoutes() {
	}

	public static void register(BankServer server) throws IOException {
		Data data = new Gson().fromJson(Bank.read(new File(server.dataDir, "locations.json")), Data.class);
		server.post("/locations", (session, request) -> {
			List<Map<String, Object>> locations = new ArrayList<>();
			boolean positioned = has(request, "latitude") && has(request, "longitude");
			for (Map<String, Object> location : data.locations) {
				Map<String, Object> copy = new HashMap<>(location);
				if (positioned) {
					copy.put("distance", miles(request.get("latitude").getAsDouble(), request.get("longitude").getAsDouble(),
							Double.parseDouble((String) location.get("latitude")), Double.parseDouble((String) location.get("longitude"))));
				}
				locations.add(copy);
			}
			locations.sort(positioned ? Comparator.comparingDouble(l -> (Double) l.get("distance"))
					: Comparator.comparing(l -> (String) l.get("locationName")));
			Map<String, Object> body = new HashMap<>();
			body.put("locations", locations);
			return new Bank.Answer(200, body);
		});
	}

	static boolean has(JsonObject request, String name) {
		return request.has(name) && !request.get(name).isJsonNull();
	}

	/** Great-circle distance between two positions (haversine). */
	static double miles(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return EARTH_RADIUS_MILES * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
