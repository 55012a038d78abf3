// Stand-in for the content server: serves the app's endpoints on 127.0.0.1, every answer computed from stubs/catalogue.json and the state kept per user.
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ContentServer {

    private static final String API = "/iot/openapi-smart-device-api";
    private static final String PAY = "/iot/openapi-smart-device-pay-api";
    private static final long DAY = 24 * 3600 * 1000L;
    private static final int LIMIT = 20;
    private static final Gson GSON = new Gson();
    private static ContentServer current;

    private final HttpServer server;
    private final JsonObject cat;
    private final List<Pattern> patterns = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();
    /** QR code id -> uid that confirmed it, 0 while pending. */
    private final Map<String, Long> qrCodes = new LinkedHashMap<>();
    private final Map<String, Long> ssoCodes = new HashMap<>();
    private final Map<String, String> gidTokens = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int serial = 1000;

    /** Starts a fresh server (stopping the previous one) and returns its base URL, the value for -Dxm.host. */
    public static synchronized String start() throws IOException {
        if (current != null) {
            current.server.stop(0);
        }
        current = new ContentServer();
        return "http://127.0.0.1:" + current.server.getAddress().getPort();
    }

    /** Test only: the newest pending QR login is confirmed by the catalogue's first user, as a phone scan would; returns its id. */
    public static String confirmQrLogin() {
        synchronized (current) {
            String id = null;
            for (Map.Entry<String, Long> e : current.qrCodes.entrySet()) {
                if (e.getValue() == 0) {
                    id = e.getKey();
                }
            }
            if (id == null) {
                throw new IllegalStateException("no pending QR login");
            }
            current.qrCodes.put(id, current.users.keySet().iterator().next());
            return id;
        }
    }

    /** Test only: marks the newest unpaid order paid and grants what it bought; returns its number. */
    public static String markOrderPaid() {
        synchronized (current) {
            Order order = null;
            for (Order o : current.orders.values()) {
                if (o.status == 0) {
                    order = o;
                }
            }
            if (order == null) {
                throw new IllegalStateException("no unpaid order");
            }
            current.pay(order);
            return order.no;
        }
    }

    /** Test only: the catalogue's first user signs up on the phone for this auto-renew product, as its sign-up QR asks; the first period is paid. */
    public static void confirmSign(String productItemId) {
        synchronized (current) {
            if (!current.list("vip_products").stream().anyMatch(p -> s(p, "product_item_id").equals(productItemId) && "y".equals(s(p, "is_auto_renew")))) {
                throw new IllegalStateException("no auto-renew product " + productItemId);
            }
            Order o = new Order();
            o.no = "XO" + (++current.serial);
            o.uid = current.users.keySet().iterator().next();
            o.product = productItemId;
            current.orders.put(o.no, o);
            current.pay(o);
        }
    }

    /** Every request received so far: method, path and the sorted parameters. */
    public static List<String> received() {
        synchronized (current) {
            return new ArrayList<>(current.received);
        }
    }

    private ContentServer() throws IOException {
        cat = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "catalogue.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonObject u : list("users")) {
            users.put(n(u, "uid"), new User(n(u, "uid"), u));
        }
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void on(String path, Handler handler) {
        patterns.add(Pattern.compile(path));
        handlers.add(handler);
    }

    private void routes() {
        // account: subscriptions, play history, listening time, sign-in
        on(API + "/subscribe/get_albums_by_uid", r -> {
            User u = any(r);
            List<JsonObject> items = new ArrayList<>();
            for (Map.Entry<Long, Long> e : u.subs.entrySet()) {
                if (e.getValue() > Long.parseLong(r.p.getOrDefault("timeline", "0"))) {
                    JsonObject a = find("albums", e.getKey());
                    JsonObject item = album(a, u);
                    item.addProperty("updated_tracks_count", u.read.contains(e.getKey()) ? 0 : n(a, "new_tracks"));
                    items.add(0, item);
                }
            }
            return page(r, items);
        });
        on(API + "/subscribe/add", r -> {
            me(r).subs.put(find("albums", r.num("id", 0)).get("id").getAsLong(), System.currentTimeMillis());
            return ok();
        });
        on(API + "/subscribe/cancel", r -> {
            me(r).subs.remove((long) r.num("id", 0));
            return ok();
        });
        on(API + "/subscribe/query", r -> GSON.toJsonTree(any(r).subs.containsKey((long) r.num("id", 0))));
        on(API + "/subscribe/get_unread_albums_by_uid", r -> {
            User u = any(r);
            List<Long> ids = new ArrayList<>();
            for (long id : u.subs.keySet()) {
                if (n(find("albums", id), "new_tracks") > 0 && !u.read.contains(id)) {
                    ids.add(id);
                }
            }
            return obj("unread_album_count", ids.size(), "unread_album_ids", ids);
        });
        on(API + "/subscribe/reset", r -> {
            me(r).read.add((long) r.num("id", 0));
            return ok();
        });
        on(API + "/play-history", r -> {
            for (JsonElement e : records(r)) {
                JsonObject h = e.getAsJsonObject();
                String key = key(h);
                me(r).history.remove(key);
                me(r).history.put(key, h);
            }
            return ok();
        });
        on(API + "/play-history/delete", r -> {
            for (JsonElement e : records(r)) {
                me(r).history.remove(key(e.getAsJsonObject()));
            }
            return ok();
        });
        on(API + "/play-history/get-albums-by-uid", r -> {
            User u = any(r);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject h : u.history.values()) {
                items.add(0, historyItem(h, u));
            }
            items.sort((a, b) -> Long.compare(n(b, "ended_at"), n(a, "ended_at")));
            return page(r, items);
        });
        on(API + "/play-history/user/album", r -> {
            JsonObject h = any(r).history.get("a" + r.num("album_id", 0));
            if (h == null) {
                return obj("exist", false);
            }
            JsonObject t = trackById(n(h, "track_id"), any(r));
            return obj("exist", true, "track_play_record", obj("track_id", n(h, "track_id"), "played_secs", n(h, "played_secs"),
                    "started_at", n(h, "started_at"), "ended_at", n(h, "ended_at"), "duration", n(h, "played_secs"),
                    "track_duration", n(t, "duration"), "play_type", 0));
        });
        on(API + "/user/get-listentime-and-logindays", r -> listenTime(me(r)));
        on(API + "/user/upload-logindate", r -> {
            for (String d : r.get("login_dates").split(",")) {
                if (d.trim().matches("\\d{4}-\\d{2}-\\d{2}")) {
                    me(r).days.add(d.trim());
                }
            }
            return ok();
        });
        on(API + "/user/info", r -> obj("uid", me(r).uid, "nickname", s(me(r).info, "nickname"), "is_vip", me(r).vip(),
                "vip_expired_at", me(r).vip() ? me(r).vipUntil : 0));
        on(API + "/ssocode-exchange", r -> {
            String qr = r.get("sso_code").split("&")[0];
            Long uid = qrCodes.get(qr);
            if (uid == null || uid == 0) {
                throw new Fail(401, "登录码无效或未确认");
            }
            return login(uid);
        });
        // radios
        on(API + "/radio-categories/(\\d+)/radios", r -> page(r, radios(x -> n(x, "category_id") == r.id(1))));
        on(API + "/browse/local-radios", r -> {
            String code = r.get("area_code") == null || r.get("area_code").isEmpty() ? "" + n(list("cities").get(0), "city_id") : r.get("area_code");
            return page(r, radios(x -> inArea(x, code, true)));
        });
        on(API + "/browse/area-radios", r -> page(r, radios(x -> inArea(x, r.get("area_code"), false))));
        on(API + "/browse/network-radios", r -> page(r, radios(x -> n(x, "city_id") == 0)));
        on(API + "/browse/area-fm-radio", r -> radios(x -> inArea(x, r.get("area_code"), true)
                && Math.abs(d(x, "fm") - Double.parseDouble(r.get("fm"))) < 0.05));
        on(API + "/radios", r -> {
            JsonObject map = new JsonObject();
            for (String id : r.get("ids").split(",")) {
                map.add(id.trim(), radio(find("radios", Long.parseLong(id.trim()))));
            }
            return map;
        });
        on(API + "/radios/(\\d+)", r -> radio(find("radios", r.id(1))));
        on(API + "/radios/(\\d+)/schedules", r -> {
            JsonObject radio = find("radios", r.id(1));
            int weekday = r.num("weekday", -1);
            int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
            if (weekday < 0 || weekday % 7 == today) {
                return schedules(radio, "today");
            }
            return weekday % 7 == (today + 6) % 7 ? schedules(radio, "yesterday") : new JsonArray();
        });
        // home cards, one-key listening, recommendations, location
        on(API + "/customized/get-cards", r -> cards());
        on(API + "/customized/cards/tracks", r -> {
            Set<String> exclude = new HashSet<>();
            if (r.get("exclude_track_ids") != null) {
                for (String id : r.get("exclude_track_ids").split(",")) {
                    exclude.add(id.trim());
                }
            }
            for (JsonObject c : allCards()) {
                for (JsonElement s : c.getAsJsonArray("segments")) {
                    if (n(c, "id") == r.num("card_id", 0) && n(s.getAsJsonObject(), "id") == r.num("card_segment_id", 0)) {
                        return mix(s.getAsJsonObject().getAsJsonArray("album_ids"), any(r), exclude);
                    }
                }
            }
            throw new Fail(404, "card segment not found");
        });
        on(API + "/one_key_listen/channels", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : list("one_key_channels")) {
                if (r.get("channel_property") == null || r.get("channel_property").isEmpty() || r.get("channel_property").equals(s(c, "property"))) {
                    out.add(obj("id", n(c, "id"), "card_type", n(c, "card_type")));
                }
            }
            return tree(out);
        });
        on(API + "/one_key_listen/(\\d+)/tracks", r -> mix(find("one_key_channels", r.id(1)).getAsJsonArray("album_ids"), any(r), new HashSet<>()));
        on(API + "/customized/recommend/guess-like", r -> guessLike(any(r)));
        // the route that this app version opens once on the home page, null when it has none
        on(API + "/customized/version-route", r -> {
            for (JsonObject v : list("version_routes")) {
                if (s(v, "app_version").equals(r.get("app_version"))) {
                    return GSON.toJsonTree(s(v, "route"));
                }
            }
            return GSON.toJsonTree(null);
        });
        // boutique tabs; category tabs, groups, kid columns and the albums of a category
        on(API + "/customized/top-page/tabs", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : list("boutique_tabs")) {
                out.add(obj("id", n(t, "id"), "type", n(t, "type"), "name", s(t, "name")));
            }
            return tree(out);
        });
        // type 1 (VIP) lists the VIP albums, type 2 the paid albums of its category
        on(API + "/customized/top-page/tab-detail", r -> {
            JsonObject t = find("boutique_tabs", r.num("tab_id", 0));
            boolean vip = n(t, "type") == 1;
            List<JsonObject> cards = new ArrayList<>();
            for (JsonElement c : t.getAsJsonArray("cards")) {
                cards.add(card(c.getAsJsonObject()));
            }
            List<JsonObject> albums = albums(a -> vip ? "vip".equals(s(a, "type"))
                    : n(a, "category_id") == n(t, "category_id") && !"free".equals(s(a, "type")), any(r));
            return obj(vip ? "vip_tab" : "category_tab", obj("tab_name", s(t, "name"), "category_id", n(t, "category_id"),
                    "cards", cards, "albums", albums, "album_card", t.has("album_card") ? card(t.getAsJsonObject("album_card")) : null));
        });
        on(API + "/customized/category-tabs", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : list("categories")) {
                out.add(obj("id", n(c, "id"), "title", s(c, "name")));
            }
            return tree(out);
        });
        on(API + "/customized/category-tabs/all-categories", r -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject g : list("category_groups")) {
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement id : g.getAsJsonArray("category_ids")) {
                    items.add(obj("id", id.getAsLong(), "title", s(find("categories", id.getAsLong()), "name")));
                }
                groups.add(obj("title", s(g, "title"), "items", items));
            }
            return tree(groups);
        });
        on(API + "/customized/category-tabs/customized-columns", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : list("categories")) {
                if (c.has("kid")) {
                    out.add(obj("category_id", n(c, "id"), "title", s(c, "name"), "icon", img("category", n(c, "id"))));
                }
            }
            return tree(out);
        });
        // category 0: every album; filter=paid: not free; tag: albums with that tag; sort=new: newest first, else most played
        on(API + "/album-categories/(\\d+)/metadata-albums", r -> {
            String tag = r.get("tag");
            List<JsonObject> items = albums(a -> (r.id(1) == 0 || n(a, "category_id") == r.id(1))
                    && (!"paid".equals(r.get("filter")) || !"free".equals(s(a, "type")))
                    && (tag == null || tag.isEmpty() || a.getAsJsonArray("tags").contains(tree(tag))), any(r));
            if ("new".equals(r.get("sort"))) {
                items.sort((a, b) -> Long.compare(n(b, "id"), n(a, "id")));
            }
            return page(r, items);
        });
        on(API + "/customized/location/city", r -> {
            JsonObject c = list("cities").get(0);
            return obj("province_code", n(c, "province_code"), "code", n(c, "city_id"), "name", s(c, "name"));
        });
        on("/location-web/location", r -> {
            JsonObject best = null;
            double lat = Double.parseDouble(r.get("latitude"));
            double lon = Double.parseDouble(r.get("longitude"));
            for (JsonObject c : list("cities")) {
                if (best == null || dist(c, lat, lon) < dist(best, lat, lon)) {
                    best = c;
                }
            }
            return obj("city_id", n(best, "city_id"));
        });
        on("/mobile/discovery/v1/city/list", r -> {
            List<JsonObject> cities = new ArrayList<>();
            for (JsonObject c : list("cities")) {
                cities.add(obj("code", "43_" + n(c, "province_code") + "_" + n(c, "city_id"), "name", s(c, "name")));
            }
            return obj("cities", cities);
        });
        // albums, tracks, lives, search
        on(API + "/albums/(\\d+)", r -> album(find("albums", r.id(1)), any(r)));
        on(API + "/albums/(\\d+)/tracks", r -> {
            JsonObject a = find("albums", r.id(1));
            int count = r.num("count", LIMIT);
            int page = Math.max(1, r.num("page", 1));
            long trackId = r.get("track_id") == null ? -1 : Long.parseLong(r.get("track_id"));
            boolean desc = "desc".equals(r.get("sort"));
            if (trackId / 1000 == n(a, "id") && trackId % 1000 >= 1 && trackId % 1000 <= n(a, "tracks")) {
                page = (int) (n(trackById(trackId, any(r)), "order_num") / count) + 1;
                desc = false;
            }
            // in order_num order: a records_desc album lists its newest episode first
            boolean newestFirst = desc != (a.has("records_desc") && a.get("records_desc").getAsBoolean());
            List<JsonObject> tracks = new ArrayList<>();
            for (int i = 1; i <= n(a, "tracks"); i++) {
                tracks.add(track(a, newestFirst ? (int) n(a, "tracks") + 1 - i : i, any(r)));
            }
            return page(tracks, (page - 1) * count, count);
        });
        on(API + "/tracks", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : r.get("ids").split(",")) {
                out.add(trackById(Long.parseLong(id.trim()), any(r)));
            }
            return tree(out);
        });
        on(API + "/live/play", r -> live(find("lives", r.num("live_id", 0))));
        // follows are kept per anchor uid
        on(API + "/live/fans/relation", r -> obj("following", any(r).follows.contains((long) r.num("anchor_uid", 0))));
        on(API + "/live/fans/follow", r -> {
            long id = n(find("announcers", r.num("anchor_uid", 0)), "id");
            if ("false".equals(r.get("follow"))) {
                me(r).follows.remove(id);
            } else {
                me(r).follows.add(id);
            }
            return obj("following", me(r).follows.contains(id));
        });
        on(API + "/live/homepage", r -> {
            if (r.get("category_id") == null) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : list("live_categories")) {
                    out.add(obj("id", n(c, "id"), "name", s(c, "name")));
                }
                return tree(out);
            }
            int category = r.num("category_id", 0);
            int count = Math.max(1, r.num("count", LIMIT));
            int page = Math.max(1, r.num("page", 1));
            List<JsonObject> all = lives(l -> category <= 0 || n(l, "category_id") == category);
            return obj("lives", page(all, (page - 1) * count, count).get("items"), "last_page", page * count >= all.size());
        });
        // type 1: the rooms of the anchors the user follows; else the hot rooms, those not ended
        on(API + "/live/dynamic/content", r -> obj("lives", "1".equals(r.get("type"))
                ? lives(l -> any(r).follows.contains(n(l, "announcer_id"))) : lives(l -> n(l, "status") != 1)));
        on(API + "/customized/search/albums", r -> page(r, searchAlbums(r.get("q"), "true".equals(r.get("paid")), any(r))));
        on(API + "/customized/search/tracks", r -> page(r, searchTracks(r.get("q"), any(r))));
        on(API + "/customized/search/radios", r -> page(r, searchRadios(r.get("q"))));
        on(API + "/customized/search/lives", r -> page(r, searchLives(r.get("q"))));
        on(API + "/customized/search/chosen", r -> searchAll(r.get("q"), any(r)));
        on(API + "/customized/search/users", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : list("announcers")) {
                if (hit(r.get("q"), s(a, "nickname"))) {
                    out.add(announcer(a));
                }
            }
            return page(r, out);
        });
        on(API + "/customized/search/suggest-words", r -> {
            Set<String> words = new LinkedHashSet<>();
            String[][] names = {{"albums", "title"}, {"announcers", "nickname"}, {"radios", "name"}, {"lives", "name"}};
            for (String[] name : names) {
                for (JsonObject o : list(name[0])) {
                    if (words.size() < 10 && hit(r.get("q"), s(o, name[1]))) {
                        words.add(s(o, name[1]));
                    }
                }
            }
            List<JsonObject> keywords = new ArrayList<>();
            for (String word : words) {
                keywords.add(obj("keyword", word));
            }
            return obj("keywords", keywords);
        });
        on(API + "/announcers/(\\d+)/albums", r -> {
            long uid = n(find("announcers", r.id(1)), "id");
            int page = Math.max(1, r.num("page", 1));
            return page(albums(a -> n(a, "announcer_id") == uid, any(r)), (page - 1) * LIMIT, LIMIT);
        });
        // purchases, coupons, VIP
        on(API + "/pay/get_bought_albums_with_page", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (long id : me(r).bought) {
                items.add(0, album(find("albums", id), me(r)));
            }
            int page = Math.max(1, r.num("page", 1));
            return page(items, (page - 1) * LIMIT, LIMIT);
        });
        on(PAY + "/pay/get_user_valid_coupons", r -> page(r, coupons(any(r), true)));
        on(PAY + "/pay/get_user_invalid_coupons", r -> page(r, coupons(any(r), false)));
        on(PAY + "/get-customized-activities", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : list("coupon_activities")) {
                if (!any(r).activities.contains(n(a, "id"))) {
                    JsonObject o = a.deepCopy();
                    List<JsonObject> coupons = new ArrayList<>();
                    for (JsonElement c : a.getAsJsonArray("coupons")) {
                        coupons.add(coupon(c.getAsJsonObject(), 0));
                    }
                    o.add("coupons", tree(coupons));
                    o.addProperty("pic_path", img("activity", n(a, "id")));
                    o.addProperty("logo_path", img("activity-logo", n(a, "id")));
                    out.add(o);
                }
            }
            return tree(out);
        });
        on(PAY + "/alloc-customized-activity", r -> {
            User u = me(r);
            JsonObject a = find("coupon_activities", r.num("activity_id", 0));
            if (!u.activities.add(n(a, "id"))) {
                throw new Fail(400, "已领取过该活动的优惠券");
            }
            for (JsonElement c : a.getAsJsonArray("coupons")) {
                u.coupons.add(coupon(c.getAsJsonObject(), ++serial));
            }
            return ok();
        });
        on(PAY + "/pay/v2/presale/albums/(\\d+)", r -> presale(find("albums", r.id(1)), any(r)));
        on(PAY + "/pay/get_prepareorder_info", r -> orderContext(r, me(r)));
        on(PAY + "/pay/calculate_price", r -> obj("pay_amount", fmt(payAmount(any(r), Double.parseDouble(r.get("price")), r))));
        // 喜点 pay at once when the balance covers the price, else the order is refused as "too low"
        on(PAY + "/pay/place_order_and_make_payment", r -> {
            double amount = payAmount(me(r), price(r.get("product_id")), r);
            if (me(r).balance < amount) {
                throw new Fail(400, "喜点余额不足", "01020100107");
            }
            Order o = newOrder(r, r.get("product_id"));
            me(r).balance -= amount;
            pay(o);
            return obj("unified_order_no", o.no);
        });
        on(PAY + "/pay/place_order", r -> obj("xima_order_no", newOrder(r, r.get("product_id")).no, "expire_seconds", 900));
        on(PAY + "/pay/vip/place_vip_order", r -> obj("xima_order_no", newOrder(r, r.get("product_item_id")).no, "expire_seconds", 900));
        on(PAY + "/pay/get_order_detail", r -> {
            Order o = orders.get(r.get("order_no"));
            if (o == null || o.uid != me(r).uid) {
                throw new Fail(404, "订单不存在");
            }
            return obj("status", o.status);
        });
        on(PAY + "/pay/vip/get_vip_products", r -> {
            List<JsonObject> auto = new ArrayList<>();
            List<JsonObject> plain = new ArrayList<>();
            for (JsonObject p : list("vip_products")) {
                ("y".equals(s(p, "is_auto_renew")) ? auto : plain).add(p);
            }
            return obj("auto_renew_product_list", auto, "no_auto_renew_product_list", plain);
        });
        on(PAY + "/pay/vip/auto/renew/find_sign_status", r -> signStatus(any(r)));
        on(PAY + "/pay/vip/auto/renew/unsign", r -> {
            me(r).signed = null;
            return signStatus(me(r));
        });
        on(PAY + "/pay/vip/query_free_vip", r -> obj("has_got", any(r).freeVip));
        on(PAY + "/pay/vip/get_free_vip", r -> {
            if (me(r).freeVip) {
                throw new Fail(400, "已领取过免费VIP");
            }
            me(r).freeVip = true;
            me(r).vipUntil = Math.max(me(r).vipUntil, System.currentTimeMillis()) + n(cat, "free_vip_days") * DAY;
            return ok();
        });
        // the SDK's sign-in, the car account (member centre) sign-in, the voice service
        on("/opensdk/oauth2/qrcode", r -> {
            String id = "qr" + (++serial);
            qrCodes.put(id, 0L);
            return obj("qrcode_id", id, "img", png(id));
        });
        on("/opensdk/oauth2/qrcode/login", r -> {
            Long uid = qrCodes.get(r.get("qrcode_id"));
            if (uid == null) {
                throw new Fail(404, "二维码不存在");
            }
            if (uid == 0) {
                throw new Fail(401, "等待扫码确认");
            }
            return login(uid);
        });
        on("/opensdk/oauth2/access-token", r -> {
            User u = refreshTokens.remove(r.get("refresh_token"));
            if (u == null) {
                throw new Fail(401, "refresh_token 无效");
            }
            return login(u.uid);
        });
        on("/opensdk/oauth2/sso-login", r -> {
            Long uid = ssoCodes.remove(r.get("sso_code"));
            if (uid == null) {
                throw new Fail(401, "sso_code 无效");
            }
            JsonObject session = login(uid);
            return URI.create(r.get("redirect_uri") + "#access_token=" + s(session, "access_token")
                    + "&expires_in=" + n(session, "expires_in") + "&uid=" + uid);
        });
        on("/auth_center/oauth2/access_token/[^/]+", r -> {
            if (r.get("code") == null || r.get("code").isEmpty()) {
                throw new Fail(400, "code 为空");
            }
            String token = "gat" + (++serial);
            gidTokens.put(token, "gid-" + r.get("code"));
            return obj("open_id", gidTokens.get(token), "access_token", token);
        });
        on("/partner/auto-login", r -> {
            String openId = gidTokens.get(r.get("geely_access_token"));
            if (openId == null || !openId.equals(r.get("open_id"))) {
                throw new Fail(401, "车机账号授权无效");
            }
            User u = users.values().iterator().next();
            String sso = "sso" + (++serial);
            ssoCodes.put(sso, u.uid);
            return obj("id", u.uid, "token", sso, "nick_name", s(u.info, "nickname"), "avatar_url", img("user", u.uid),
                    "is_vip", u.vip(), "age", n(u.info, "age"));
        });
        on("/account/sn-login", r -> nluToken("nlu-guest-" + json(r.get("params")).get("sn").getAsString()));
        on("/account/third-login", r -> {
            User u = tokens.get(r.get("thirdAccessToken"));
            if (u == null) {
                throw new Fail(401, "thirdAccessToken 无效");
            }
            return nluToken("nlu-user-" + u.uid);
        });
        on("/text/query", this::nluQuery);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        URI uri = ex.getRequestURI();
        form(uri.getRawQuery(), r.p);
        form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), r.p);
        received.add(ex.getRequestMethod() + " " + uri.getPath() + " " + new TreeMap<>(r.p));
        r.user = tokens.get(r.p.get("access_token"));
        if (r.user != null) {
            r.user.days.add(day(System.currentTimeMillis()));
        }
        int status = 200;
        String out;
        try {
            Object result = null;
            for (int i = 0; i < patterns.size() && r.m == null; i++) {
                Matcher m = patterns.get(i).matcher(uri.getPath());
                if (m.matches()) {
                    r.m = m;
                    result = handlers.get(i).handle(r);
                }
            }
            if (r.m == null) {
                throw new Fail(404, "no such endpoint");
            }
            if (result instanceof URI) {
                ex.getResponseHeaders().set("Location", result.toString());
                status = 302;
            }
            out = result instanceof URI ? "" : result.toString();
        } catch (Fail f) {
            status = f.status;
            out = error(f.status, f.getMessage(), f.errorCode, uri.getPath());
        } catch (Exception e) {
            status = 400;
            out = error(400, "bad request: " + e, null, uri.getPath());
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- catalogue views

    private JsonObject album(JsonObject a, User u) {
        long id = n(a, "id");
        String type = s(a, "type");
        JsonObject an = find("announcers", n(a, "announcer_id"));
        JsonObject o = obj("id", id, "kind", "album", "title", s(a, "title"), "cover", cover("album", id),
                "include_track_count", n(a, "tracks"), "play_count", n(a, "play_count"),
                "announcer", announcer(an),
                "is_paid", !"free".equals(type), "is_vip_free", "vip".equals(type), "is_authorized", authorized(a, u),
                "category_id", n(a, "category_id"), "intro", s(a, "intro"), "price_type_id", "paid".equals(type) ? 1 : 0,
                "is_records_desc", a.has("records_desc") && a.get("records_desc").getAsBoolean(),
                "is_subscribe", u.subs.containsKey(id), "track_count", n(a, "tracks"));
        if ("paid".equals(type)) {
            o.add("price_infos", tree(list(obj("discounted_price", d(a, "price"), "price_unit", "元"))));
        }
        return o;
    }

    private static JsonObject announcer(JsonObject an) {
        return obj("id", n(an, "id"), "nickname", s(an, "nickname"), "small_pic", img("announcer", n(an, "id")));
    }

    /** The albums the filter takes, most played first. */
    private List<JsonObject> albums(java.util.function.Predicate<JsonObject> filter, User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list("albums")) {
            if (filter.test(a)) {
                out.add(album(a, u));
            }
        }
        out.sort((a, b) -> Long.compare(n(b, "play_count"), n(a, "play_count")));
        return out;
    }

    private boolean authorized(JsonObject a, User u) {
        String type = s(a, "type");
        return "vip".equals(type) ? u.vip() : !"paid".equals(type) || u.bought.contains(n(a, "id"));
    }

    private JsonObject track(JsonObject a, int i, User u) {
        long albumId = n(a, "id");
        String type = s(a, "type");
        boolean free = "free".equals(type) || i <= n(a, "free_tracks");
        return obj("id", albumId * 1000 + i, "kind", "track", "title", s(a, "title") + " 第" + i + "集",
                "duration", n(a, "minutes") * 60 + (i * 37) % 120, "image", obj("url", img("album", albumId)),
                "play_count", n(a, "play_count") / (i + 1), "album_id", albumId,
                "order_num", a.has("records_desc") && a.get("records_desc").getAsBoolean() ? n(a, "tracks") - i : i - 1,
                "album", obj("id", albumId, "kind", "album", "title", s(a, "title"), "cover", cover("album", albumId), "include_track_count", n(a, "tracks")),
                "is_paid", !"free".equals(type), "is_free", free, "is_vip_free", "vip".equals(type), "vip_first_status", 0,
                "is_authorized", free || authorized(a, u));
    }

    private JsonObject trackById(long id, User u) {
        JsonObject a = find("albums", id / 1000);
        if (id % 1000 < 1 || id % 1000 > n(a, "tracks")) {
            throw new Fail(404, "track " + id + " not found");
        }
        return track(a, (int) (id % 1000), u);
    }

    /** Tracks of several albums taken in turns (first of each, then second of each, ...), at most one page. */
    private JsonArray mix(JsonArray albumIds, User u, Set<String> exclude) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = 1; out.size() < LIMIT; i++) {
            boolean more = false;
            for (JsonElement id : albumIds) {
                JsonObject a = find("albums", id.getAsLong());
                if (i <= n(a, "tracks") && out.size() < LIMIT) {
                    more = true;
                    if (!exclude.contains(String.valueOf(n(a, "id") * 1000 + i))) {
                        out.add(track(a, i, u));
                    }
                }
            }
            if (!more) {
                break;
            }
        }
        return tree(out).getAsJsonArray();
    }

    private JsonObject radio(JsonObject r) {
        long id = n(r, "id");
        JsonObject now = null;
        String hm = new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date());
        for (JsonElement e : schedules(r, "today")) {
            JsonObject s = e.getAsJsonObject();
            if (s(s, "start_time").compareTo(hm) <= 0 && hm.compareTo(s(s, "end_time")) < 0) {
                now = s.getAsJsonObject("related_program");
            }
        }
        return obj("id", id, "kind", "radio", "name", s(r, "name"), "play_count", n(r, "play_count"),
                "large_cover_url", img("radio", id), "small_cover_url", img("radio", id), "cover_large", img("radio", id),
                "playing_program_id", now == null ? 0 : n(now, "id"), "playing_program_name", now == null ? "" : s(now, "program_name"));
    }

    private JsonArray schedules(JsonObject r, String day) {
        JsonArray out = new JsonArray();
        long radioId = n(r, "id");
        int i = 0;
        for (JsonElement e : r.getAsJsonArray(day)) {
            JsonArray p = e.getAsJsonArray();
            long id = radioId * 100 + ("today".equals(day) ? 0 : 50) + i++;
            out.add(obj("id", id, "radio_id", radioId, "start_time", p.get(0).getAsString(), "end_time", p.get(1).getAsString(),
                    "related_program", obj("id", id, "kind", "program", "program_name", p.get(2).getAsString())));
        }
        return out;
    }

    private List<JsonObject> radios(java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : list("radios")) {
            if (filter.test(r)) {
                out.add(radio(r));
            }
        }
        out.sort((a, b) -> Long.compare(n(b, "play_count"), n(a, "play_count")));
        return out;
    }

    /** Codes come as 4401, 440100, 440000 or 43_440000_4401; a city matches its own code, a province every city in it. */
    private static boolean inArea(JsonObject radio, String code, boolean cityLevel) {
        long city = n(radio, "city_id");
        for (String part : (code == null ? "" : code).split("_")) {
            if (city == 0 || !part.matches("\\d+")) {
                continue;
            }
            long v = Long.parseLong(part);
            if (cityLevel ? (v >= 10000 ? v / 100 : v) == city : (v >= 10000 ? v / 10000 : v / 100) == city / 100) {
                return true;
            }
        }
        return false;
    }

    private JsonObject live(JsonObject l) {
        long id = n(l, "id");
        JsonObject an = find("announcers", n(l, "announcer_id"));
        return obj("id", id, "live_id", id, "room_id", n(l, "room_id"), "uid", n(an, "id"), "name", s(l, "name"),
                "nick_name", s(an, "nickname"), "category_name", s(find("live_categories", n(l, "category_id")), "name"),
                "cover_large", img("live", id), "cover_middle", img("live", id), "cover_small", img("live", id),
                "play_count", n(l, "play_count"), "status", n(l, "status"));
    }

    /** The rooms the filter takes, those on air (status 9) first, then the most played. */
    private List<JsonObject> lives(java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : list("lives")) {
            if (filter.test(l)) {
                out.add(live(l));
            }
        }
        out.sort((a, b) -> n(a, "status") == 9 ^ n(b, "status") == 9 ? (n(a, "status") == 9 ? -1 : 1)
                : Long.compare(n(b, "play_count"), n(a, "play_count")));
        return out;
    }

    private JsonArray cards() {
        List<JsonObject> modules = new ArrayList<>();
        for (JsonObject m : list("card_modules")) {
            List<JsonObject> cards = new ArrayList<>();
            for (JsonElement e : m.getAsJsonArray("cards")) {
                cards.add(card(e.getAsJsonObject()));
            }
            modules.add(obj("cards", cards));
        }
        return tree(modules).getAsJsonArray();
    }

    private JsonObject card(JsonObject card) {
        Calendar c = Calendar.getInstance();
        List<JsonObject> segments = new ArrayList<>();
        for (JsonElement se : card.getAsJsonArray("segments")) {
            JsonObject s = se.getAsJsonObject();
            long albumId = s.getAsJsonArray("album_ids").get(0).getAsLong();
            segments.add(obj("id", n(s, "id"), "card_title", s(s, "title"), "card_sub_title", s(s, "sub_title"),
                    "duration_begin", todayAt(s(s, "begin")), "duration_end", todayAt(s(s, "end")),
                    "router", s(s, "router"), "router_type", n(s, "router_type"), "is_secondary_page", n(s, "secondary"),
                    "is_one_key_play", n(s, "one_key"), "large_cover", img("album", albumId), "vertical_cover", img("album", albumId)));
        }
        return obj("id", n(card, "id"), "card_style", n(card, "card_style"), "day", String.valueOf(c.get(Calendar.DAY_OF_MONTH)),
                "week", "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1), "card_segments", segments);
    }

    /** Every card of the catalogue: the home modules' and the boutique tabs'. */
    private List<JsonObject> allCards() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : list("card_modules")) {
            for (JsonElement c : m.getAsJsonArray("cards")) {
                out.add(c.getAsJsonObject());
            }
        }
        for (JsonObject t : list("boutique_tabs")) {
            for (JsonElement c : t.getAsJsonArray("cards")) {
                out.add(c.getAsJsonObject());
            }
            if (t.has("album_card")) {
                out.add(t.getAsJsonObject("album_card"));
            }
        }
        return out;
    }

    /** Albums of the categories the user listens to or subscribes first, then the most played; none already subscribed or listened to. */
    private JsonArray guessLike(User u) {
        Set<Long> seen = new HashSet<>(u.subs.keySet());
        for (JsonObject h : u.history.values()) {
            seen.add(n(h, "album_id"));
        }
        Set<Long> liked = new HashSet<>();
        for (JsonObject a : list("albums")) {
            if (seen.contains(n(a, "id"))) {
                liked.add(n(a, "category_id"));
            }
        }
        List<JsonObject> albums = new ArrayList<>();
        for (JsonObject a : list("albums")) {
            if (!seen.contains(n(a, "id"))) {
                albums.add(a);
            }
        }
        albums.sort((a, b) -> liked.contains(n(a, "category_id")) != liked.contains(n(b, "category_id"))
                ? (liked.contains(n(a, "category_id")) ? -1 : 1) : Long.compare(n(b, "play_count"), n(a, "play_count")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : albums.subList(0, Math.min(6, albums.size()))) {
            out.add(obj("album", album(a, u)));
        }
        return tree(out).getAsJsonArray();
    }

    private JsonObject historyItem(JsonObject h, User u) {
        JsonObject o = obj("content_type", n(h, "content_type"), "played_secs", n(h, "played_secs"),
                "started_at", n(h, "started_at"), "ended_at", n(h, "ended_at"), "uid", u.uid);
        if (n(h, "content_type") == 2) {
            JsonObject radio = find("radios", n(h, "radio_id"));
            o.add("radio", radio(radio));
            for (String day : new String[]{"today", "yesterday"}) {
                for (JsonElement s : schedules(radio, day)) {
                    if (n(s.getAsJsonObject(), "id") == n(h, "schedule_id")) {
                        o.add("program", s.getAsJsonObject().get("related_program"));
                    }
                }
            }
        } else {
            o.add("album", album(find("albums", n(h, "album_id")), u));
            o.add("track", trackById(n(h, "track_id"), u));
        }
        return o;
    }

    private JsonObject listenTime(User u) {
        String today = day(System.currentTimeMillis());
        String month = today.substring(0, 7);
        long all = 0;
        long inMonth = 0;
        long inDay = 0;
        for (JsonObject h : u.history.values()) {
            String d = day(n(h, "started_at"));
            all += n(h, "played_secs");
            inMonth += d.startsWith(month) ? n(h, "played_secs") : 0;
            inDay += d.equals(today) ? n(h, "played_secs") : 0;
        }
        int monthDays = 0;
        for (String d : u.days) {
            monthDays += d.startsWith(month) ? 1 : 0;
        }
        return obj("all_listen_time", all, "month_listen_time", inMonth, "today_listen_time", inDay,
                "all_login_days", u.days.size(), "month_login_days", monthDays, "today_login_days", u.days.contains(today) ? 1 : 0);
    }

    // ---- search: keyword in titles, names, tags and categories; most played first

    private List<JsonObject> searchAlbums(String q, boolean paidOnly, User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list("albums")) {
            if ((!paidOnly || "paid".equals(s(a, "type"))) && hit(q, s(a, "title"), s(find("announcers", n(a, "announcer_id")), "nickname"),
                    String.valueOf(a.get("tags")), s(find("categories", n(a, "category_id")), "name"))) {
                out.add(album(a, u));
            }
        }
        out.sort((a, b) -> Long.compare(n(b, "play_count"), n(a, "play_count")));
        return out;
    }

    private List<JsonObject> searchTracks(String q, User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list("albums")) {
            for (int i = 1; i <= n(a, "tracks"); i++) {
                JsonObject t = track(a, i, u);
                if (hit(q, s(t, "title"))) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    private List<JsonObject> searchRadios(String q) {
        return radios(r -> hit(q, s(r, "name"), s(r, "fm")));
    }

    private List<JsonObject> searchLives(String q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : list("lives")) {
            JsonObject live = live(l);
            if (hit(q, s(live, "name"), s(live, "nick_name"), s(live, "category_name"))) {
                out.add(live);
            }
        }
        return out;
    }

    /** "top" holds albums titled exactly as the keyword, "docs" every kind that matches. */
    private JsonObject searchAll(String q, User u) {
        List<JsonObject> albums = searchAlbums(q, false, u);
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject a : albums) {
            if (s(a, "title").equalsIgnoreCase(q.trim())) {
                top.add(a);
            }
        }
        List<JsonObject> tracks = searchTracks(q, u);
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject a : list("announcers")) {
            if (hit(q, s(a, "nickname"))) {
                users.add(obj("uid", n(a, "id"), "nick_name", s(a, "nickname"), "small_pic", img("announcer", n(a, "id"))));
            }
        }
        List<JsonObject> docs = list(obj("type", "album", "items", albums), obj("type", "track", "items", tracks.subList(0, Math.min(LIMIT, tracks.size()))),
                obj("type", "live", "items", searchRadios(q)), obj("type", "liveRoom", "items", searchLives(q)), obj("type", "user", "items", users));
        List<JsonObject> modules = new ArrayList<>();
        if (!top.isEmpty()) {
            modules.add(obj("module_type", "top", "data", list(obj("type", "album", "items", top))));
        }
        modules.add(obj("module_type", "docs", "data", docs));
        return obj("module_list", modules);
    }

    private static boolean hit(String q, String... texts) {
        String k = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        for (String t : texts) {
            if (!k.isEmpty() && t != null && t.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    // ---- coupons, orders, VIP

    /** A coupon from an activity's template; promo 0 is the template itself, else the user's own copy valid until midnight plus its days. */
    private JsonObject coupon(JsonObject t, long promo) {
        boolean rate = "RATE".equals(s(t, "discount_type"));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return obj("coupon_id", n(t, "coupon_id"), "promo_code", promo, "name", s(t, "name"), "show_title", s(t, "name"),
                "content", rate ? (n(t, "coupon_rate") / 10.0) + "折" : "减" + d(t, "coupon_value") + "元",
                "discount_type", s(t, "discount_type"), "coupon_rate", n(t, "coupon_rate"), "coupon_value", d(t, "coupon_value"),
                "scope", "精品专辑", "start_time", System.currentTimeMillis(), "end_time", c.getTimeInMillis() + (n(t, "days") + 1) * DAY,
                "is_optimal", false);
    }

    private List<JsonObject> coupons(User u, boolean valid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : u.coupons) {
            if (valid == (!c.has("used") && n(c, "end_time") > System.currentTimeMillis())) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject findCoupon(User u, String couponId) {
        for (JsonObject c : coupons(u, true)) {
            if (String.valueOf(n(c, "coupon_id")).equals(couponId)) {
                return c;
            }
        }
        return null;
    }

    private static double discount(JsonObject coupon, double price) {
        if (coupon == null) {
            return price;
        }
        return "RATE".equals(s(coupon, "discount_type")) ? price * n(coupon, "coupon_rate") / 100 : price - d(coupon, "coupon_value");
    }

    /** The price after the VIP rate (only for a VIP user who asks for it) and the chosen coupon. */
    private double payAmount(User u, double price, Req r) {
        JsonObject vip = json(r.get("vip_info"));
        if (u.vip() && vip.has("is_vip_user") && vip.get("is_vip_user").getAsBoolean()) {
            price *= d(cat, "vip_discount_rate");
        }
        return Math.max(0, Math.round(discount(findCoupon(u, r.get("coupon_id")), price) * 100) / 100.0);
    }

    /** The price of an album (by id) or a VIP product (by item id). */
    private double price(String product) {
        for (JsonObject p : list("vip_products")) {
            if (s(p, "product_item_id").equals(product)) {
                return Double.parseDouble(s(p, s(p, "introductory_price").isEmpty() ? "product_discounted_price" : "introductory_price"));
            }
        }
        JsonObject a = find("albums", Long.parseLong(product));
        if (!"paid".equals(s(a, "type"))) {
            throw new Fail(400, "专辑不需购买");
        }
        return d(a, "price");
    }

    private Order newOrder(Req r, String product) {
        Order o = new Order();
        o.no = "XO" + (++serial);
        o.uid = me(r).uid;
        o.product = product;
        o.coupon = findCoupon(me(r), r.get("coupon_id"));
        orders.put(o.no, o);
        return o;
    }

    private void pay(Order o) {
        User u = users.get(o.uid);
        o.status = 1;
        if (o.coupon != null) {
            o.coupon.addProperty("used", true);
        }
        for (JsonObject p : list("vip_products")) {
            if (s(p, "product_item_id").equals(o.product)) {
                u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + Long.parseLong(s(p, "duration_days")) * DAY;
                u.signed = "y".equals(s(p, "is_auto_renew")) ? obj("product", p, "order_no", o.no) : u.signed;
                return;
            }
        }
        u.bought.add(Long.parseLong(o.product));
    }

    private JsonObject presale(JsonObject a, User u) {
        String type = s(a, "type");
        double price = d(a, "price");
        JsonObject best = best(coupons(u, true), price);
        // the buttons offer only what the user has not got: none for a free album, a bought album, or a VIP album to a VIP
        boolean buy = "paid".equals(type) && !u.bought.contains(n(a, "id"));
        return obj("is_paid", "paid".equals(type), "is_vip_free", "vip".equals(type), "is_vip_only", false,
                "vip_first_status", 0, "price_type", "paid".equals(type) ? 1 : 0,
                "buy_vip_desc", u.vip() ? "" : "vip".equals(type) ? "开通VIP免费听" : buy ? "VIP购买享" + (d(cat, "vip_discount_rate") * 10) + "折" : "",
                "buy_vip_delete_price_desc", "", "buy_album_desc", buy ? "¥" + fmt(u.vip() ? price * d(cat, "vip_discount_rate") : price) + " 购买专辑" : "",
                "buy_album_delete_price_desc", buy && u.vip() ? "¥" + fmt(price) : "",
                "payment_info", obj("channel_type_id", 0, "coupon_id", best == null ? 0 : n(best, "coupon_id"),
                        "promo_code", best == null ? 0 : n(best, "promo_code"), "use_vip_discount", u.vip(),
                        "vip_discount_rate", u.vip() ? d(cat, "vip_discount_rate") : null));
    }

    private JsonObject orderContext(Req r, User u) {
        double price = price(r.get("product_id"));
        boolean album = !isVipProduct(r.get("product_id"));
        List<JsonObject> offered = new ArrayList<>();
        for (JsonObject c : album ? coupons(u, true) : new ArrayList<JsonObject>()) {
            offered.add(c.deepCopy());
        }
        if (best(offered, price) != null) {
            best(offered, price).addProperty("is_optimal", true);
        }
        JsonObject context = obj("total_amount", price, "pay_amount_str", fmt(payAmount(u, price, r)), "xi_balance_amount", fmt(u.balance),
                "coupon_info", obj("is_support_coupon", album, "promo_code_list", offered),
                "vip_info", obj("is_vip_user", u.vip(), "vip_discount_rate", d(cat, "vip_discount_rate")),
                "order_item_list", list(obj("unit_price", fmt(price))));
        return obj("order_context", context, "buy_tips", album ? "购买后可收听全部声音" : "支付后立即生效");
    }

    /** The coupon that takes most off this price. */
    private static JsonObject best(List<JsonObject> coupons, double price) {
        JsonObject best = null;
        for (JsonObject c : coupons) {
            if (best == null || discount(c, price) < discount(best, price)) {
                best = c;
            }
        }
        return best;
    }

    private boolean isVipProduct(String product) {
        for (JsonObject p : list("vip_products")) {
            if (s(p, "product_item_id").equals(product)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject signStatus(User u) {
        JsonObject p = u.signed == null ? null : u.signed.getAsJsonObject("product");
        return obj("is_signed", p == null ? "n" : "y", "duration_days", p == null ? "" : s(p, "duration_days"),
                "item_id", p == null ? 0 : Long.parseLong(s(p, "product_item_id")), "channel_type_id", 1,
                "sign_order_no", p == null ? "" : s(u.signed, "order_no"));
    }

    // ---- sign-in and voice

    private JsonObject login(long uid) {
        User u = users.get(uid);
        String token = "at" + (++serial) + "u" + uid;
        String refresh = "rt" + (++serial) + "u" + uid;
        tokens.put(token, u);
        refreshTokens.put(refresh, u);
        u.days.add(day(System.currentTimeMillis()));
        return obj("uid", uid, "access_token", token, "refresh_token", refresh, "expires_in", 7200, "scope", "user");
    }

    private static JsonObject nluToken(String token) {
        return obj("response", obj("data", obj("osAccessToken", token)));
    }

    /** Control words first, then a radio or album named in the text; a paid album asks a guest to log in (203). */
    private JsonObject nluQuery(Req r) {
        String token = s(json(r.get("params")), "osAccessToken");
        if (!token.startsWith("nlu-")) {
            throw new Fail(500, "osAccessToken 已失效", "5004");
        }
        User u = token.startsWith("nlu-user-") ? users.get(Long.parseLong(token.substring(9))) : null;
        String text = r.get("text") == null ? "" : r.get("text");
        String[][] words = {{"下一", "next"}, {"上一", "previous"}, {"暂停", "pause"}, {"继续", "resume"}, {"快进", "fast_forward"},
                {"快退", "fast_backward"}, {"取消订阅", "delete_subscription"}, {"订阅", "subscribe"}};
        for (String[] w : words) {
            if (text.contains(w[0])) {
                return nlu("xima", w[1], "好的", null, "101");
            }
        }
        for (JsonObject radio : list("radios")) {
            if (text.contains(s(radio, "name"))) {
                JsonObject now = radio(radio);
                return nlu("xima", "play_radio", "为你播放" + s(radio, "name"), obj("albumId", String.valueOf(n(radio, "id")),
                        "id", String.valueOf(n(now, "playing_program_id"))), "101");
            }
        }
        for (JsonObject a : list("albums")) {
            if (text.contains(s(a, "title"))) {
                String state = "free".equals(s(a, "type")) || u != null ? "101" : "203";
                return nlu("xima", "play", "为你播放" + s(a, "title"), obj("albumId", String.valueOf(n(a, "id")),
                        "id", String.valueOf(n(a, "id") * 1000 + 1)), state);
            }
        }
        return nlu("other", "unknown", "没有听懂", null, "101");
    }

    private static JsonObject nlu(String domain, String intent, String speech, JsonObject metaData, String state) {
        List<JsonObject> directives = new ArrayList<>();
        if (metaData != null) {
            directives.add(obj("type", "AudioPlay.Play", "audioItem", obj("metaData", metaData)));
        }
        return obj("nlu", list(obj("domain", domain, "intent", intent)), "response", obj("outputSpeech", obj("text", speech),
                "directives", directives, "data", obj("resSoundState", state)));
    }

    /** A picture drawn from the QR code id: three corner squares and cells chosen by the id. */
    private static String png(String id) throws IOException {
        int cells = 25;
        int scale = 8;
        BufferedImage image = new BufferedImage(cells * scale, cells * scale, BufferedImage.TYPE_INT_RGB);
        // The cells outside the three corner squares are random bits seeded by the id's hash, so
        // the picture only looks like a QR code: unlike a code drawn to the QR standard, it has no
        // timing or format cells and holds no data, so no scanner can read it, and a pending login
        // is confirmed through confirmQrLogin instead.
        Random random = new Random(id.hashCode());
        for (int y = 0; y < cells; y++) {
            for (int x = 0; x < cells; x++) {
                boolean corner = (x < 7 || x >= cells - 7) && y < 7 || x < 7 && y >= cells - 7;
                int cx = x % (cells - 7);
                int cy = y % (cells - 7);
                boolean dark = corner ? cx == 0 || cx == 6 || cy == 0 || cy == 6 || cx >= 2 && cx <= 4 && cy >= 2 && cy <= 4 : random.nextBoolean();
                for (int i = 0; i < scale * scale; i++) {
                    image.setRGB(x * scale + i % scale, y * scale + i / scale, dark ? 0x000000 : 0xFFFFFF);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // ---- small helpers

    private User any(Req r) {
        return r.user != null ? r.user : new User(0, new JsonObject());
    }

    private static User me(Req r) {
        if (r.user == null) {
            throw new Fail(401, "未登录");
        }
        return r.user;
    }

    private static JsonArray records(Req r) {
        return JsonParser.parseString(r.get("play_records")).getAsJsonArray();
    }

    private static String key(JsonObject h) {
        return n(h, "content_type") == 2 ? "r" + n(h, "radio_id") : "a" + n(h, "album_id");
    }

    private static JsonObject ok() {
        return obj("success", true, "status", 200);
    }

    private static JsonObject json(String text) {
        return text == null || text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> list(JsonObject... items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            out.add(item);
        }
        return out;
    }

    private JsonObject find(String key, long id) {
        for (JsonObject o : list(key)) {
            if (n(o, "id") == id) {
                return o;
            }
        }
        throw new Fail(404, key + " " + id + " not found");
    }

    private static JsonObject page(Req r, List<JsonObject> all) {
        return page(all, r.num("offset", 0), r.num("limit", LIMIT));
    }

    private static JsonObject page(List<JsonObject> all, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, all.size()));
        return obj("items", all.subList(from, Math.min(all.size(), from + Math.max(0, limit))), "total", all.size(), "offset", from);
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], tree(keyValues[i + 1]));
        }
        return o;
    }

    private static JsonElement tree(Object value) {
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (Collection<?>) value) {
                array.add(tree(item));
            }
            return array;
        }
        return GSON.toJsonTree(value);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long n(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static double d(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String img(String kind, long id) {
        // The host sits under a domain reserved for examples, which never resolves, so every
        // cover, icon, logo and avatar built from this fails to load in a client.
        return "https://img.audioplatform.example/" + kind + "/" + id + ".jpg";
    }

    private static JsonObject cover(String kind, long id) {
        JsonObject image = obj("url", img(kind, id));
        return obj("small", image, "middle", image, "large", image);
    }

    private static long todayAt(String hm) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        String[] p = hm.split(":");
        return c.getTimeInMillis() + (Long.parseLong(p[0]) * 60 + Long.parseLong(p[1])) * 60000;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(time));
    }

    private static double dist(JsonObject city, double lat, double lon) {
        return Math.pow(d(city, "lat") - lat, 2) + Math.pow(d(city, "lon") - lon, 2);
    }

    private static String error(int status, String message, String errorCode, String path) {
        return obj("timestamp", System.currentTimeMillis(), "status", status, "code", status, "error", errorCode != null ? errorCode : status == 401 ? "Unauthorized" : status == 404 ? "Not Found" : status == 500 ? "Internal Server Error" : "Bad Request",
                "message", message, "path", path, "errorCode", errorCode).toString();
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Req {
        final Map<String, String> p = new HashMap<>();
        Matcher m;
        User user;

        String get(String key) {
            return p.get(key);
        }

        long id(int group) {
            return Long.parseLong(m.group(group));
        }

        int num(String key, int def) {
            String v = p.get(key);
            return v == null || !v.matches("-?\\d+") ? def : (int) Long.parseLong(v);
        }
    }

    private static class User {
        final long uid;
        final JsonObject info;
        final LinkedHashMap<Long, Long> subs = new LinkedHashMap<>();
        final Set<Long> read = new HashSet<>();
        final Set<Long> follows = new LinkedHashSet<>();
        final LinkedHashMap<String, JsonObject> history = new LinkedHashMap<>();
        final Set<Long> bought = new LinkedHashSet<>();
        final Set<Long> activities = new HashSet<>();
        final List<JsonObject> coupons = new ArrayList<>();
        final Set<String> days = new TreeSet<>();
        long vipUntil;
        double balance;
        boolean freeVip;
        JsonObject signed;

        User(long uid, JsonObject info) {
            this.uid = uid;
            this.info = info;
            this.balance = d(info, "balance");
        }

        boolean vip() {
            return vipUntil > System.currentTimeMillis();
        }
    }

    private static class Order {
        String no;
        long uid;
        String product;
        int status;
        JsonObject coupon;
    }

    private static class Fail extends RuntimeException {
        final int status;
        final String errorCode;

        Fail(int status, String message) {
            this(status, message, null);
        }

        Fail(int status, String message, String errorCode) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
        }
    }
}
