/*
 * Stand-in for the bank's server, which can't be had. It runs on this machine only (loopback), holds
 * the bank's data in stubs/bankserver/data (the FI configuration, its users and their accounts) and
 * computes each answer from that data and from what the app sent. The app reaches it through the
 * addresses in its own settings (R.string.base_url).
 */
package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class BankServer {

	/** The port the app's base_url setting names. */
	public static final int PORT = 8899;

	public final HttpServer http;
	public final File dataDir;

	public BankServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/fi-configuration", exchange -> {
			if (!"GET".equals(exchange.getRequestMethod())) {
				send(exchange, 405, "{}");
				return;
			}
			send(exchange, 200, read("fi-configuration.json"));
		});
	}

	/** Starts a server on the app's port with the data beside this file. */
	public static BankServer start() throws IOException {
		BankServer server = new BankServer(PORT, new File(System.getProperty("bankserver.data", "stubs/bankserver/data")));
		server.http.start();
		return server;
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
