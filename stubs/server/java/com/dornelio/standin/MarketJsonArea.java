package com.dornelio.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The service market's JSON API under market_service_base_url ("index.php/…": home, categories, product and shop
 * lists, a shop, search, news, my services, booking and sign-up posts) and its detail pages. Seeded: mkt_products
 * (hot), mkt_sp_categories, mkt_shops (lbid, selected), mkt_shop_categories, mkt_news (signup), mkt_banners (a link
 * from "/" is on this server). Written: mkt_orders (bookings), mkt_signups. Posts answer status 1 when done.
 */
final class MarketJsonArea {

    private static final String[] PRODUCT_INFO = {"spid", "catid", "shopid", "spname", "thumb", "thumb_name", "thumb_id",
            "industry", "stage", "scale", "uid", "created", "modified", "issell", "status"};

    private final Store store;

    private MarketJsonArea(Store store) {
        this.store = store;
    }

    static void register(BackendServer server) {
        MarketJsonArea m = new MarketJsonArea(server.store());
        server.route("/market/index.php/", ex -> {
            String path = ex.getRequestURI().getPath().substring("/market/index.php/".length()).replaceAll("/$", "");
            Form f = Form.of(ex);
            Object reply = m.answer(path, f);
            if (reply instanceof String) {
                BackendServer.reply(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else if (reply != null) {
                BackendServer.replyJson(ex, reply);
            } else {
                BackendServer.reply(ex, 404, "text/plain", ("stand-in: no market page " + path).getBytes());
            }
        });
    }

    private Object answer(String path, Form f) {
        switch (path) {
            case "mobile_index/fw": {
                Map<String, Object> home = new LinkedHashMap<>();
                List<Object> hot = new ArrayList<>();
                for (Map<String, Object> p : store.find("mkt_products", "hot", true)) {
                    hot.add(item(p));
                }
                home.put("acs_hot_services", hot);
                home.put("acs_selected_stores", store.find("mkt_shops", "selected", true));
                List<Object> banners = new ArrayList<>();
                for (Map<String, Object> b : store.rows("mkt_banners")) {
                    Map<String, Object> banner = new LinkedHashMap<>(b);
                    banner.computeIfPresent("link", (k, v) -> v.toString().startsWith("/") ? "http://127.0.0.1:" + BackendServer.port() + v : v);
                    banners.add(banner);
                }
                home.put("acs_banner", banners);
                return home;
            }
            case "mobile_sp_api/category":
                return store.rows("mkt_sp_categories");
            case "mobile_shop_api/category":
                return store.rows("mkt_shop_categories");
            case "mobile_sp_api/list":
            case "mobile_index/search":
                return products(f, null);
            case "mobile_shop_api/list": {
                List<Object> shops = new ArrayList<>();
                for (Map<String, Object> s : store.rows("mkt_shops")) {
                    if (matches(f.get("catid"), s.get("lbid")) && contains(s.get("shopname"), f.get("keyword"))) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("catname", catName(s));
                        item.put("data", s);
                        shops.add(item);
                    }
                }
                return page(f, "listdata", shops);
            }
            case "mobile_detail/shop": {
                Map<String, Object> shop = store.first("mkt_shops", "shopid", f.get("id"));
                if (shop == null) {
                    return null;
                }
                Map<String, Object> detail = products(f, shop.get("shopid"));
                detail.put("shopinfo", shop);
                detail.put("shopcatname", catName(shop));
                return detail;
            }
            case "mobile_bobao_api/list": {
                List<Object> news = new ArrayList<>();
                for (Map<String, Object> n : store.rows("mkt_news")) {
                    if (matches(f.get("category"), n.get("category"))) {
                        news.add(n);
                    }
                }
                f.fields.putIfAbsent("pageListNum", f.get("limit"));
                return page(f, "list_data", news);
            }
            case "mobile_my_api/index": {
                List<Object> mine = new ArrayList<>();
                for (Map<String, Object> o : store.find("mkt_orders", "uid", parse(f.get("uid")))) {
                    Map<String, Object> p = store.first("mkt_products", "spid", o.get("goods_id"));
                    Map<String, Object> item = new LinkedHashMap<>();
                    for (String k : new String[] {"catid", "shopid", "spname", "thumb"}) {
                        item.put(k, p.get(k));
                    }
                    item.put("goods_id", p.get("spid"));
                    item.put("created", o.get("created"));
                    mine.add(0, item);
                }
                return page(f, "list_data", mine);
            }
            case "mobile_detail/order_post": {
                Map<String, Object> p = store.first("mkt_products", "spid", f.get("goods_id"));
                String why = store.first("accounts", "uid", parse(f.get("uid"))) == null ? "please sign in"
                        : p == null || !p.get("shopid").equals(f.get("shopid")) ? "no such service"
                        : blank(f.get("contacts")) || blank(f.get("contact_phone")) ? "a contact and a phone number, please"
                        : blank(f.get("reply_record")) ? "what do you need?" : null;
                if (why == null) {
                    Map<String, Object> o = new LinkedHashMap<>(f.fields);
                    o.put("uid", parse(f.get("uid")));
                    o.put("created", MallArea.date(System.currentTimeMillis()));
                    store.insert("mkt_orders", o);
                }
                return result(why, "booked: the provider will call you");
            }
            case "mobile_detail/signup_post": {
                Map<String, Object> event = store.first("mkt_news", "id", f.get("event_id"));
                long uid = parse(f.get("uid"));
                String why = store.first("accounts", "uid", uid) == null ? "please sign in"
                        : event == null || !Boolean.TRUE.equals(event.get("signup")) ? "no such event"
                        : blank(f.get("name")) || blank(f.get("mobile")) ? "a name and a mobile number, please" : null;
                synchronized (store) {
                    for (Map<String, Object> s : store.find("mkt_signups", "uid", uid)) {
                        why = why == null && s.get("event_id").equals(f.get("event_id")) ? "already signed up" : why;
                    }
                    if (why == null) {
                        Map<String, Object> s = new LinkedHashMap<>(f.fields);
                        s.put("uid", uid);
                        store.insert("mkt_signups", s);
                    }
                }
                return result(why, "signed up");
            }
            case "mobile_detail/sp": {
                Map<String, Object> p = store.first("mkt_products", "spid", f.get("id"));
                Map<String, Object> shop = p == null ? null : store.first("mkt_shops", "shopid", p.get("shopid"));
                return p == null ? null : page(p.get("spname") + "", shop.get("shopname") + ": " + p.get("industry") + ", "
                        + p.get("stage") + ", " + p.get("scale"), "<button onclick='MarketJSCallBack.intoShop()'>Shop</button>"
                        + "<button onclick='MarketJSCallBack.shareProduct()'>Share</button>");
            }
            case "mobile_detail/bobao": {
                Map<String, Object> n = store.first("mkt_news", "id", f.get("id"));
                return n == null ? null : page(n.get("title") + "", n.get("created") + ": " + n.get("body"),
                        "<button onclick='MarketJSCallBack.finish()'>Back</button>");
            }
            default:
                return null;
        }
    }

    /** The products of a shop (or all), of the category asked (catid, empty for all) and with the keyword. */
    private Map<String, Object> products(Form f, Object shopId) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> p : store.rows("mkt_products")) {
            if ((shopId == null || shopId.equals(p.get("shopid"))) && matches(f.get("catid"), p.get("catid"))
                    && contains(p.get("spname"), f.get("keyword"))) {
                items.add(item(p));
            }
        }
        return page(f, "sp_listdata", items);
    }

    private static Map<String, Object> item(Map<String, Object> p) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String k : PRODUCT_INFO) {
            info.put(k, p.get(k));
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("info", info);
        return item;
    }

    /** One page (page from 1, pageListNum a page, 10 if none) of the items under key, with the page number. */
    private static Map<String, Object> page(Form f, String key, List<Object> items) {
        int page = Math.max(1, (int) parse(f.get("page")));
        int size = (int) parse(f.get("pageListNum"));
        size = size > 0 ? size : 10;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("page", String.valueOf(page));
        reply.put(key, items.subList(Math.min(items.size(), (page - 1) * size), Math.min(items.size(), page * size)));
        return reply;
    }

    private static String page(String title, String text, String buttons) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p>" + buttons + "</body></html>";
    }

    private String catName(Map<String, Object> shop) {
        Map<String, Object> c = store.first("mkt_shop_categories", "lbid", shop.get("lbid"));
        return c == null ? "" : (String) c.get("lbname");
    }

    private static Map<String, Object> result(String why, String done) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", why == null ? 1 : 0);
        r.put("info", why == null ? done : why);
        return r;
    }

    private static boolean matches(String asked, Object value) {
        return blank(asked) || asked.equals(value);
    }

    private static boolean contains(Object text, String keyword) {
        return blank(keyword) || String.valueOf(text).toLowerCase().contains(keyword.toLowerCase());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
