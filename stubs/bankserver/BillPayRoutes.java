/*
 * Part of the bank server stand-in (see BankServer): bill pay. Each user's registration, answer to
 * the bill pay disclosure, payees (with their eBill state) and payments are held in
 * data/billpay.json; paying lowers the paying account's balances in the bank's accounts, and the
 * business dates are the coming weekdays that are not the bank's holidays. A payment the bank
 * can't take is refused with its validation errors, each with its code.
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillPayRoutes {

	/** The payment or payee was refused; its validation errors say why. */
	public static final String VALIDATION_FAILED = "ER30100";
	public static final String AMOUNT_REQUIRED = "ER30101";
	public static final String INSUFFICIENT_FUNDS = "ER30102";
	public static final String UNKNOWN = "ER30103";
	public static final String NOT_A_BUSINESS_DATE = "ER30104";

	/** data/billpay.json. */
	public static final class Data {
		public Map<String, Object> disclosure;
		public List<String> holidays;
		public Map<String, Customer> customers;
	}

	public static final class Customer {
		public boolean registered;
		/** ACCEPTED or REJECTED once the user answered the disclosure. */
		public String disclosureStatus;
		public List<Map<String, Object>> payees = new ArrayList<>();
		public List<Map<String, Object>> payments = new ArrayList<>();
	}

	/** The bill pay data of the server started last. */
	public static Data data;

	private BillPayRoutes() {
	}

	public static void register(BankServer server) throws IOException {
		Bank bank = server.bank;
		Data data = new Gson().fromJson(Bank.read(new File(server.dataDir, "billpay.json")), Data.class);
		BillPayRoutes.data = data;
		server.post("/billpay/payees", (session, request) -> answer(bank, data, session, request, "payees"));
		server.post("/billpay/register", (session, request) -> answer(bank, data, session, request, "register"));
		server.post("/billpay/disclosure", (session, request) -> answer(bank, data, session, request, "disclosure"));
		server.post("/billpay/disclosure/accept", (session, request) -> answer(bank, data, session, request, "accept"));
		server.post("/fi-customer/disclosure", (session, request) -> answer(bank, data, session, request, "answer"));
		server.post("/billpay/businessdates", (session, request) -> answer(bank, data, session, request, "dates"));
		server.post("/billpay/payments", (session, request) -> answer(bank, data, session, request, "pay"));
		server.post("/billpay/payments/edit", (session, request) -> answer(bank, data, session, request, "edit"));
		server.post("/billpay/payee/history", (session, request) -> answer(bank, data, session, request, "history"));
		server.post("/billpay/payee/edit", (session, request) -> answer(bank, data, session, request, "nickname"));
		server.post("/billpay/payee/delete", (session, request) -> answer(bank, data, session, request, "delete"));
		server.post("/billpay/ebill/enroll", (session, request) -> answer(bank, data, session, request, "ebill"));
		server.post("/billpay/ebill/cancel", (session, request) -> answer(bank, data, session, request, "noebill"));
	}

	static Bank.Answer answer(Bank bank, Data data, String sessionId, JsonObject request, String what) {
		Bank.Session session = bank.sessions.get(sessionId);
		if (session == null || !session.authenticated) {
			return new Bank.Answer(401, Bank.error(Bank.INVALID_CREDENTIALS, "Please sign in again."));
		}
		String guid = session.user.guid;
		Customer customer = data.customers.computeIfAbsent(guid, g -> new Customer());
		Map<String, Object> body = new HashMap<>();
		String payeeId = BankServer.text(request, "payeeId");
		Map<String, Object> payee = find(customer.payees, "payeeId", payeeId);
		switch (what) {
			case "register":
				customer.registered = true;
				break;
			case "disclosure":
				body.put("disclosure", data.disclosure);
				break;
			case "accept":
				JsonObject accepted = request.getAsJsonObject("data");
				if (accepted == null || !data.disclosure.get("disclosureId").equals(BankServer.text(accepted, "disclosureId"))) {
					return refused(UNKNOWN, "That disclosure is not the current one.");
				}
				customer.disclosureStatus = "ACCEPTED";
				break;
			case "answer":
				if (!data.disclosure.get("disclosureId").equals(BankServer.text(request, "disclosureId"))) {
					return refused(UNKNOWN, "That disclosure is not the current one.");
				}
				if (!"REJECT_DISCLOSURE".equals(BankServer.text(request, "status"))) {
					return refused(UNKNOWN, "That is not an answer to the disclosure.");
				}
				customer.disclosureStatus = "REJECTED";
				break;
			case "dates":
				body.put("businessDates", businessDates(data));
				break;
			case "pay":
			case "edit":
				Map<String, Object> payment = "edit".equals(what)
						? find(customer.payments, "paymentId", BankServer.text(request, "paymentId")) : null;
				String from = payment != null ? (String) payment.get("fromAccount") : BankServer.text(request, "fromAccount");
				Map<String, Object> account = find(bank.accounts.get(guid), "acctIdentifier", from);
				if (("pay".equals(what) && payee == null) || ("edit".equals(what) && payment == null) || account == null) {
					return refused(UNKNOWN, "The payee, payment or account is not one of yours.");
				}
				BigDecimal amount;
				try {
					amount = new BigDecimal(BankServer.text(request, "amount")).setScale(2, java.math.RoundingMode.HALF_UP);
				} catch (RuntimeException e) {
					return refused(AMOUNT_REQUIRED, "Enter an amount.");
				}
				if (amount.signum() <= 0) {
					return refused(AMOUNT_REQUIRED, "Enter an amount.");
				}
				if ("pay".equals(what) && find(businessDates(data), "date", BankServer.text(request, "payDate")) == null) {
					return refused(NOT_A_BUSINESS_DATE, "Choose one of the bank's business dates.");
				}
				BigDecimal change = payment == null ? amount : amount.subtract(new BigDecimal((String) payment.get("amount")));
				BigDecimal available = new BigDecimal((String) account.get("availableBalance"));
				if (change.compareTo(available) > 0) {
					return refused(INSUFFICIENT_FUNDS, "Not enough money in the account.");
				}
				account.put("availableBalance", available.subtract(change).toPlainString());
				account.put("currentBalance", new BigDecimal((String) account.get("currentBalance")).subtract(change).toPlainString());
				if (payment == null) {
					payment = new HashMap<>();
					payment.put("paymentId", "BP" + (1001 + customer.payments.size()));
					payment.put("payeeId", payeeId);
					payment.put("payeeName", payee.get("name"));
					payment.put("fromAccount", from);
					payment.put("payDate", BankServer.text(request, "payDate"));
					payment.put("status", "SCHEDULED");
					customer.payments.add(payment);
				}
				payment.put("amount", amount.toPlainString());
				body.put("payment", payment);
				break;
			case "history":
				List<Map<String, Object>> payments = new ArrayList<>();
				for (Map<String, Object> each : customer.payments) {
					if (each.get("payeeId").equals(payeeId)) {
						payments.add(each);
					}
				}
				body.put("payments", payments);
				break;
			case "nickname":
			case "ebill":
			case "noebill":
			case "delete":
				if (payee == null) {
					return refused(UNKNOWN, "That payee is not one of yours.");
				}
				if ("nickname".equals(what)) {
					payee.put("nickname", BankServer.text(request, "nickname"));
				} else if ("delete".equals(what)) {
					customer.payees.remove(payee);
				} else {
					payee.put("ebillStatus", "ebill".equals(what) ? "ACTIVE" : "NOT_ENROLLED");
				}
				break;
			default:
				break;
		}
		body.put("registered", customer.registered);
		body.put("disclosureAccepted", "ACCEPTED".equals(customer.disclosureStatus));
		body.put("payees", customer.payees);
		return new Bank.Answer(200, body);
	}

	/** The coming ten business dates: weekdays that are not the bank's holidays. */
	static List<Map<String, Object>> businessDates(Data data) {
		List<Map<String, Object>> dates = new ArrayList<>();
		for (LocalDate day = LocalDate.now().plusDays(1); dates.size() < 10; day = day.plusDays(1)) {
			if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY
					&& !data.holidays.contains(day.toString())) {
				Map<String, Object> date = new HashMap<>();
				date.put("date", day.toString());
				date.put("deliverBy", day.plusDays(2).toString());
				dates.add(date);
			}
		}
		return dates;
	}

	static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
		if (list != null && value != null) {
			for (Map<String, Object> each : list) {
				if (value.equals(each.get(key))) {
					return each;
				}
			}
		}
		return null;
	}

	/** A bill pay refusal: its validation error carries the code the app shows. */
	static Bank.Answer refused(String code, String message) {
		Map<String, Object> body = Bank.error(VALIDATION_FAILED, "The bank could not take this.");
		List<Map<String, Object>> errors = new ArrayList<>();
		errors.add(Bank.error(code, message));
		body.put("validationError", errors);
		return new Bank.Answer(400, body);
	}
}
