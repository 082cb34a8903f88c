package com.dornelio.standin;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solvinia.protobuf.Frame.PBFrame.Cmd;
import solvinia.protobuf.circle.Circle;
import solvinia.protobuf.file.File;

/**
 * The park circle (PBFrame with Circle extensions): waves, their comments and likes (rows of waves and
 * wave_comments), the notifications of comments on one's waves or to oneself (notifications: uid, comment_id,
 * until Cmd_ClearMyWaveComment), the file service's upload and download, the connection check, the share-link
 * title lookup and the person-detail page. Lists run newest first (largest id), a page at a time.
 */
final class CircleArea {

    static final int PAGE = 10;
    /** How many newest text comments a wave's abstract names (the rows preview as many). */
    static final int TOP_COMMENTS = 3;

    private static final Pattern TITLE = Pattern.compile("(?is)<title[^>]*>(.*?)</title>");
    private static final Pattern IMG = Pattern.compile("(?is)<img[^>]+src=[\"']([^\"']+)");

    private CircleArea() {
    }

    static void register(BackendServer server) {
        Store store = server.store();
        FrameTransport circle = server.circleFrame;
        circle.on(Cmd.Cmd_SendWave, call -> {
            if (store.first("accounts", "uid", call.uid) == null) {
                return Transport.Answer.error(ParkArea.ERR_NOT_SIGNED_IN, "not signed in");
            }
            Circle.PBSendWaveReq req = Circle.PBSendWaveReq.parseFrom(call.body);
            Map<String, Object> row = row(req.getWave().toBuilder().clearId().clearSystemSender()
                    .setSenderPassportId(call.uid).setCreatedAt(System.currentTimeMillis()).build());
            row.put("park_id", req.getParkId());
            store.insert("waves", row);
            return Transport.Answer.ok(Circle.PBSendWaveResp.newBuilder().setWave(wave(row)).build());
        });
        circle.on(Cmd.Cmd_FetchParkWaves, call -> {
            Circle.PBFetchParkWaveIdsReq req = Circle.PBFetchParkWaveIdsReq.parseFrom(call.body);
            return timeline(store, call.uid, req.getPage(), req.hasBeforeWaveId() ? req.getBeforeWaveId() : null,
                    w -> (!req.hasParkId() || Store.same(w.get("park_id"), req.getParkId()))
                            && (!req.hasSenderPassportId() || Store.same(w.get("sender_passport_id"), req.getSenderPassportId())));
        });
        // the app reads a system sender's wave ids from the same reply as the park's (there is no other)
        circle.on(Cmd.Cmd_FetchWaveIds, call -> {
            Circle.PBFetchWaveIdsReq req = Circle.PBFetchWaveIdsReq.parseFrom(call.body);
            long sender = req.hasSystemSender() ? req.getSystemSender().getId() : req.getSystemSenderId();
            return timeline(store, call.uid, req.getPage(), req.hasBeforeWaveId() ? req.getBeforeWaveId() : null,
                    w -> w.get("system_sender") instanceof Map && Store.same(((Map<?, ?>) w.get("system_sender")).get("id"), sender));
        });
        circle.on(Cmd.Cmd_FetchAllWaves, call -> {
            Circle.PBFetchAllWavesReq req = Circle.PBFetchAllWavesReq.parseFrom(call.body);
            return timeline(store, call.uid, req.getPage(), null, w -> Store.same(w.get("park_id"), req.getSystemSender().getId()));
        });
        circle.on(Cmd.Cmd_FetchWaves, call -> {
            Circle.PBFetchWavesResp.Builder resp = Circle.PBFetchWavesResp.newBuilder();
            for (long id : Circle.PBFetchWavesReq.parseFrom(call.body).getWaveIdsList()) {
                Map<String, Object> w = store.first("waves", "id", id);
                if (w != null) {
                    resp.addWaves(wave(w));
                }
            }
            return Transport.Answer.ok(resp.build());
        });
        circle.on(Cmd.Cmd_FetchWaveCommentIds, call -> {
            Circle.PBFetchWaveCommentIdsReq req = Circle.PBFetchWaveCommentIdsReq.parseFrom(call.body);
            Circle.PBWaveCommentIds.Builder ids = Circle.PBWaveCommentIds.newBuilder();
            List<Long> texts = new ArrayList<>();
            for (Map<String, Object> c : newestFirst(store.find("wave_comments", "wave_id", req.getWaveId()))) {
                if ("Type_Like".equals(c.get("type"))) {
                    ids.addLikeCommentIds(id(c));
                } else {
                    texts.add(id(c));
                }
            }
            List<Long> page = page(texts, req.getPage(), req.hasBeforeTextCommentId() ? req.getBeforeTextCommentId() : null);
            ids.addAllTextCommentIds(page.subList(0, Math.min(PAGE, page.size())));
            return Transport.Answer.ok(Circle.PBFetchWaveCommentIdsResp.newBuilder().setIds(ids)
                    .setHasMore(page.size() > PAGE).setTotalTextCommentCount(texts.size()).build());
        });
        circle.on(Cmd.Cmd_FetchWaveComment, call -> {
            Circle.PBFetchWaveCommentResp.Builder resp = Circle.PBFetchWaveCommentResp.newBuilder();
            for (long id : Circle.PBFetchWaveCommentReq.parseFrom(call.body).getCommentIdsList()) {
                Map<String, Object> c = store.first("wave_comments", "id", id);
                if (c != null) {
                    resp.addComments(Store.fill(Circle.PBWaveComment.newBuilder(), c));
                }
            }
            return Transport.Answer.ok(resp.build());
        });
        circle.on(Cmd.Cmd_SendWaveComment, call -> {
            Circle.PBWaveComment sent = Circle.PBSendWaveCommentReq.parseFrom(call.body).getComment();
            Map<String, Object> w = store.first("waves", "id", sent.getWaveId());
            if (store.first("accounts", "uid", call.uid) == null) {
                return Transport.Answer.error(ParkArea.ERR_NOT_SIGNED_IN, "not signed in");
            } else if (w == null) {
                return Transport.Answer.error(404, "the wave was deleted");
            }
            Map<String, Object> like = liked(store, sent.getWaveId(), call.uid);
            Map<String, Object> c = sent.getType() == Circle.PBWaveComment.Type.Type_Like && like != null ? like
                    : store.insert("wave_comments", row(sent.toBuilder().clearId().setFromPassportId(call.uid)
                            .setCreatedAt(System.currentTimeMillis()).build()));
            Set<Long> to = new LinkedHashSet<>(List.of(ParkArea.num(w.get("sender_passport_id")), ParkArea.num(c.get("to_passport_id"))));
            to.removeAll(List.of(0L, call.uid));
            for (long uid : c == like ? Set.<Long>of() : to) {
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("uid", uid);
                n.put("comment_id", c.get("id"));
                store.insert("notifications", n);
            }
            return Transport.Answer.ok(Circle.PBSendWaveCommentResp.newBuilder()
                    .setComment(Store.fill(Circle.PBWaveComment.newBuilder(), c)).build());
        });
        circle.on(Cmd.Cmd_DeleteWaveComment, call -> {
            Circle.PBDeleteWaveCommentResp.Builder resp = Circle.PBDeleteWaveCommentResp.newBuilder();
            for (long id : Circle.PBDeleteWaveCommentReq.parseFrom(call.body).getWaveCommentIdsList()) {
                Map<String, Object> c = store.first("wave_comments", "id", id);
                if (c != null && Store.same(c.get("from_passport_id"), call.uid)) {
                    deleteComment(store, c);
                    resp.addDeletedWaveCommentIds(id);
                }
            }
            return Transport.Answer.ok(resp.build());
        });
        circle.on(Cmd.Cmd_DeleteWave, call -> {
            Circle.PBDeleteWaveResp.Builder resp = Circle.PBDeleteWaveResp.newBuilder();
            for (long id : Circle.PBDeleteWaveReq.parseFrom(call.body).getWaveIdsList()) {
                Map<String, Object> w = store.first("waves", "id", id);
                if (w != null && Store.same(w.get("sender_passport_id"), call.uid)) {
                    for (Map<String, Object> c : store.find("wave_comments", "wave_id", id)) {
                        deleteComment(store, c);
                    }
                    store.delete("waves", "id", id);
                    resp.addDeletedWaveIds(id);
                }
            }
            return Transport.Answer.ok(resp.build());
        });
        circle.on(Cmd.Cmd_ClearMyWaveComment, call -> {
            store.delete("notifications", "uid", call.uid);
            return Transport.Answer.ok(null);
        });
        server.route("/circle/file", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/circle/file/download/")) {
                Map<String, Object> f = store.first("circle_files", "name",
                        path.substring("/circle/file/download/".length()).replaceFirst("_thumbnail$", ""));
                BackendServer.reply(ex, f == null ? 404 : 200, "image/jpeg", f == null ? new byte[0] : (byte[]) f.get("bytes"));
                return;
            }
            Form form = Form.of(ex);
            byte[] bytes = form.files.get("uploadfile");
            List<String> signed = new ArrayList<>(List.of(String.valueOf(form.get("nonce")), String.valueOf(form.get("timestamp")),
                    String.valueOf(store.rows("circle_settings").get(0).get("upload_secret"))));
            Collections.sort(signed);
            if (bytes == null || !hex("SHA-1", String.join("", signed).getBytes(StandardCharsets.UTF_8)).equals(form.get("signature"))
                    || !hex("MD5", bytes).equals(form.get("md5"))) {
                BackendServer.reply(ex, 403, "text/plain", "bad signature, checksum or file".getBytes());
                return;
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("bytes", bytes);
            f.put("sender_passport_id", form.get("sender_passport_id"));
            store.insert("circle_files", f);
            f.put("name", "wave-" + f.get("id") + "-" + hex("MD5", bytes).substring(0, 8));
            BackendServer.reply(ex, 200, "application/octet-stream", File.PBUploadFileResp.newBuilder()
                    .setFile(File.PBFile.newBuilder().setRelativeUrl((String) f.get("name"))).build().toByteArray());
        });
        server.route("/circle/check", ex -> BackendServer.reply(ex, 200, "text/plain", "ok".getBytes()));
        server.route("/circle/share_link", ex -> BackendServer.replyJson(ex, linkPreview(Form.of(ex).get("link"))));
        server.route("/pages/person_detail", ex -> {
            Form form = Form.of(ex);
            String salt = String.valueOf(store.rows("circle_settings").get(0).get("person_sign_salt"));
            String signed = "name=" + form.get("name") + "&remark=" + form.get("remark") + "&uid=" + form.get("uid") + salt;
            Map<String, Object> account = store.first("accounts", "uid", Long.parseLong(String.valueOf(form.get("uid"))));
            if (!hex("SHA-1", signed.getBytes(StandardCharsets.UTF_8)).equals(form.get("sign")) || account == null) {
                BackendServer.reply(ex, 403, "text/html; charset=utf-8", "<html><body>bad signature</body></html>".getBytes());
                return;
            }
            String page = "<html><head><title>" + html(form.get("name")) + "</title></head><body><h1>" + html(form.get("name"))
                    + "</h1><p>" + html(String.valueOf(account.get("realname"))) + "</p><p>" + html(form.get("remark")) + "</p>"
                    + "<a href=\"#\" onclick=\"SolviniaJSCallBacks.jumpToPersonDynamic();return false;\">动态</a></body></html>";
            BackendServer.reply(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The abstracts of the waves that pass, newest first, a page after beforeId (or of the page), and my notifications. */
    private static Transport.Answer timeline(Store store, long uid, int page, Long beforeId, Predicate<Map<String, Object>> pass) {
        List<Long> ids = new ArrayList<>();
        List<Map<String, Object>> waves;
        synchronized (store) {
            waves = new ArrayList<>(store.rows("waves"));
        }
        for (Map<String, Object> w : newestFirst(waves)) {
            if (pass.test(w)) {
                ids.add(id(w));
            }
        }
        List<Long> after = page(ids, page, beforeId);
        Circle.PBFetchParkWaveIdsResp.Builder resp = Circle.PBFetchParkWaveIdsResp.newBuilder().setHasMore(after.size() > PAGE);
        for (long id : after.subList(0, Math.min(PAGE, after.size()))) {
            Circle.PBWaveAbstract.Builder a = Circle.PBWaveAbstract.newBuilder().setWaveId(id);
            for (Map<String, Object> c : newestFirst(store.find("wave_comments", "wave_id", id))) {
                if ("Type_Like".equals(c.get("type"))) {
                    a.setLikeCommentCount(a.getLikeCommentCount() + 1);
                    if (Store.same(c.get("from_passport_id"), uid)) {
                        a.setYouLikeCommentId(id(c));
                    }
                } else if (a.setTextCommentCount(a.getTextCommentCount() + 1).getTopTextCommentIdsCount() < TOP_COMMENTS) {
                    a.addTopTextCommentIds(id(c));
                }
            }
            resp.addAbstracts(a);
        }
        for (Map<String, Object> n : store.find("notifications", "uid", uid)) {
            resp.addMyCommentIds(ParkArea.num(n.get("comment_id")));
        }
        return Transport.Answer.ok(resp.build());
    }

    /** The ids (newest first) below beforeId, else from the page's start (pages count from 1); one more than a page tells there is more. */
    private static List<Long> page(List<Long> ids, int page, Long beforeId) {
        int from = beforeId == null ? Math.max(0, page - 1) * PAGE : 0;
        while (beforeId != null && from < ids.size() && ids.get(from) >= beforeId) {
            from++;
        }
        return new ArrayList<>(ids.subList(Math.min(from, ids.size()), Math.min(from + PAGE + 1, ids.size())));
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(id(b), id(a)));
        return sorted;
    }

    private static Map<String, Object> liked(Store store, long waveId, long uid) {
        for (Map<String, Object> c : store.find("wave_comments", "wave_id", waveId)) {
            if ("Type_Like".equals(c.get("type")) && Store.same(c.get("from_passport_id"), uid)) {
                return c;
            }
        }
        return null;
    }

    private static void deleteComment(Store store, Map<String, Object> c) {
        store.delete("notifications", "comment_id", c.get("id"));
        store.delete("wave_comments", "id", c.get("id"));
    }

    private static Circle.PBWave wave(Map<String, Object> row) {
        return Store.fill(Circle.PBWave.newBuilder(), row).build();
    }

    static long id(Map<String, Object> row) {
        return ParkArea.num(row.get("id"));
    }

    /** A row of a message's set fields by their .proto names (enums by name, messages as rows, repeated as lists); see {@link Store#fill}. */
    static Map<String, Object> row(Message m) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (Map.Entry<FieldDescriptor, Object> e : m.getAllFields().entrySet()) {
            row.put(e.getKey().getName(), plain(e.getValue()));
        }
        return row;
    }

    private static Object plain(Object v) {
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) v) {
                list.add(plain(item));
            }
            return list;
        }
        return v instanceof Message ? row((Message) v) : v instanceof EnumValueDescriptor ? ((EnumValueDescriptor) v).getName()
                : v instanceof ByteString ? ((ByteString) v).toStringUtf8() : v;
    }

    /** The page's title and first picture, read from the page itself; the link stands for its title when it can't be read. */
    private static Map<String, String> linkPreview(String link) {
        Map<String, String> preview = new LinkedHashMap<>();
        preview.put("title", link);
        preview.put("img_url", "");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            try (InputStream in = c.getInputStream()) {
                String page = new String(in.readNBytes(256 * 1024), StandardCharsets.UTF_8);
                Matcher title = TITLE.matcher(page);
                Matcher img = IMG.matcher(page);
                if (title.find()) {
                    preview.put("title", title.group(1).trim());
                }
                if (img.find()) {
                    preview.put("img_url", new URL(new URL(link), img.group(1)).toString());
                }
            }
        } catch (Exception unreadable) {
            System.err.println("stand-in: share link " + link + ": " + unreadable);
        }
        return preview;
    }

    private static String hex(String algorithm, byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String html(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
