/*
 * Stand-in for the bank's server, which can't be had. It runs on this machine only (loopback), holds
 * the bank's data in stubs/bankserver/data (the FI configuration, its users and their accounts) and
 * computes each answer from that data and from what the app sent. The app reaches it through the
 * addresses in its own settings (R.string.base_url).
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public final class BankServer {

	/** The port the app's base_url setting names. */
	public static final int PORT = 8899;

	public final HttpServer http;
	public final File dataDir;
	public final Bank bank;
	public final TransferRoutes transfers;
	public final NotificationRoutes notifications;
	/** Mobile check deposit (RdcRoutes). */
	public final RdcRoutes rdc;
	/** Sending money to people (P2PRoutes). */
	public final P2PRoutes p2p;
	/** Receipts (ReceiptsRoutes). */
	public final ReceiptsRoutes receipts;

	public interface Route {
		Bank.Answer answer(String sessionId, JsonObject request);
	}

	public BankServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		bank = Bank.load(dataDir);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		post("/auth/token", (session, request) -> bank.signIn(session, text(request, "userName"), text(request, "password"),
				text(request, "consumerKey")));
		post("/auth/client-credentials", (session, request) -> bank.clientCredentials(session));
		post("/auth/logout", (session, request) -> bank.signOut(session));
		post("/accounts", (session, request) -> bank.accounts(session));
		http.createContext("/fi-configuration", exchange -> {
			if (!"GET".equals(exchange.getRequestMethod())) {
				send(exchange, 405, "{}");
				return;
			}
			Bank.Answer refused = bank.checkClient(exchange.getRequestHeaders().getFirst("user-agent"));
			if (refused != null) {
				send(exchange, refused.status, new Gson().toJson(refused.body));
				return;
			}
			send(exchange, 200, read("fi-configuration.json"));
		});
		MfaRoutes.register(this);
		WebRoutes.register(this);
		BiometricRoutes.register(this);
		notifications = NotificationRoutes.register(this);
		HomeRoutes.register(this);
		BillPayRoutes.register(this);
		MobileCashRoutes.register(this);
		MCWRoutes.register(this);
		SettingsRoutes.register(this);
		ApprovalRoutes.register(this);
		p2p = P2PRoutes.register(this);
		QuickBalanceRoutes.register(this);
		transfers = TransferRoutes.register(this);
		rdc = RdcRoutes.register(this);
		LinkRoutes.register(this);
		StepUpRoutes.register(this);
		receipts = ReceiptsRoutes.register(this);
		LocationRoutes.register(this);
	}

	/** A JSON POST answered by the bank; the app names its session in the intuit_sessionId header. */
	public void post(String path, Route route) {
		http.createContext(path, exchange -> {
			if (!"POST".equals(exchange.getRequestMethod())) {
				send(exchange, 405, "{}");
				return;
			}
			JsonObject request;
			try (InputStream in = exchange.getRequestBody()) {
				request = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
			}
			// Every answer is computed under the bank's lock.
			Bank.Answer answer;
			synchronized (bank) {
				answer = route.answer(exchange.getRequestHeaders().getFirst("intuit_sessionId"),
						request == null ? new JsonObject() : request);
			}
			for (Map.Entry<String, String> header : answer.headers.entrySet()) {
				exchange.getResponseHeaders().set(header.getKey(), header.getValue());
			}
			send(exchange, answer.status, new Gson().toJson(answer.body));
		});
	}

	public static String text(JsonObject request, String name) {
		return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : null;
	}

	/**
	 * Starts a server on the app's port with the data beside this file. Another run on this machine
	 * may hold the port for a while, so binding is retried for up to two minutes.
	 */
	public static BankServer start() throws IOException {
		File data = new File(System.getProperty("bankserver.data", "stubs/bankserver/data"));
		long deadline = System.nanoTime() + 120_000_000_000L;
		while (true) {
			try {
				BankServer server = new BankServer(PORT, data);
				server.http.start();
				return server;
			} catch (java.net.BindException e) {
				if (System.nanoTime() > deadline) {
					throw e;
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException interrupted) {
					throw e;
				}
			}
		}
	}

	/** The address of a path on this server, as the app's base_url names it. */
	public String url(String path) {
		return "http://localhost:" + http.getAddress().getPort() + "/" + path;
	}

	public void stop() {
		http.stop(0);
	}

	public String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
	}

	public static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Runs the stand-in on its own until the process is stopped. */
	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Bank server stand-in on http://localhost:" + PORT + "/");
	}
}
