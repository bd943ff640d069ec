/*
 * Reads display settings from an AccountsConfiguration or TransferConfiguration obtained through
 * b1_2.K, looks up accounts in the session's AccountDetailsDataContainer, and turns account fields
 * into screen text: a broker URL, a balance label and a transfer-limit message. The configuration
 * getters fall back to null, 0 or an empty string when the configuration or its sub-section is
 * absent, so callers get a default instead of checking each level. isHistorySectionEnabled builds
 * on the two label getters, and getRegDText builds on parseIntOrNegative, whose -1 result keeps
 * unparsable counts out of every positive-count branch. logHistoryFeature is the only method that
 * starts a network request.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.di.cmf.accounts.AccountManager;

import di.com.commonmodule.datacontainers.WearBalance;

import app.registry.SessionState;

import java.util.List;

/**
 * Helper class for account configuration and calculations
 */
public final class AccountConfigHelper {
	public static AccountManager accountManager;

	/**
	 * Get background image URL from configuration
	 */
	public static String getBackgroundImageUrl() {
		String url = null;
		AccountsConfiguration config = (AccountsConfiguration) androidx.core.view.b1_2.K(AccountsConfiguration.class);
		// A missing configuration or a missing background section both give null rather than an
		// exception.
		if (config != null && config.getBackgroundImageConfig() != null) {
			url = config.getBackgroundImageConfig().getUrl();
		}
		return url;
	}

	/**
	 * Find account by account identifier
	 */
	public static Account findAccountByIdentifier(String accountId) {
		SessionState session = SessionState.getInstance();
		// The container is looked up by its class name as the key.
		AccountDetailsDataContainer dataContainer = (AccountDetailsDataContainer) session.getDataContainer(AccountDetailsDataContainer.class.getName());

		if (dataContainer != null) {
			List<Account> accounts = dataContainer.getList();
			if (accounts != null) {
				// Linear scan that returns the first match, so with duplicate identifiers the
				// earlier list entry wins; no container, no list or no match all give null.
				for (Account account : accounts) {
					if (account.getAcctIdentifier().equals(accountId)) {
						return account;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get header background color from configuration
	 */
	public static int getHeaderBackgroundColor() {
		// 0 is the fallback when the configuration or its header colour section is absent; callers
		// cannot tell it apart from a configured value of 0.
		int color = 0;
		AccountsConfiguration config = (AccountsConfiguration) androidx.core.view.b1_2.K(AccountsConfiguration.class);
		if (config != null && config.getHeaderBackgroundColorConfig() != null) {
			color = config.getHeaderBackgroundColorConfig().getColor();
		}
		return color;
	}

	/**
	 * Get header icon color from configuration
	 */
	public static int getHeaderIconColor() {
		// Same fallback of 0 as the header background colour.
		int color = 0;
		AccountsConfiguration config = (AccountsConfiguration) androidx.core.view.b1_2.K(AccountsConfiguration.class);
		if (config != null && config.getHeaderIconColorConfig() != null) {
			color = config.getHeaderIconColorConfig().getColor();
		}
		return color;
	}

	/**
	 * Get pending label from history section configuration
	 */
	public static String getPendingLabel2() {
		// Empty string, not null, when the history section is missing, which is the case
		// isHistorySectionEnabled tests for.
		String label = "";
		AccountsConfiguration config = (AccountsConfiguration) androidx.core.view.b1_2.K(AccountsConfiguration.class);
		if (config != null && config.getHistorySectionConfiguration() != null) {
			label = config.getHistorySectionConfiguration().getPendingLabel().getString();
		}
		return label;
	}

	/**
	 * Get posted label from history section configuration
	 */
	public static String getPostedLabel2() {
		// Same empty-string fallback as the pending label.
		String label = "";
		AccountsConfiguration config = (AccountsConfiguration) androidx.core.view.b1_2.K(AccountsConfiguration.class);
		if (config != null && config.getHistorySectionConfiguration() != null) {
			label = config.getHistorySectionConfiguration().getPostedLabel().getString();
		}
		return label;
	}

	/**
	 * Build external broker URL
	 */
	public static String buildExternalBrokerUrl(Account account) {
		String url = null;
		AccountsConfiguration config = (AccountsConfiguration) androidx.core.view.b1_2.K(AccountsConfiguration.class);

		if (config != null) {
			String productCode = account.getTPVProductCode();
			String template;

			// The flexible template is used only when the account has a product code and that
			// template is set. For example, code "A7" with both templates set picks the flexible
			// one, while an empty code falls back to the plain template even if the flexible one
			// exists.
			if (!TextUtils.isEmpty(productCode) &&
					!TextUtils.isEmpty(config.getExternalBrokerFlexibleUrlTemplate())) {
				template = config.getExternalBrokerFlexibleUrlTemplate();
			} else {
				template = config.getExternalBrokerUrlTemplate();
			}

			url = template;
			// Placeholders are replaced as literal text. With template
			// "x/<tpvReference>/<accountId>", reference "R1" and id "42", the result is "x/R1/42".
			// <tpvProductCode> is filled only when a product code exists and is otherwise left in
			// place.
			if (!TextUtils.isEmpty(template)) {
				url = template
						.replace("<tpvReference>", account.getTPVReference())
						.replace("<accountId>", account.getAcctIdentifier());

				if (!TextUtils.isEmpty(productCode)) {
					url = url.replace("<tpvProductCode>", productCode);
				}
			}
		}

		// A missing configuration or a null template both end as an empty string, so callers never
		// receive null.
		return url != null ? url : "";
	}

	/**
	 * Get balance label based on balance category and type
	 */
	public static String getBalanceLabel(Context context, WearBalance balance) {
		String category = balance.getCategory();
		// The generic balance label stays for any category other than the two handled below.
		String label = context.getResources().getString(R.string.accounts_label_balance);

		// The literal comes first in each equals, so a null category or type keeps the default.
		// LOAN accounts of any type other than CREDIT_CARD_LOAN also keep the default.
		if ("DEPOSIT".equals(category)) {
			label = context.getResources().getString(R.string.deposit_current);
		} else if ("LOAN".equals(category) &&
				"CREDIT_CARD_LOAN".equals(balance.getAccountType())) {
			label = context.getResources().getString(R.string.accounts_label_outstanding);
		}

		return label;
	}

	/**
	 * Get formatted Reg-D text for display
	 */
	public static String getRegDText(Account account) {
		// One configuration flag picks both this info check and the count pair below, so they come
		// from the same source: total Reg-D counts when the flag is set, plain transfer counts
		// otherwise.
		boolean hasRegD = ((TransferConfiguration) androidx.core.view.b1_2.K(TransferConfiguration.class))
				.shouldUseTotalTransferCountForRegD() ? account.hasTotalRegDInfo() : account.hasRegDInfo();
		if (!hasRegD) {
			return "";
		}

		String returnText = "";
		TransferConfiguration transferConfig = (TransferConfiguration) androidx.core.view.b1_2.K(TransferConfiguration.class);

		String maxCountStr = transferConfig.shouldUseTotalTransferCountForRegD() ?
				account.getMaxRegDCount() : account.getMaxTransferCount();
		String hostCountStr = transferConfig.shouldUseTotalTransferCountForRegD() ?
				account.getHostTotalRegDCount() : account.getHostTransferCount();

		// Missing or unparsable counts become -1, which fails every > 0 test below.
		int maxCount = parseIntOrNegative(maxCountStr);
		int hostCount = parseIntOrNegative(hostCountStr);

		// The limit test runs first so that a used-up allowance shows the limit message instead of
		// a count. Examples: max 6, host 6 or 8 gives limit reached; max 6, host 2 gives
		// reg_d_with_max with quantity 6 and arguments 2 and 6; max -1, host 3 gives count only;
		// max 6, host 0 gives max only; neither positive gives an empty string.
		if (maxCount > 0 && hostCount >= maxCount) {
			// Limit reached
			returnText = Utils.getStringOrNull(R.string.regD_limit_reached_for_transfers);
		} else if (maxCount > 0 && hostCount > 0) {
			// Has both max and host count
			returnText = Utils.getQuantityString2(R.plurals.reg_d_with_max, maxCount, hostCount, maxCount);
		} else if (hostCount > 0) {
			// Has host count only
			returnText = Utils.getQuantityString2(R.plurals.reg_d_count_only, hostCount, hostCount);
		} else if (maxCount > 0) {
			// Has max count only
			returnText = Utils.getQuantityString2(R.plurals.reg_d_only_max, maxCount, maxCount);
		}

		return returnText;
	}

	/**
	 * Check if history section is enabled
	 */
	public static boolean isHistorySectionEnabled() {
		AccountsConfiguration config = (AccountsConfiguration) androidx.core.view.b1_2.K(AccountsConfiguration.class);
		// Enabled only when the section exists and both labels are non-empty; each label getter
		// fetches the configuration again.
		return config != null && config.getHistorySectionConfiguration() != null &&
				!TextUtils.isEmpty(getPostedLabel2()) &&
				!TextUtils.isEmpty(getPendingLabel2());
	}

	/**
	 * Check if account has TPV reference
	 */
	public static boolean hasTpvReference(Account account) {
		return !TextUtils.isEmpty(account.getTPVReference());
	}

	/**
	 * Check if payoff amount is suppressed in configuration
	 */
	public static boolean isPayoffAmountSuppressed() {
		AccountsConfiguration config = (AccountsConfiguration) androidx.core.view.b1_2.K(AccountsConfiguration.class);
		if (config != null && config.getSuppressedFields() != null) {
			for (String field : config.getSuppressedFields()) {
				// Lower-casing each entry makes the match case-insensitive, so "PayoffAmount" and
				// "PAYOFFAMOUNT" both count; the first hit returns immediately.
				if ("payoffamount".equals(field.toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Parse integer from string, return -1 if parsing fails
	 */
	public static int parseIntOrNegative(String value) {
		// Null or empty input gives -1 without attempting a parse.
		if (TextUtils.isEmpty(value)) {
			return -1;
		}
		// Any parse failure, such as "12a" or a value beyond int range, also gives -1, while "7"
		// gives 7.
		try {
			return Integer.parseInt(value);
		} catch (Throwable ex) {
			// Ignore parsing errors
		}
		return -1;
	}

	/**
	 * Log feature usage for history functionality
	 */
	public static void logHistoryFeature(String featureName) {
		// The log entry always carries success true and event id "history". featureName goes both
		// into the entry and into the handler passed with the request.
		GlobalLogInfoObj logObj = new GlobalLogInfoObj();
		logObj.setSuccess(true);
		logObj.setEventId("history");
		logObj.setFeatureName(featureName);
		logObj.setLocale(Utils.getSupportedLocale().toString());
		Utils.startNetworkRequest(logObj, new NetworkEventHandler(featureName));
	}
}
