/*
 * Stand-in for the ad switch server and the ad report server (not reachable here): one small HTTP
 * server on this machine. It undoes what EncryInterceptor did (the AES key from x-r-a by the
 * channel's RSA private key, then the body or query), answers switches and ad configs by code from
 * ads.json beside it, encrypted and marked x-r-a: 1, and keeps each report it gets.
 */
package adserver;

import com.agg.common.love.Love;
import com.agg.common.utils.RSAEncrypt;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class AdServer {

    /** The private key (PKCS#8, Base64) of the channel key that Love.gr gives. */
    private static final String CHANNEL_PRIVATE_KEY =
            "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAM1tVN0RXLj1kidn9DYqZr1nwIL9ZZpPKNV5/ubvwCmg6yNS0PqleaZJ3LJ7Ka+7ZAYRCXNVafrdC/RUjMwY2EfUiAFujEPko1TlgwENNWMVK/5zLaZF+k32qO9Cez24Z+yuqfAyDzTSsTgzlnGnAdhsX/99Gnmdq9aNzyXmROjzAgMBAAECgYBX/gTjzJQTBd1c08JfkToA13g2o6PpvQ6YonD1Kqz9J9iQgODS/B5nhCvsp6TriTEHCDUsGeITequsNKs6oUnCdZUGXqHWwwKRLbbuI8RhVdDEAxDccba5c48QMQnisD2c8v7e0OMEX0zrZxClUnmX9ppFHkc6GUQZOzKRHmVYQQJBAPtjTP1MUwaA9oCLM7M0rmHwmhrs7bEwac6oBSBa7Mllu7YYttsyV0pXL1Q0/BA7cHkM6G26npjkH3Joty02ZA0CQQDRMipgr+DF+VRln6MV/EgyFQA3FjFMdglqY163AkwsEcGivLBU4FG6rdXp2W5D1bRVNc0UE6/THTIwYGkrZED/AkEAk0yXMyCC0Z/FUILAU3Q97dNuaPKFQDrO9LFM961va37543RNyNiRf1TgvaWiQNyjRbrDgnBEN/ALYR1sn8hsDQJBAKKDNiimeRdS+h14RlluAyfk6KXit6mOiQH88Dd7sXEK2kJyEwncuaEsKmHgZ6iK++y2Pvq50H1Q0QyD2S+8UkECQC6QPjwEeAI1+tBogHXVHSwlRpjqQ9/U2o+a0lV4MTf8UiKSj5vkm2ao0Iwo4/z9+9G5sj3vkaambeNf87Q5ckY=";

    private final HttpServer server;
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    /** Starts serving on 127.0.0.1 at the port. */
    public AdServer(int port) throws IOException {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                AdServer.class.getResourceAsStream("ads.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/switch/common",
                ex -> answer(ex, params -> data.getAsJsonObject("switches").get(params.get("code"))));
        server.createContext("/api/switch/ads",
                ex -> answer(ex, params -> data.getAsJsonObject("configs").get(params.get("code"))));
        server.createContext("/api/ad/report", ex -> answer(ex, params -> {
            reports.add(params);
            return JsonParser.parseString("{\"status\": 200}");
        }));
        server.start();
    }

    /** Every report received so far, as its form fields. */
    public List<Map<String, String>> reports() {
        return reports;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange ex, Function<Map<String, String>, JsonElement> handler)
            throws IOException {
        try {
            String sealedKey = ex.getRequestHeaders().getFirst("x-r-a");
            if (sealedKey == null || ex.getRequestHeaders().getFirst("x-c-i") == null
                    || ex.getRequestHeaders().getFirst("x-n-i") == null) {
                send(ex, 400, "x-r-a, x-c-i and x-n-i are required", null);
                return;
            }
            String key = RSAEncrypt.decryptByPrivateKey(sealedKey, CHANNEL_PRIVATE_KEY);
            String query = ex.getRequestURI().getRawQuery();
            String sealed = query != null ? URLDecoder.decode(query, StandardCharsets.UTF_8)
                    : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement result = handler.apply(form(sealed.isEmpty() ? "" : Love.d2(null, sealed, key)));
            if (result == null) {
                send(ex, 404, "unknown code", null);
            } else {
                send(ex, 200, Love.e(null, result.toString(), key), "1");
            }
        } catch (Exception e) {
            send(ex, 400, String.valueOf(e), null);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange ex, int code, String body, String sealedMark)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (sealedMark != null) {
            ex.getResponseHeaders().set("x-r-a", sealedMark);
        }
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
