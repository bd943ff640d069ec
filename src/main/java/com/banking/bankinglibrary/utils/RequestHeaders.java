/*
 * Builds HTTP header maps for gateway requests and joins the base URL with endpoint paths. Headers
 * are taken from resource strings, app and device identity, and the shared SessionState singleton.
 * Signed Authorization values come from SignatureHelper, which is fed two tokens read from the
 * secure vault, the session guids, a method code and the URL being signed. buildAuthHeaders adds
 * payment headers on top of buildRequestHeaders. buildSsoHeaders lets signing failures propagate,
 * while buildBaseHeaders catches them and returns whatever headers it had already added.
 */
package com.banking.bankinglibrary.utils;

import app.device.AppNameProvider;
import app.device.DeviceCapabilities;

import android.text.TextUtils;

import androidx.activity.o_2;

import vault.SecureTokenStore;
import vault.SecureVaultInitializer;

import app.registry.SessionState;

import signature.SignatureHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.di.mobilesdk.exceptions.DIException;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * Helper class for generating headers for requests.
 */
public final class RequestHeaders {

    /**
     * Cached base URL shared by buildRequestHeaders and buildFullUrl. It stays null until first
     * use, is then loaded from the base_url resource, and the loaded value is reused. Because the
     * field is public, a value assigned from outside is used by every later call.
     */
    public static String baseUrl;

    /**
     * build a request header with all required information.
     */
    public static HashMap buildRequestHeaders(final int method, final String serviceEndPoint)
            throws UnknownHostException, GWSecurityException, SecureVaultException {
        if (baseUrl == null) {
            baseUrl = Utils.getStringOrNull(R.string.base_url);
        }

        // Most header names are looked up from string resources, so the actual key text depends on
        // those resources.
        final HashMap requestProperties = new HashMap();

        // Only DIException is handled here: headers put before it was thrown stay in the map, and
        // execution continues to the endpoint check.
        try {
            requestProperties.put(Utils.getStringOrNull(R.string.intuit_tid), Utils.generateUuid());
            requestProperties.put(Utils.getStringOrNull(R.string.intuit_appid), AppNameProvider.getAppName());
            requestProperties.put(Utils.getStringOrNull(R.string.intuit_offeringid), AppNameProvider.getAppTypeName());
            // The client app code depends on the device type: "ANDRDTBL" on tablets and "ANDRD"
            // otherwise.
            requestProperties.put(Utils.getStringOrNull(R.string.clientAppCode), DeviceCapabilities.isTablet() ? "ANDRDTBL" : "ANDRD");
            final String userAgent = Utils.buildUserAgent(AppConstants.AppType.MOBILE);
            requestProperties.put(Utils.getStringOrNull(R.string.user_agent), userAgent);

            // Set originatingIP Header if base URL does not start with HTTPS.
            if (!baseUrl.startsWith("https")) {
                String localIpV4Address = Utils.getLocalIpAddress();
                if (localIpV4Address != null) {
                    requestProperties.put(Utils.getStringOrNull(R.string.intuit_originatingIp), localIpV4Address);
                } else {
                    // Over a non-https base URL, the request cannot go out without an originating
                    // IP, so the whole build fails instead of returning headers without it.
                    throw new UnknownHostException();
                }
            }
        } catch (final DIException e) {
            // The exception is dropped after the log settings are refreshed, leaving a partly
            // filled identity header set.
            Utils.refreshLogSetting();
        }

        // verify serviceEndpoint
        if (TextUtils.isEmpty(serviceEndPoint)) {
            throw new GWSecurityException("Missing method input parameters");
        }

        String urlForSigning = baseUrl + serviceEndPoint;

        // add session token (intuit_sessionId) and authorization header only if user is already logged in.
        final SessionState sessionState = SessionState.getInstance();

        // Session and authorization headers are added only for a logged-in session. Otherwise the
        // identity headers alone are returned.
        if (sessionState.loggedIn) {
            // For TIN-account sessions, business headers are added from businessCustomer and from
            // the FICustomerDataContainer, which is looked up by class name.
            if (sessionState.useTinAccounts) {
                FICustomerDataContainer dataContainer = (FICustomerDataContainer) sessionState.getDataContainer(FICustomerDataContainer.class.getName());
                // add business header information
                requestProperties.put("di_bb_companyid", sessionState.businessCustomer.getCompanyId());
                requestProperties.put("intuit_ifs_usertype", sessionState.businessCustomer.getRole());
                requestProperties.put("di_segmentid", dataContainer.getSegmentId());
                requestProperties.put("intuit_authid", sessionState.selectedTinGuid);
            }
            requestProperties.put(Utils.getStringOrNull(R.string.intuit_seesionId), sessionState.pendingSessionKey);

            final String authHeader;

            SecureTokenStore secureVault = SecureVaultInitializer.get(androidx.window.layout.b_2.r());

            // If the vault is not valid, no map is returned at all; the caller gets a
            // SecureVaultException.
            if (secureVault.isValid()) {
                // The signature covers both the method code passed in and urlForSigning, so it is
                // tied to this particular request.
                authHeader = SignatureHelper.generate(secureVault.readToken(o_2.G()),
                        secureVault.readToken(o_2.I()),
                        sessionState.pendingUserGuid,
                        sessionState.selectedGuid,
                        method, urlForSigning);
            } else {
                throw new SecureVaultException("Secure Vault Not Open", null);
            }

            requestProperties.put(Utils.getStringOrNull(R.string.authorization), authHeader);
        }

        return requestProperties;
    }

    /**
     * Build Properties for making SSO calls.
     *
     * @return requestProperties
     */
    public static HashMap buildSsoHeaders() throws GWSecurityException, AppPropertyException {
        // Unlike buildBaseHeaders, this method has no try block, so any exception from the vault
        // or the signing step reaches the caller.
        final HashMap requestProperties = new HashMap();

        requestProperties.put("Connection", "Keep-Alive");
        // The guid header is included only once the session has a user id.
        if (SessionState.getInstance().userId != null) {
            requestProperties.put("guid", SessionState.getInstance().userId);
        }
        requestProperties.put("diid", Utils.getStringOrNull(R.string.fiid));
        requestProperties.put("intuit_offeringid", AppNameProvider.getAppTypeName());
        requestProperties.put("intuit_tid", Utils.generateUuid());
        requestProperties.put("Content-Type", "text/plain");

        SecureTokenStore secureVault = SecureVaultInitializer.get(androidx.window.layout.b_2.r());

        // The signature is made with method code 0 over the formatted SSO signature URL, which is
        // built from the fiid and user id rather than from an endpoint. Unlike
        // buildRequestHeaders, vault validity is not checked first.
        final String authHeader = SignatureHelper.generate(secureVault.readToken(o_2.G()), secureVault.readToken(o_2.I()), SessionState.getInstance().pendingUserGuid, SessionState.getInstance().selectedGuid, 0, Utils.getFormattedString(R.string.sso_signature_url, Utils.getStringOrNull(R.string.fiid), SessionState.getInstance().userId));
        requestProperties.put("Authorization", authHeader);
        requestProperties.put("user-agent", Utils.buildUserAgent(AppConstants.AppType.MOBILE));
        // If pendingSessionKey is null, the key is still stored with a null value, which HashMap
        // allows.
        requestProperties.put("intuit_sessionId", SessionState.getInstance().pendingSessionKey);

        return requestProperties;
    }

    /**
     * Get a request header with the base headers; the authorization, user agent and session
     * headers are added only when they can be built.
     *
     * @return requestProperties
     */
    public static HashMap buildBaseHeaders() {
        final HashMap requestProperties = new HashMap();

        requestProperties.put("Connection", "Keep-Alive");
        if (SessionState.getInstance().userId != null) {
            requestProperties.put("guid", SessionState.getInstance().userId);
        }
        // Unlike buildRequestHeaders, the originating IP is added whenever one is found, whatever
        // the URL scheme. If none is found, the header is simply left out and nothing is thrown.
        String localIpV4Address = Utils.getLocalIpAddress();
        if (localIpV4Address != null) {
            requestProperties.put(Utils.getStringOrNull(R.string.intuit_originatingIp), localIpV4Address);
        }

        requestProperties.put("diid", Utils.getStringOrNull(R.string.fiid));
        requestProperties.put("intuit_tid", Utils.generateUuid());

        requestProperties.put("Content-Type", "text/plain");

        requestProperties.put(Utils.getStringOrNull(R.string.intuit_appid), AppNameProvider.getAppName());
        requestProperties.put(Utils.getStringOrNull(R.string.intuit_offeringid), AppNameProvider.getAppTypeName());
        // Only the language part of the supported locale is sent, for example "en".
        requestProperties.put(Utils.getStringOrNull(R.string.accept_language), Utils.getSupportedLocale().getLanguage());

        SecureTokenStore secureVault = SecureVaultInitializer.get(androidx.window.layout.b_2.r());
        // The three puts run in order. If signing throws, none of them is added; if a later step
        // throws, the headers already put are kept.
        try {
            final String authHeader = SignatureHelper.generate(secureVault.readToken(o_2.G()), secureVault.readToken(o_2.I()), SessionState.getInstance().pendingUserGuid, SessionState.getInstance().selectedGuid, 0, Utils.getFormattedString(R.string.sso_signature_url, Utils.getStringOrNull(R.string.fiid), SessionState.getInstance().userId));
            requestProperties.put("Authorization", authHeader);
            requestProperties.put("user-agent", Utils.buildUserAgent(AppConstants.AppType.MOBILE));
            requestProperties.put("intuit_sessionId", SessionState.getInstance().pendingSessionKey);

        } catch (Exception e) {
            e.getMessage();
            // The caught exception is discarded and the map is still returned without the
            // remaining headers.
            Utils.refreshLogSetting();
        }
        return requestProperties;
    }

    /**
     * build request headers with the payment headers added.
     */
    public static HashMap buildAuthHeaders(final int method, final String endpoint) throws UnknownHostException, GWSecurityException, SecureVaultException {
        // Inherits the exceptions, endpoint check and logged-in rules of buildRequestHeaders.
        // Payment headers are put afterwards, so any key with the same name is overwritten.
        final HashMap requestProperties = buildRequestHeaders(method, endpoint);
        requestProperties.put(Utils.getStringOrNull(R.string.intuit_payment_fiid), Utils.getStringOrNull(R.string.fiid));
        requestProperties.put(Utils.getStringOrNull(R.string.intuit_payment_urid), SessionState.getInstance().userId);
        requestProperties.put(Utils.getStringOrNull(R.string.intuit_payment_cid), SessionState.getInstance().currentAccountId);
        requestProperties.put(Utils.getStringOrNull(R.string.intuit_payment_app_token),
                Utils.getStringOrNull(R.string.bill_app_token)
        );

        return requestProperties;
    }

    /**
     * Build Full URL.
     *
     * @return fullUrl
     */
    public static String buildFullUrl(final String serviceEndPoint) {
        // Uses the same lazy load as buildRequestHeaders. The endpoint is appended as given, with
        // no separator and no empty check.
        if (baseUrl == null) {
            baseUrl = Utils.getStringOrNull(R.string.base_url);
        }

        return baseUrl + serviceEndPoint;
    }
}
