/*
 * Part of the bank server stand-in (see BankServer): mobile check deposit. The bank checks each
 * captured image it is sent (its size and brightness against the rules in data/rdc.json, and that
 * it was not deposited before) and keeps a good one under its hash; a deposit of an amount into an
 * account the user holds takes two such images, within the most per deposit the users'
 * configuration gives (data/user-configuration.json); the history
 * lists the user's deposits, those in data/rdc.json (their images in data/rdc-images) and those
 * taken since, each with its images.
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public final class RdcRoutes {

	public static final String BAD_AMOUNT = "25150";
	public static final String OVER_LIMIT = "25151";
	public static final String NO_SUCH_ACCOUNT = "25152";
	public static final String IMAGE_NOT_HELD = "25153";

	/** The bank's rules (data/rdc.json). */
	public static final class Rules {
		public int minWidth;
		public int minHeight;
		/** Mean brightness (0-255) below which an image is too dark, and above which too light. */
		public int darkBelow;
		public int lightAbove;
		/** The deposits on file, by user guid. */
		public Map<String, List<Map<String, Object>>> deposits;
	}

	public final Bank bank;
	public final File dataDir;
	public final Rules rules;
	public final BigDecimal maxDepositAmount;
	/** Checked, good images the bank holds, by hash. */
	public final Map<String, byte[]> images = new HashMap<>();
	/** Hashes of images already deposited. */
	public final Set<String> deposited = new HashSet<>();
	public int nextId = 1;

	RdcRoutes(Bank bank, File dataDir) throws IOException {
		this.bank = bank;
		this.dataDir = dataDir;
		rules = new Gson().fromJson(Bank.read(new File(dataDir, "rdc.json")), Rules.class);
		maxDepositAmount = new Gson().fromJson(Bank.read(new File(dataDir, "user-configuration.json")), JsonObject.class)
				.getAsJsonObject("rdcConfiguration").get("maxDepositAmount").getAsBigDecimal();
		for (List<Map<String, Object>> list : rules.deposits.values()) {
			for (Map<String, Object> deposit : list) {
				deposited.add(hash(image(deposit, "front")));
				nextId++;
			}
		}
	}

	public static RdcRoutes register(BankServer server) throws IOException {
		RdcRoutes rdc = new RdcRoutes(server.bank, server.dataDir);
		server.post("/rdc/image", (session, request) -> rdc.checkImage(session, request));
		server.post("/rdc/deposit", (session, request) -> rdc.deposit(session, request));
		server.post("/rdc/history", (session, request) -> rdc.history(session));
		server.post("/rdc/images", (session, request) -> rdc.images(session, BankServer.text(request, "transactionId")));
		return rdc;
	}

	static Bank.Answer signInAgain() {
		return new Bank.Answer(401, Bank.error(Bank.INVALID_CREDENTIALS, "Please sign in again."));
	}

	/** The deposits of the signed-in session's user, or null while the session is not signed in. */
	List<Map<String, Object>> deposits(String sessionId) {
		Bank.Session session = bank.sessions.get(sessionId);
		if (session == null || !session.authenticated) {
			return null;
		}
		return rules.deposits.computeIfAbsent(session.user.guid, guid -> new ArrayList<>());
	}

	Bank.Answer checkImage(String sessionId, JsonObject request) {
		if (deposits(sessionId) == null) {
			return signInAgain();
		}
		String prefix = "back".equals(BankServer.text(request, "side")) ? "Back" : "";
		byte[] bytes = Base64.getMimeDecoder().decode(BankServer.text(request, "image") == null ? "" : BankServer.text(request, "image"));
		BufferedImage image;
		try {
			image = ImageIO.read(new ByteArrayInputStream(bytes));
		} catch (IOException e) {
			image = null;
		}
		Map<String, Object> body = new HashMap<>();
		List<String> errors = new ArrayList<>();
		body.put("statusCode", 1000);
		if (image == null) {
			errors.add("General");
		} else {
			body.put("width", image.getWidth());
			body.put("height", image.getHeight());
			if (image.getWidth() < rules.minWidth || image.getHeight() < rules.minHeight) {
				errors.add(prefix + "BelowMinSize");
			}
			double brightness = brightness(image);
			if (brightness < rules.darkBelow) {
				errors.add(prefix + "TooDark");
			} else if (brightness > rules.lightAbove) {
				errors.add(prefix + "TooLight");
			}
			if (prefix.isEmpty() && deposited.contains(hash(bytes))) {
				errors.add("DupSuspectUsability");
			}
		}
		body.put("hardErrors", errors);
		if (errors.isEmpty()) {
			images.put(hash(bytes), bytes);
			body.put("hash", hash(bytes));
		}
		return new Bank.Answer(200, body);
	}

	static double brightness(BufferedImage image) {
		long sum = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y);
				sum += (((rgb >> 16) & 0xFF) * 299 + ((rgb >> 8) & 0xFF) * 587 + (rgb & 0xFF) * 114) / 1000;
			}
		}
		return (double) sum / ((long) image.getWidth() * image.getHeight());
	}

	Bank.Answer deposit(String sessionId, JsonObject request) {
		List<Map<String, Object>> deposits = deposits(sessionId);
		if (deposits == null) {
			return signInAgain();
		}
		Map<String, Object> account = null;
		List<Map<String, Object>> accounts = bank.accounts.get(bank.sessions.get(sessionId).user.guid);
		for (Map<String, Object> each : accounts == null ? new ArrayList<Map<String, Object>>() : accounts) {
			String wanted = BankServer.text(request, "account");
			if ("DEPOSIT".equals(each.get("category"))
					&& (each.get("accountId") != null && each.get("accountId").equals(wanted) || each.get("acctIdentifier").equals(wanted))) {
				account = each;
			}
		}
		if (account == null) {
			return new Bank.Answer(404, Bank.error(NO_SUCH_ACCOUNT, "Checks can't be deposited into this account."));
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(BankServer.text(request, "amount").trim());
		} catch (RuntimeException e) {
			amount = BigDecimal.ZERO;
		}
		if (amount.signum() <= 0) {
			return new Bank.Answer(400, Bank.error(BAD_AMOUNT, "Please enter the amount of the check."));
		}
		if (amount.compareTo(maxDepositAmount) > 0) {
			return new Bank.Answer(400, Bank.error(OVER_LIMIT, "A mobile deposit can be at most $" + maxDepositAmount + "."));
		}
		String front = BankServer.text(request, "frontHash");
		String back = BankServer.text(request, "backHash");
		if (front == null || back == null || !images.containsKey(front) || !images.containsKey(back) || deposited.contains(front)) {
			return new Bank.Answer(400, Bank.error(IMAGE_NOT_HELD, "Please take the photos of the check again."));
		}
		deposited.add(front);
		Map<String, Object> deposit = new HashMap<>();
		deposit.put("transactionId", "RDC" + (1000 + nextId++));
		deposit.put("accountId", account.get("accountId"));
		deposit.put("accountName", account.get("acctIdentifier"));
		deposit.put("status", "Submitted");
		deposit.put("submittedAmount", Map.of("amount", amount.setScale(2).toPlainString()));
		deposit.put("transactionDate", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
		deposit.put("front", front);
		deposit.put("back", back);
		deposits.add(deposit);
		return new Bank.Answer(200, Map.of("transaction", listed(deposit)));
	}

	/** A deposit as the app is shown it: without its images. */
	static Map<String, Object> listed(Map<String, Object> deposit) {
		Map<String, Object> shown = new HashMap<>(deposit);
		shown.keySet().removeAll(List.of("front", "back", "frontImage", "backImage"));
		return shown;
	}

	Bank.Answer history(String sessionId) {
		List<Map<String, Object>> deposits = deposits(sessionId);
		if (deposits == null) {
			return signInAgain();
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> deposit : deposits) {
			list.add(listed(deposit));
		}
		return new Bank.Answer(200, Map.of("remoteDepositTransactionsList", list));
	}

	Bank.Answer images(String sessionId, String transactionId) {
		List<Map<String, Object>> deposits = deposits(sessionId);
		if (deposits == null) {
			return signInAgain();
		}
		for (Map<String, Object> deposit : deposits) {
			if (deposit.get("transactionId").equals(transactionId)) {
				Map<String, Object> body = new HashMap<>();
				body.put("mFrontImage", Map.of("bytes", Base64.getEncoder().encodeToString(image(deposit, "front"))));
				body.put("mBackImage", Map.of("bytes", Base64.getEncoder().encodeToString(image(deposit, "back"))));
				return new Bank.Answer(200, body);
			}
		}
		return new Bank.Answer(404, Bank.error(NO_SUCH_ACCOUNT, "This deposit is not available."));
	}

	/** A side's image of a deposit: taken since the start (held by hash), or on file in data/rdc-images. */
	byte[] image(Map<String, Object> deposit, String side) {
		if (deposit.get(side) != null) {
			return images.get(deposit.get(side));
		}
		try {
			return Files.readAllBytes(new File(new File(dataDir, "rdc-images"), (String) deposit.get(side + "Image")).toPath());
		} catch (IOException e) {
			return new byte[0];
		}
	}

	static String hash(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
