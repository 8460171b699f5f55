/*
 * Stand-in for the app's billing server, which can't be had here. It answers OrderActivity's POST
 * to /v1/weixin/apppay.json with a WeChat prepay order built from the request. It takes no money
 * and never reports anything paid: only WeChat's pay result does that.
 *
 * Run: java stubs/payserver/PayServer.java [port]   (default 8080)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PayServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/weixin/apppay.json", PayServer::prepay);
        server.start();
        System.out.println("pay server on http://127.0.0.1:" + port);
    }

    private static void prepay(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        int status = 200;
        String body;
        if (!"POST".equals(exchange.getRequestMethod()) || !form.containsKey("appId") || !form.containsKey("totalFee")) {
            status = 400;
            body = "{\"error\":\"POST appId, userId and totalFee\"}";
        } else {
            String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = sha256(form.get("appId") + prepayId + nonce + timestamp + form.get("totalFee"));
            body = String.format("{\"appid\":\"%s\",\"partnerid\":\"stub-partner\",\"prepayid\":\"%s\",\"package\":\"Sign=WXPay\","
                            + "\"noncestr\":\"%s\",\"timestamp\":\"%s\",\"extdata\":\"%s:%s\",\"sign\":\"%s\"}",
                    form.get("appId"), prepayId, nonce, timestamp, form.get("userId"), form.get("totalFee"), sign);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
