package com.dornelio.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import solvinia.protobuf.Phpframe.PBPHPFrame.Cmd;
import solvinia.protobuf.circle.PhpParks;
import solvinia.protobuf.circle.PhpServices.PBFetchServiceItemsReq;
import solvinia.protobuf.circle.PhpServices.PBFetchServiceItemsResp;
import solvinia.protobuf.circle.PhpServices.PBFetchServiceListsReq;
import solvinia.protobuf.circle.PhpServices.PBFetchServiceListsResp;
import solvinia.protobuf.circle.PhpServices.PBSendServiceReq;
import solvinia.protobuf.circle.PhpServices.Services;
import solvinia.protobuf.circle.PhpShops;
import solvinia.protobuf.opark.PhpOparkNewsEventService.City;
import solvinia.protobuf.opark.PhpOparkNewsEventService.PBPrkFetchCityListResp;
import solvinia.protobuf.opark.PhpOparkNewsEventService.PBPrkFetchParkListReq;
import solvinia.protobuf.opark.PhpOparkNewsEventService.PBPrkFetchParkListResp;
import solvinia.protobuf.opark.PhpOparkNewsEventService.Park;

/**
 * Parks: the user's own parks (custom_parks rows: uid, park_id, is_default = the current one), binding to a park
 * and adding or replacing parks; cities (with parent province) and the parks of a city near a location (parks rows:
 * latitude, longitude, has_house); park services (service_items; the user's applications in service_applies); the
 * park store's orders (store_orders); the merchants' area ranges (area_ranges), viewing appointments
 * (merchant_appointments) and the park's merchants page; the park's notices (park_notices) and their pages.
 */
final class ParkArea {

    /** error_code of a frame from no known user. */
    static final int ERR_NOT_SIGNED_IN = 401;
    /** error_code of a request naming something that doesn't exist or lacking what it needs. */
    static final int ERR_BAD_REQUEST = 400;
    private static final int PAGE = 10;

    private ParkArea() {
    }

    static void register(BackendServer server) {
        Store store = server.store();
        FrameTransport php = server.phpFrame;
        php.on(Cmd.Cmd_FetchMyCustomParksReq, call -> {
            if (store.first("accounts", "uid", call.uid) == null) {
                return notSignedIn();
            }
            PhpParks.PBFetchMyCustomParksResp.Builder resp = PhpParks.PBFetchMyCustomParksResp.newBuilder();
            for (Map<String, Object> mine : store.find("custom_parks", "uid", call.uid)) {
                Map<String, Object> park = store.first("parks", "id", mine.get("park_id"));
                PhpParks.CustomParkLists.Builder item = Store.fill(PhpParks.CustomParkLists.newBuilder(), mine);
                if (park != null) {
                    item.setParkName(String.valueOf(park.get("name")));
                }
                resp.addParkLists(item);
            }
            return Transport.Answer.ok(resp.build());
        });
        php.on(Cmd.Cmd_PBFetchCitiesReq, call -> {
            long cityId = PhpParks.PBFetchCitiesReq.parseFrom(call.body).getCityId();
            PhpParks.Parks.Builder parks = PhpParks.Parks.newBuilder();
            for (Map<String, Object> city : store.rows("cities")) {
                if (cityId != 0 && !Store.same(city.get("id"), cityId)) {
                    continue;
                }
                PhpParks.Parks.Cities.Builder c = parks.addCitiesBuilder().setCityName(String.valueOf(city.get("name")));
                for (Map<String, Object> park : store.find("parks", "city_id", city.get("id"))) {
                    c.addItemsBuilder().setParkId(num(park.get("id"))).setParkName(String.valueOf(park.get("name")));
                }
            }
            return Transport.Answer.ok(PhpParks.PBFetchCitiesResp.newBuilder().setParks(parks).build());
        });
        php.on(Cmd.Cmd_BindingParkReq, call -> {
            PhpParks.PBBindingParkReq req = PhpParks.PBBindingParkReq.parseFrom(call.body);
            Map<String, Object> account = store.first("accounts", "uid", call.uid);
            if (account == null) {
                return notSignedIn();
            }
            if (store.first("parks", "id", req.getParkId()) == null) {
                return Transport.Answer.error(ERR_BAD_REQUEST, "no such park");
            }
            synchronized (store) {
                if (!req.getFullname().isEmpty()) {
                    account.put("realname", req.getFullname());
                }
                List<Map<String, Object>> mine = store.find("custom_parks", "uid", call.uid);
                if (mine.stream().noneMatch(p -> Store.same(p.get("park_id"), req.getParkId()))) {
                    store.rows("custom_parks").add(row("uid", call.uid, "park_id", req.getParkId(), "is_default", 1));
                }
                for (Map<String, Object> p : mine) {
                    p.put("is_default", Store.same(p.get("park_id"), req.getParkId()) ? 1 : 0);
                }
            }
            return Transport.Answer.ok(PhpParks.PBBindingParkResp.newBuilder()
                    .setParks(PhpParks.Parks.newBuilder().setBinding(PhpParks.Parks.Binding.getDefaultInstance())).build());
        });
        php.on(Cmd.Cmd_ChangeMyParksReq, call -> changeParks(store, call.uid, PhpParks.PBChangeMyParksReq.parseFrom(call.body)));
        php.on(Cmd.Cmd_PBPrkFetchCityListReq, call -> {
            PBPrkFetchCityListResp.Builder resp = PBPrkFetchCityListResp.newBuilder();
            for (Map<String, Object> city : store.rows("cities")) {
                resp.addCities(Store.fill(City.newBuilder(), city));
            }
            return Transport.Answer.ok(resp.build());
        });
        php.on(Cmd.Cmd_PBPrkFetchParkListReq, call -> {
            PBPrkFetchParkListReq req = PBPrkFetchParkListReq.parseFrom(call.body);
            Map<String, Object> city = req.getCityId() != 0 ? store.first("cities", "id", req.getCityId())
                    : store.first("cities", "name", req.getCityName());
            String keyword = req.getKeyword().toLowerCase();
            List<Park> parks = new ArrayList<>();
            for (Map<String, Object> park : store.rows("parks")) {
                String text = (park.get("name") + " " + park.get("address")).toLowerCase();
                if ((city == null ? keyword.isEmpty() : !Store.same(park.get("city_id"), city.get("id"))) || !text.contains(keyword)) {
                    continue;
                }
                Park.Builder p = Store.fill(Park.newBuilder(), park);
                if (req.getLatitude() != 0 || req.getLongitude() != 0) {
                    p.setDistance(km(req.getLatitude(), req.getLongitude(), (Number) park.get("latitude"), (Number) park.get("longitude")));
                }
                parks.add(p.build());
            }
            parks.sort(Comparator.comparingDouble(Park::getDistance));
            return Transport.Answer.ok(PBPrkFetchParkListResp.newBuilder().addAllParks(parks).build());
        });
        php.on(Cmd.Cmd_FetchServiceItemsReq, call -> {
            Services asked = PBFetchServiceItemsReq.parseFrom(call.body).getService();
            Services.Builder services = Services.newBuilder().setLimit(asked.getLimit()).setPage(asked.getPage());
            for (Map<String, Object> item : store.rows("service_items")) {
                services.addItems(Store.fill(Services.Item.newBuilder(), item));
            }
            return Transport.Answer.ok(PBFetchServiceItemsResp.newBuilder().setService(services).build());
        });
        php.on(Cmd.Cmd_SendServiceReq, call -> {
            Services.Lists apply = PBSendServiceReq.parseFrom(call.body).getService().getLists(0);
            Map<String, Object> item = store.first("service_items", "id", Long.parseLong("0" + apply.getServiceId().trim()));
            if (store.first("accounts", "uid", call.uid) == null) {
                return notSignedIn();
            }
            if (item == null || apply.getContent().trim().isEmpty()) {
                return Transport.Answer.error(ERR_BAD_REQUEST, item == null ? "no such service" : "no content");
            }
            Map<String, Object> row = store.insert("service_applies", row("park_id", apply.getParkId(),
                    "service_id", apply.getServiceId(), "service_name", item.get("service_name"), "from_name", apply.getFromName(),
                    "from_addr", apply.getFromAddr(), "from_phone", apply.getFromPhone(), "from_uid", call.uid,
                    "content", apply.getContent(), "created_at", System.currentTimeMillis() / 1000,
                    "is_handled", Services.Lists.HandleStatus.Type_Applying.getNumber()));
            row.put("service_number", "SV" + row.get("id"));
            return Transport.Answer.ok(null);
        });
        php.on(Cmd.Cmd_FetchServiceListsReq, call -> {
            Services asked = PBFetchServiceListsReq.parseFrom(call.body).getService();
            long park = asked.getListsCount() == 0 ? 0 : asked.getLists(0).getParkId();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> a : store.find("service_applies", "from_uid", call.uid)) {
                if (park == 0 || Store.same(a.get("park_id"), park)) {
                    mine.add(0, a); // newest first
                }
            }
            long page = Math.max(1, asked.getPage());
            Services.Builder services = Services.newBuilder().setPage(page).setCurrentPage(page).setLimit(PAGE)
                    .setTotalPage((mine.size() + PAGE - 1) / PAGE);
            for (Map<String, Object> a : mine.subList((int) Math.min(mine.size(), (page - 1) * PAGE), (int) Math.min(mine.size(), page * PAGE))) {
                services.addLists(Store.fill(Services.Lists.newBuilder(), a));
            }
            return Transport.Answer.ok(PBFetchServiceListsResp.newBuilder().setService(services).build());
        });
        php.on(Cmd.Cmd_SendStoreOrderReq, call -> {
            PhpShops.Store order = PhpShops.PBSendStoreOrderReq.parseFrom(call.body).getStore();
            if (order.getOrdersCount() == 0 || order.getProductsCount() == 0) {
                return Transport.Answer.error(ERR_BAD_REQUEST, "no products");
            }
            int quantity = 0;
            double money = 0;
            for (PhpShops.Store.Products p : order.getProductsList()) {
                quantity += p.getTotal();
                money += p.getPrice() * p.getTotal();
            }
            Map<String, Object> row = store.insert("store_orders", row("uid", call.uid, "request", order.toByteArray(),
                    "quantity", quantity, "money", money, "type", PhpShops.Store.Orders.Type.Type_Ready.getNumber(),
                    "created_at", System.currentTimeMillis() / 1000));
            row.put("order_number", "SO" + row.get("id"));
            return Transport.Answer.ok(null);
        });
        // ParkNoticeFragment, which would send it, is missing: the reply carries the current park's notices as
        // Parks.news (field 1 holds the Parks in every park reply), each a page address.
        php.on(Cmd.Cmd_PBFetchNoticeReq, call -> {
            PhpParks.Parks.Builder parks = PhpParks.Parks.newBuilder();
            for (Map<String, Object> n : store.find("park_notices", "park_id", currentPark(store, call.uid))) {
                parks.addNewsBuilder().setUrl("http://127.0.0.1:" + BackendServer.port() + "/pages/notice?id=" + n.get("id"));
            }
            return Transport.Answer.ok(PhpParks.PBBindingParkResp.newBuilder().setParks(parks).build());
        });
        server.route("/pages/notice", ex -> {
            Map<String, Object> n = store.first("park_notices", "id", Long.parseLong("0" + Form.of(ex).get("id")));
            byte[] page = n == null ? new byte[0] : ("<html><head><meta charset=utf-8><title>" + n.get("title") + "</title></head><body><h1>"
                    + n.get("title") + "</h1><p>" + n.get("content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            BackendServer.reply(ex, n == null ? 404 : 200, "text/html; charset=utf-8", page);
        });
        server.route("/merchants/area_range", ex -> BackendServer.replyJson(ex, row("data", store.rows("area_ranges"))));
        server.route("/merchants/order", ex -> {
            Form form = Form.of(ex);
            Map<String, Object> park = store.first("parks", "id", Long.parseLong("0" + form.get("id")));
            String missing = park == null ? "no such park" : blank(form.get("contact")) ? "contact missing"
                    : blank(form.get("phone")) ? "phone missing" : blank(form.get("acreage_range")) ? "area range missing" : null;
            if (missing == null) {
                store.insert("merchant_appointments", new LinkedHashMap<>(form.fields));
            }
            BackendServer.replyJson(ex, row("status", missing == null, "info", missing == null ? "received" : missing));
        });
        server.route("/pages/merchants", ex -> {
            String path = ex.getRequestURI().getPath();
            Map<String, Object> park = store.first("parks", "id", Long.parseLong("0" + path.substring(path.lastIndexOf('/') + 1)));
            if (park == null) {
                BackendServer.reply(ex, 404, "text/plain", "no such park".getBytes());
                return;
            }
            String page = "<html><body><h1>" + park.get("name") + "</h1><p>" + park.get("address") + "</p>"
                    + "<button onclick=\"SolviniaJSCallBacks.callHouse('" + park.getOrDefault("hotline", "") + "')\">Call</button>"
                    + "<button onclick=\"SolviniaJSCallBacks.orderHouse(" + park.get("id") + ")\">Book a viewing</button></body></html>";
            BackendServer.reply(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Type_Add adds the parks named; Type_Update makes them the user's parks, keeping the current one if it stays. */
    private static Transport.Answer changeParks(Store store, long uid, PhpParks.PBChangeMyParksReq req) {
        if (store.first("accounts", "uid", uid) == null) {
            return notSignedIn();
        }
        List<Long> ids = new ArrayList<>();
        for (String id : req.getParkIds().split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        if (ids.isEmpty() || ids.stream().anyMatch(id -> store.first("parks", "id", id) == null)) {
            return Transport.Answer.error(ERR_BAD_REQUEST, "no such park");
        }
        synchronized (store) {
            List<Map<String, Object>> mine = store.find("custom_parks", "uid", uid);
            if (req.getTypeOperation() == PhpParks.PBChangeMyParksReq.Type_Operation.Type_Update) {
                for (Map<String, Object> p : mine) {
                    if (!ids.contains(num(p.get("park_id")))) {
                        store.rows("custom_parks").remove(p);
                    }
                }
            }
            for (long id : ids) {
                if (store.find("custom_parks", "uid", uid).stream().noneMatch(p -> Store.same(p.get("park_id"), id))) {
                    store.rows("custom_parks").add(row("uid", uid, "park_id", id, "is_default", 0));
                }
            }
            List<Map<String, Object>> now = store.find("custom_parks", "uid", uid);
            if (now.stream().noneMatch(p -> Store.same(p.get("is_default"), 1))) {
                now.get(0).put("is_default", 1);
            }
        }
        return Transport.Answer.ok(null);
    }

    /** The park a user has chosen (the default of their own parks), or 0. */
    static long currentPark(Store store, long uid) {
        for (Map<String, Object> p : store.find("custom_parks", "uid", uid)) {
            if (Store.same(p.get("is_default"), 1)) {
                return num(p.get("park_id"));
            }
        }
        return 0;
    }

    static Transport.Answer notSignedIn() {
        return Transport.Answer.error(ERR_NOT_SIGNED_IN, "not signed in");
    }

    /** The great-circle distance in km (a park without a position counts as far away). */
    private static double km(double lat, double lon, Number parkLat, Number parkLon) {
        if (parkLat == null || parkLon == null) {
            return 1000;
        }
        double dLat = Math.toRadians(parkLat.doubleValue() - lat);
        double dLon = Math.toRadians(parkLon.doubleValue() - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(parkLat.doubleValue())) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static long num(Object o) {
        return o == null ? 0 : ((Number) o).longValue();
    }

    static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }
}
