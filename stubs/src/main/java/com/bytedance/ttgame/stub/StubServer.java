// Stand-in for the SDK's server, in process, reached only through the stand-in network
// (com.bytedance.retrofit2): it verifies channel logins and opens sessions (an sdk open id per
// channel user, an access token per session), ends sessions, answers sdk open ids, checks
// activation codes when asked to, lists the products and activity goods it was given, creates
// orders and keeps minors limits. Offline, every call is a transport failure.
package com.bytedance.ttgame.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * All state sits behind the instance lock, and handle is the one entry point: it turns each
 * argument into a Gson tree, picks the route by name and answers a JSON string with code and
 * message, plus either data or a named list. Sessions map access tokens to user ids, and open ids
 * are kept per user id, so a second login of the same user gets a new access token but the same
 * sdk open id.
 */
public class StubServer {
    public static final int CODE_INVALID_CHANNEL_TOKEN = 40001;
    public static final int CODE_INVALID_ACCESS_TOKEN = 40002;
    public static final int CODE_UNKNOWN_USER = 40003;
    public static final int CODE_NO_MINOR_LIMIT = 40004;
    public static final int CODE_NEED_ACTIVATION_CODE = 41001;
    public static final int CODE_INVALID_ACTIVATION_CODE = 41002;
    public static final int CODE_UNKNOWN_PRODUCT = 50001;

    private final Gson gson = new Gson();
    private boolean offline;
    private boolean activationRequired;
    private final Set<String> activationCodes = new HashSet<>();
    private final Set<Long> activatedUsers = new HashSet<>();
    private final Map<Long, String> openIds = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final JsonArray goods = new JsonArray();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, String> minorLimits = new HashMap<>();

    public synchronized void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** From now on a user's first login needs one of these codes; each code works once. */
    public synchronized void requireActivationCodes(String... validCodes) {
        activationRequired = true;
        activationCodes.addAll(List.of(validCodes));
    }

    /** price: in cents. */
    public synchronized void addProduct(String productId, long price, boolean subscription) {
        JsonObject product = new JsonObject();
        product.addProperty("productId", productId);
        product.addProperty("price", price);
        product.addProperty("subscription", subscription);
        products.put(productId, product);
    }

    public synchronized void addGoods(String productId, String name, String price, String currency) {
        JsonObject item = new JsonObject();
        item.addProperty("productId", productId);
        item.addProperty("name", name);
        item.addProperty("price", price);
        item.addProperty("currency", currency);
        goods.add(item);
    }

    /** The orders created so far, each as it was asked for, with its order id. */
    public synchronized List<JsonObject> getOrders() {
        return new ArrayList<>(orders);
    }

    /** Answers a call of the server's API with JSON. */
    public synchronized String handle(String route, Object[] args) throws IOException {
        if (offline) {
            throw new IOException("server offline");
        }
        JsonElement[] a = new JsonElement[args.length];
        for (int i = 0; i < args.length; i++) {
            a[i] = gson.toJsonTree(args[i]);
        }
        switch (route) {
            case "verifyLogin":
                return verifyLogin(a[0].getAsJsonObject(), a[1].isJsonObject() ? a[1].getAsJsonObject() : new JsonObject());
            case "logout":
                return sessions.remove(a[0].getAsString()) == null ? error(CODE_INVALID_ACCESS_TOKEN, "invalid access token") : ok(null);
            case "querySdkOpenIdByUserId":
                return querySdkOpenId(a[1].getAsString(), a[2].getAsLong());
            case "setMinorLimit":
                minorLimits.put(a[0].getAsString() + "/" + a[1].getAsString(), a[2].getAsString());
                return minorLimit(a[0].getAsString(), a[1].getAsString());
            case "getMinorLimit":
                return minorLimit(a[0].getAsString(), a[1].getAsString());
            case "createOrder":
                return createOrder(a[0].getAsString(), a[1].getAsJsonObject());
            case "fetchProducts":
                return list("products", gson.toJsonTree(products.values()));
            case "queryActivityGoods":
                return list("goods", goods.deepCopy());
            default:
                return error(404, "no such call: " + route);
        }
    }

    private String verifyLogin(JsonObject params, JsonObject extra) {
        long userId = params.get("userId").getAsLong();
        JsonObject data = JsonParser.parseString(params.get("data").getAsString()).getAsJsonObject();
        if (!data.has("token") || data.get("token").getAsString().isEmpty()
                || !String.valueOf(userId).equals(data.get("user_id").getAsString())) {
            return error(CODE_INVALID_CHANNEL_TOKEN, "invalid channel token");
        }
        if (activationRequired && !activatedUsers.contains(userId)) {
            if (!extra.has("activation_code")) {
                return error(CODE_NEED_ACTIVATION_CODE, "activation code required");
            }
            if (!activationCodes.remove(extra.get("activation_code").getAsString())) {
                return error(CODE_INVALID_ACTIVATION_CODE, "invalid activation code");
            }
            activatedUsers.add(userId);
        }
        String accessToken = UUID.randomUUID().toString();
        sessions.put(accessToken, userId);
        JsonObject session = new JsonObject();
        session.addProperty("sdkOpenId", openIds.computeIfAbsent(userId, id -> UUID.randomUUID().toString()));
        session.addProperty("accessToken", accessToken);
        return ok(session);
    }

    private String querySdkOpenId(String accessToken, long userId) {
        if (!sessions.containsKey(accessToken)) {
            return error(CODE_INVALID_ACCESS_TOKEN, "invalid access token");
        }
        if (!openIds.containsKey(userId)) {
            return error(CODE_UNKNOWN_USER, "unknown user");
        }
        JsonObject data = new JsonObject();
        data.addProperty("sdkOpenId", openIds.get(userId));
        return ok(data);
    }

    private String minorLimit(String country, String serverId) {
        String content = minorLimits.get(country + "/" + serverId);
        if (content == null) {
            return error(CODE_NO_MINOR_LIMIT, "no minors limit for " + country + "/" + serverId);
        }
        JsonObject data = new JsonObject();
        data.addProperty("content", content);
        return ok(data);
    }

    private String createOrder(String accessToken, JsonObject params) {
        Long userId = sessions.get(accessToken);
        if (userId == null) {
            return error(CODE_INVALID_ACCESS_TOKEN, "invalid access token");
        }
        JsonObject product = products.get(params.get("productId").getAsString());
        if (product == null) {
            return error(CODE_UNKNOWN_PRODUCT, "unknown product");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderId", UUID.randomUUID().toString());
        order.add("productId", product.get("productId"));
        order.add("price", product.get("price"));
        order.addProperty("sdkOpenId", openIds.get(userId));
        JsonObject record = params.deepCopy();
        record.addProperty("orderId", order.get("orderId").getAsString());
        orders.add(record);
        return ok(order);
    }

    private String list(String name, JsonElement items) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "success");
        answer.add(name, items);
        return answer.toString();
    }

    private static String ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "success");
        answer.add("data", data);
        return answer.toString();
    }

    private static String error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer.toString();
    }
}
