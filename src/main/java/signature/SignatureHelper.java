/*
 * Builds the header in three steps: it gathers the OAuth and guid pairs, signs a base string made
 * of those pairs and the url's query pairs, then writes the header pairs and the signature.
 */
package signature;

import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs requests to the bank's gateway: an OAuth 1.0 style Authorization header (HMAC-SHA1) made
 * with the consumer key and secret from the user's vault, carrying the user and selected guids.
 */
public final class SignatureHelper {

    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    /**
     * Builds the Authorization header value for the request. The method code is 0 GET, 1 POST,
     * 2 PUT, 3 DELETE; the url is the full address being signed, its query parameters included in
     * the signature. A missing key, secret or url fails.
     */
    public static String generate(String consumerKey, String consumerSecret, String userGuid, String selectedGuid,
                                  int method, String url) throws GWSecurityException {
        // A method code outside zero to three fails along with the missing inputs, for example
        // code 4.
        if (consumerKey == null || consumerSecret == null || url == null || method < 0 || method >= METHODS.length) {
            throw new GWSecurityException("Missing method input parameters");
        }
        // The nonce is a random UUID without its dashes, and the timestamp is in whole seconds.
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = Long.toString(System.currentTimeMillis() / 1000L);

        List<String[]> header = new ArrayList<>();
        header.add(new String[]{"oauth_consumer_key", consumerKey});
        header.add(new String[]{"oauth_nonce", nonce});
        header.add(new String[]{"oauth_signature_method", "HMAC-SHA1"});
        header.add(new String[]{"oauth_timestamp", timestamp});
        header.add(new String[]{"oauth_version", "1.0"});
        // A null guid leaves its pair out of both the signature and the header.
        if (userGuid != null) {
            header.add(new String[]{"guid", userGuid});
        }
        if (selectedGuid != null) {
            header.add(new String[]{"selected_guid", selectedGuid});
        }

        URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            throw new GWSecurityException("Malformed request url");
        }
        // Every name and value is encoded, so the sorted list holds items such as
        // oauth_version=1.0.
        List<String> signed = new ArrayList<>();
        for (String[] pair : header) {
            signed.add(encode(pair[0]) + "=" + encode(pair[1]));
        }
        if (uri.getRawQuery() != null) {
            // Each query pair is decoded and then encoded again, so a raw a+b becomes a b and then
            // a%20b. A part without = becomes name=, and empty parts are skipped.
            for (String part : uri.getRawQuery().split("&")) {
                if (part.isEmpty()) {
                    continue;
                }
                int eq = part.indexOf('=');
                String name = decode(eq < 0 ? part : part.substring(0, eq));
                String value = eq < 0 ? "" : decode(part.substring(eq + 1));
                signed.add(encode(name) + "=" + encode(value));
            }
        }
        // The whole name=value strings are sorted, so a=1 comes before b=2 whatever order the
        // query had.
        Collections.sort(signed);
        // The base url keeps scheme, authority and path but drops the query, whose pairs are
        // already in the signed list.
        String baseUrl = uri.getScheme() + "://" + uri.getRawAuthority() + (uri.getRawPath() == null ? "" : uri.getRawPath());
        String baseString = METHODS[method] + "&" + encode(baseUrl) + "&" + encode(String.join("&", signed));

        String signature;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // The key is the encoded secret followed by &, with nothing after the & because no
            // token secret is used.
            mac.init(new SecretKeySpec((encode(consumerSecret) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            signature = Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new GWSecurityException("Request signing failed: " + e.getMessage());
        }

        StringBuilder out = new StringBuilder("OAuth ");
        // Only the header pairs are written out, with their values encoded and the signature last;
        // the query pairs stay in the url.
        for (String[] pair : header) {
            out.append(pair[0]).append("=\"").append(encode(pair[1])).append("\", ");
        }
        out.append("oauth_signature=\"").append(encode(signature)).append('"');
        return out.toString();
    }

    /** RFC 3986 percent-encoding, as OAuth 1.0 asks. */
    private static String encode(String text) {
        try {
            // URLEncoder writes spaces as + and leaves * bare, and it encodes ~ as %7E, so the
            // replacements give "a%20b%2A~" for "a b*~".
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
