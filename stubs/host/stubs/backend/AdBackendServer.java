/*
 * Stand-in for the SDK's back end (the ad service com.bravonor.adsdk talks to). It is NOT the real
 * service: a plain JDK HTTP server on 127.0.0.1 that serves the zone configuration and the SDK's
 * own ads ("kj", "api", "pt" and the aggregated JH splash) from a small data file
 * (backend.json beside this file), a generated placeholder image for every creative, and records
 * the failure, action, notice and log reports the SDK sends.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The protocol (bodies and replies marked "encoded" are Base64 of UTF-8 JSON, as CodecUtils):
 * <pre>
 * GET  /sdk/config?appId=A          encoded {"code":"200","msg":"ok","data":{adZoneId:{newSwitchData}}}
 * POST /sdk/ad  encoded {adForm,zoneId}   or GET /sdk/ad?adForm=..&amp;zoneId=..
 *                                   encoded AdData / NativeData {"code","msg","beanList":[…]}
 * POST /sdk/native encoded {adm,adZoneId,appId,zoneId}   encoded NativeApiResponse {"code","message","ads"}
 * POST /sdk/api encoded {adType,adZoneId,unionZoneId}     encoded AdKjApiData {"code","msg","seat","id","adms"}
 * POST /sdk/jh  plain {appId,zoneId}  plain AdJhBaseDataBean {"full":{…}} or AdJhErrorBean {"errorMsg":"code:msg"}
 * POST /sdk/failure, /sdk/action, /sdk/log  encoded JSON, recorded
 * GET  /notice/...                  recorded (show/click notices and trackers)
 * GET  /img/NAME.png                a small solid PNG;   GET /landing/ID  a landing page
 * </pre>
 * A request's zone is looked up among the zones of backend.json by adZoneId, then codeZoneId,
 * then spareCodeZoneId; the ads are the zone's creatives (up to the zone's adNum, or the "adNum"
 * of the request). A zone id starting with "nofill", or a zone with no creative to serve, gets
 * the error reply code "204" "no fill" (in each route's reply form); an unknown zone gets "404"
 * "zone not found".
 */
public final class AdBackendServer {

    /** The port of the SDK's setting bravonor_adsdk_server (http://127.0.0.1:18765). */
    public static final int PORT = 18765;

    private static final String DATA_RESOURCE = "/stubs/backend/backend.json";
    private static final String DATA_FILE = "stubs/host/stubs/backend/backend.json";

    private static HttpServer server;
    private static String base;
    private static JsonObject data;
    private static final List<String> REPORTS = new ArrayList<>();

    private AdBackendServer() {
    }

    /** Starts the server on 127.0.0.1:port. Does nothing when it already runs. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        data = loadData();
        base = "http://127.0.0.1:" + port;
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", AdBackendServer::handle);
        s.start();
        server = s;
    }

    /** Stops the server. Does nothing when it does not run. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The reports received so far, oldest first: "failure {json}", "action {json}", "notice /path?query", "log {json}". */
    public static List<String> reports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }

    public static void clearReports() {
        synchronized (REPORTS) {
            REPORTS.clear();
        }
    }

    private static void record(String report) {
        synchronized (REPORTS) {
            REPORTS.add(report);
        }
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = AdBackendServer.class.getResourceAsStream(DATA_RESOURCE);
        if (in == null) {
            Path path = Paths.get(DATA_FILE);
            in = Files.newInputStream(path);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- dispatch

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/sdk/config")) {
                reply(exchange, "text/plain", encode(config(str(queryParams(query), "appId"))));
            } else if (path.equals("/sdk/ad")) {
                JsonObject request = body.isEmpty() ? queryParams(query) : decodeJson(body);
                reply(exchange, "text/plain", encode(selfAd(request)));
            } else if (path.equals("/sdk/native")) {
                reply(exchange, "text/plain", encode(nativeAd(decodeJson(body))));
            } else if (path.equals("/sdk/api")) {
                reply(exchange, "text/plain", encode(apiAd(decodeJson(body))));
            } else if (path.equals("/sdk/jh")) {
                reply(exchange, "application/json", jhAd(JsonParser.parseString(body).getAsJsonObject()).toString());
            } else if (path.equals("/sdk/failure") || path.equals("/sdk/action") || path.equals("/sdk/log")) {
                record(path.substring("/sdk/".length()) + " " + decode(body));
                reply(exchange, "text/plain", encode(status("200", "ok")));
            } else if (path.startsWith("/notice/")) {
                record("notice " + path + (query != null ? "?" + query : ""));
                reply(exchange, "text/plain", "ok");
            } else if (path.startsWith("/img/")) {
                reply(exchange, "image/png", png(path));
            } else if (path.startsWith("/landing/")) {
                reply(exchange, "text/html; charset=utf-8",
                        "<html><body><h1>Ad " + path.substring("/landing/".length()) + "</h1></body></html>");
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (RuntimeException e) {
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, msg.length);
            exchange.getResponseBody().write(msg);
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------- replies

    private static JsonObject config(String appId) {
        for (JsonElement app : data.getAsJsonArray("apps")) {
            JsonObject a = app.getAsJsonObject();
            if (a.get("appId").getAsString().equals(appId)) {
                JsonObject zones = new JsonObject();
                for (JsonElement zone : a.getAsJsonArray("zones")) {
                    JsonObject z = zone.getAsJsonObject().deepCopy();
                    z.remove("creatives");
                    zones.add(z.get("adZoneId").getAsString(), z);
                }
                JsonObject reply = status("200", "ok");
                reply.add("data", zones);
                return reply;
            }
        }
        return status("404", "app not found");
    }

    /** "kj" ads: AdData (banner, inScreen, splash) or NativeData (xxl); both are code/msg/beanList. */
    private static JsonObject selfAd(JsonObject request) {
        String zoneId = str(request, "zoneId");
        JsonObject error = zoneError(zoneId, request);
        if (error != null) {
            return error;
        }
        JsonArray beans = new JsonArray();
        for (JsonObject c : creatives(findZone(zoneId), request)) {
            JsonObject bean = new JsonObject();
            bean.add("adId", c.get("adId"));
            for (String key : new String[]{"title", "desc", "isDownApp", "appName", "targetPack", "brandName",
                    "appVersionName", "permissions", "privacy"}) {
                bean.addProperty(key, str(c, key));
            }
            bean.addProperty("picUrl", picUrl(c));
            bean.addProperty("iconUrl", base + "/img/icon_" + id(c) + ".png");
            bean.addProperty("clickUrl", clickUrl(c));
            bean.addProperty("deepLink", "");
            beans.add(bean);
        }
        JsonObject reply = status("200", "ok");
        reply.add("beanList", beans);
        return reply;
    }

    /** "pt" native ads: NativeApiResponse with OpenRTB-like bids whose adm is NativeAdMarkup JSON text. */
    private static JsonObject nativeAd(JsonObject request) {
        String zoneId = first(str(request, "zoneId"), str(request, "adZoneId"));
        JsonObject error = zoneError(zoneId, request);
        if (error != null) {
            error.add("message", error.remove("msg"));
            return error;
        }
        JsonArray ads = new JsonArray();
        for (JsonObject c : creatives(findZone(zoneId), request)) {
            JsonObject title = new JsonObject();
            title.addProperty("text", str(c, "title"));
            JsonObject titleAsset = new JsonObject();
            titleAsset.addProperty("id", 1);
            titleAsset.addProperty("required", 1);
            titleAsset.add("title", title);
            JsonObject img = new JsonObject();
            img.addProperty("url", picUrl(c));
            img.addProperty("w", 32);
            img.addProperty("h", 32);
            JsonObject imgAsset = new JsonObject();
            imgAsset.addProperty("id", 2);
            imgAsset.addProperty("required", 1);
            imgAsset.add("img", img);
            JsonArray assets = new JsonArray();
            assets.add(titleAsset);
            assets.add(imgAsset);
            JsonObject link = new JsonObject();
            link.addProperty("url", clickUrl(c));
            link.addProperty("fallback", "");
            link.add("clicktrackers", array(base + "/notice/click?source=pt&adId=" + id(c)));
            JsonObject adm = new JsonObject();
            adm.add("assets", assets);
            adm.add("imptrackers", array(base + "/notice/show?source=pt&adId=" + id(c)));
            adm.add("link", link);

            JsonObject bid = new JsonObject();
            bid.addProperty("id", UUID.randomUUID().toString());
            bid.addProperty("impid", "1");
            bid.addProperty("adid", id(c));
            bid.addProperty("crid", id(c));
            bid.addProperty("bundle", str(c, "targetPack"));
            bid.addProperty("price", 0);
            bid.addProperty("adm", adm.toString());
            ads.add(bid);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "200");
        reply.addProperty("message", "ok");
        reply.add("ads", ads);
        return reply;
    }

    /** "api" ads: AdKjApiData. */
    private static JsonObject apiAd(JsonObject request) {
        String zoneId = first(str(request, "unionZoneId"), str(request, "adZoneId"));
        JsonObject error = zoneError(zoneId, request);
        if (error != null) {
            return error;
        }
        JsonArray adms = new JsonArray();
        for (JsonObject c : creatives(findZone(zoneId), request)) {
            JsonObject item = new JsonObject();
            item.addProperty("adId", id(c));
            item.addProperty("adName", str(c, "title"));
            item.addProperty("picUrl", picUrl(c));
            item.addProperty("alliedLogo", base + "/img/logo.png");
            item.addProperty("clickUrl", clickUrl(c));
            item.add("callbackNoticeUrls", array(base + "/notice/show?source=api&adId=" + id(c)));
            item.add("clickNoticeUrls", array(base + "/notice/click?source=api&adId=" + id(c)
                    + "&w=__WIDTH__&h=__HEIGHT__"));
            item.addProperty("method", "GET");
            item.addProperty("isClickDefine", "1");
            for (String key : new String[]{"isDownApp", "appName", "targetPack", "brandName", "appVersionName",
                    "permissions", "privacy"}) {
                item.addProperty(key, str(c, key));
            }
            item.addProperty("iconUrl", base + "/img/icon_" + id(c) + ".png");
            adms.add(item);
        }
        JsonObject reply = status("200", "ok");
        reply.addProperty("seat", "bn");
        reply.addProperty("id", String.valueOf(System.currentTimeMillis() % 100000));
        reply.add("adms", adms);
        return reply;
    }

    /** Aggregated splash: AdJhBaseDataBean with the first creative, or AdJhErrorBean. */
    private static JsonObject jhAd(JsonObject request) {
        String zoneId = str(request, "zoneId");
        JsonObject error = zoneError(zoneId, request);
        if (error != null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("errorMsg", str(error, "code") + ":" + str(error, "msg"));
            return reply;
        }
        JsonObject c = creatives(findZone(zoneId), request).get(0);
        JsonObject full = new JsonObject();
        full.addProperty("interaction", "1".equals(str(c, "isDownApp")) ? 2 : 0);
        full.addProperty("pkgname", str(c, "targetPack"));
        full.addProperty("clcUrl", clickUrl(c));
        full.addProperty("appName", str(c, "appName"));
        full.add("callbackNoticeUrls", array(base + "/notice/show?source=jh&adId=" + id(c) + "&appId=__APPID__"));
        full.add("clickNoticeUrls", array(base + "/notice/click?source=jh&adId=" + id(c) + "&appId=__APPID__"));
        full.addProperty("adw", 32);
        full.addProperty("adh", 32);
        full.addProperty("imgSrc", picUrl(c));
        full.addProperty("deepLink", "");
        full.addProperty("adid", id(c));
        full.addProperty("adLogo", base + "/img/logo.png");
        full.addProperty("adText", base + "/img/text.png");
        JsonObject reply = new JsonObject();
        reply.add("full", full);
        return reply;
    }

    // ---------------------------------------------------------------- data helpers

    private static JsonObject zoneError(String zoneId, JsonObject request) {
        if (zoneId.startsWith("nofill")) {
            return status("204", "no fill");
        }
        JsonObject zone = findZone(zoneId);
        if (zone == null) {
            return status("404", "zone not found");
        }
        return creatives(zone, request).isEmpty() ? status("204", "no fill") : null;
    }

    private static JsonObject findZone(String zoneId) {
        for (String key : new String[]{"adZoneId", "codeZoneId", "spareCodeZoneId"}) {
            for (JsonElement app : data.getAsJsonArray("apps")) {
                for (JsonElement zone : app.getAsJsonObject().getAsJsonArray("zones")) {
                    if (zoneId.equals(str(zone.getAsJsonObject(), key))) {
                        return zone.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** The zone's creatives, at most the request's adNum, else the zone's adNum (default 1). */
    private static List<JsonObject> creatives(JsonObject zone, JsonObject request) {
        int count = parseInt(first(str(request, "adNum"), str(zone, "adNum")), 1);
        List<JsonObject> list = new ArrayList<>();
        if (!zone.has("creatives")) {
            return list;
        }
        for (JsonElement id : zone.getAsJsonArray("creatives")) {
            if (list.size() >= count) {
                break;
            }
            for (JsonElement c : data.getAsJsonArray("creatives")) {
                if (c.getAsJsonObject().get("adId").getAsString().equals(id.getAsString())) {
                    list.add(c.getAsJsonObject());
                }
            }
        }
        return list;
    }

    private static String id(JsonObject creative) {
        return creative.get("adId").getAsString();
    }

    private static String picUrl(JsonObject creative) {
        return base + "/img/ad_" + id(creative) + ".png";
    }

    private static String clickUrl(JsonObject creative) {
        return base + "/landing/" + id(creative);
    }

    private static JsonObject status(String code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        return json;
    }

    private static JsonArray array(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    private static String str(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String first(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- codec and HTTP helpers

    private static String encode(JsonObject json) {
        return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String text) {
        return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
    }

    private static JsonObject decodeJson(String body) {
        return JsonParser.parseString(decode(body)).getAsJsonObject();
    }

    private static JsonObject queryParams(String rawQuery) {
        JsonObject params = new JsonObject();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.addProperty(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** A 32x32 PNG of one colour derived from the name, made in memory. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, String contentType, String text) throws IOException {
        reply(exchange, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
