/*
 * Serves the office endpoints under /oa/: register binds each path to a handler that takes the
 * call name from the last path segment, and joint, task and approve pass calls they don't handle
 * to upload, which answers 404 unless the call is upload. Handlers first resolve the caller's
 * worker row from cid and wid (tasks may use a token instead) and derive access flags from the
 * requested row before switching on the call. Rows live in the shared Store, and task calls and
 * the joint read mark change rows in place while holding its monitor. Lists are paged newest
 * first, and ids reads lists or comma-separated text, keeping only items whose number is above 0.
 */
package com.dornelio.standin;

import static com.dornelio.standin.LoginArea.number;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The office JSON APIs (JointApi, DiaryApi, TaskApi, ApproveApi) and the corps with their workers for the worker
 * picker. A worker is a row of workers (id = wid, corp_id, uid of its account, fullname, dept); a request names its
 * corp and worker (cid, wid) or carries the account's token, and is refused unless that worker is in that corp and
 * takes part in what it asks for. Writes answer {"result": "1"} (a comment its id), refusals "0" (a comment "-1").
 */
final class OaArea {

    private final Store store;

    private OaArea(Store store) {
        this.store = store;
    }

    static void register(BackendServer server) {
        OaArea oa = new OaArea(server.store());
        server.route("/oa/corps", oa::corps);
        server.route("/oa/joint", ex -> oa.joint(ex, op(ex), Form.of(ex)));
        server.route("/oa/diary", ex -> oa.diary(ex, op(ex), Form.of(ex)));
        server.route("/oa/task", ex -> oa.task(ex, op(ex), Form.of(ex)));
        server.route("/oa/approve", ex -> oa.approve(ex, op(ex), Form.of(ex)));
        server.route("/oa/files", ex -> {
            Map<String, Object> file = oa.store.first("oa_files", "id", number(op(ex)));
            BackendServer.reply(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : (byte[]) file.get("bytes"));
        });
    }

    /** The signed-in user's corps: each with the user's own worker id and all the corp's workers. */
    private void corps(HttpExchange ex) throws IOException {
        Map<String, Object> account = store.accountByToken(Form.of(ex).get("token"));
        if (account == null) {
            BackendServer.reply(ex, 403, "text/plain", "unknown token".getBytes());
            return;
        }
        List<Object> corps = new ArrayList<>();
        for (Map<String, Object> me : store.find("workers", "uid", account.get("uid"))) {
            List<Object> workers = new ArrayList<>();
            for (Map<String, Object> w : store.find("workers", "corp_id", me.get("corp_id"))) {
                workers.add(Map.of("workerid", w.get("id"), "fullname", w.get("fullname")));
            }
            corps.add(Map.of("corpId", me.get("corp_id"), "name", store.first("corps", "id", me.get("corp_id")).get("name"),
                    "workerid", me.get("id"), "workers", workers));
        }
        BackendServer.replyJson(ex, corps);
    }

    @SuppressWarnings("unchecked")
    private void joint(HttpExchange ex, String op, Form form) throws IOException {
        Map<String, Object> me = worker(form.get("cid"), form.get("wid"));
        long wid = me == null ? -1 : number(me.get("id"));
        Map<String, Object> joint = store.first("joints", "id", number(form.get("cot_id")));
        boolean mine = me != null && joint != null && Store.same(joint.get("cid"), me.get("corp_id"))
                && (Store.same(joint.get("from_wid"), wid) || ids(joint.get("to")).contains(wid));
        switch (op) {
            case "received":
            case "tracked":
            case "sent": {
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> j : page(me == null ? List.<Map<String, Object>>of() : store.find("joints", "cid", me.get("corp_id")), form, j ->
                        op.equals("sent") ? Store.same(j.get("from_wid"), wid) : ids(j.get("to")).contains(wid)
                                && (op.equals("received") || store.find("joint_replies", "cot_id", j.get("id")).stream()
                                .anyMatch(r -> Store.same(r.get("wid"), wid))))) {
                    Map<String, Object> from = store.first("workers", "id", j.get("from_wid"));
                    Map<String, Object> item = new LinkedHashMap<>(Map.of("cot_id", j.get("id"), "cot_title", j.get("title"),
                            "cot_worker_name", from.get("fullname"), "cot_worker_avatar", avatar(ex, from)));
                    if (op.equals("sent")) {
                        item.put("cot_create_time", time(j.get("created")));
                    } else {
                        item.putAll(Map.of("task_id", String.valueOf(j.get("id")), "task_create_time", time(j.get("created")),
                                "cot_need_reply", j.get("need_reply"), "task_is_read", ids(j.get("read_by")).contains(wid) ? 1 : 0));
                    }
                    items.add(item);
                }
                BackendServer.replyJson(ex, Map.of("ext", items));
                return;
            }
            case "detail": {
                if (!mine) {
                    BackendServer.replyJson(ex, Map.of());
                    return;
                }
                synchronized (store) {
                    if (!ids(joint.get("read_by")).contains(wid)) {
                        ((List<Object>) joint.computeIfAbsent("read_by", k -> new ArrayList<>())).add(wid);
                    }
                }
                List<Object> attaches = new ArrayList<>();
                for (long id : ids(joint.get("attaches"))) {
                    attaches.add(Map.of("attach_name", fileName(id), "attach_uri", LoginArea.base(ex) + "/oa/files/" + id));
                }
                BackendServer.replyJson(ex, Map.of("ext", Map.of("cot_content", joint.get("content"), "cot_worker_deptname",
                        store.first("workers", "id", joint.get("from_wid")).get("dept"), "cot_attaches", attaches)));
                return;
            }
            case "replies": {
                List<Object> replies = new ArrayList<>();
                for (Map<String, Object> r : mine ? store.find("joint_replies", "cot_id", joint.get("id")) : List.<Map<String, Object>>of()) {
                    Map<String, Object> w = store.first("workers", "id", r.get("wid"));
                    replies.add(Map.of("comment_worker_name", w.get("fullname"), "comment_worker_deptname", w.get("dept"),
                            "comment_worker_avatar", avatar(ex, w), "comment_content", r.get("content"),
                            "comment_wid", String.valueOf(w.get("id")), "comment_create_time", number(r.get("created")) * 1000));
                }
                BackendServer.replyJson(ex, mine ? Map.of("ext", replies) : Map.of());
                return;
            }
            case "reply":
                BackendServer.replyJson(ex, Map.of("result", !mine || ParkArea.blank(form.get("content")) ? "-1" : String.valueOf(store.insert("joint_replies",
                        ParkArea.row("cot_id", joint.get("id"), "wid", wid, "content", form.get("content"), "created", now())).get("id"))));
                return;
            case "create": {
                List<Long> to = ids(form.get("workers"));
                boolean ok = me != null && !ParkArea.blank(form.get("title")) && !to.isEmpty() && to.stream().allMatch(w -> colleague(me, w))
                        && ids(form.get("attaches")).stream().allMatch(f -> store.first("oa_files", "id", f) != null);
                if (ok) {
                    store.insert("joints", ParkArea.row("cid", me.get("corp_id"), "from_wid", wid, "to", to, "title", form.get("title"),
                            "content", String.valueOf(form.get("content")), "need_reply", (int) number(form.get("need_reply")),
                            "attaches", ids(form.get("attaches")), "created", now()));
                }
                BackendServer.replyJson(ex, Map.of("result", ok ? "1" : "0"));
                return;
            }
            default:
                upload(ex, op, form);
        }
    }

    private void diary(HttpExchange ex, String op, Form form) throws IOException {
        Map<String, Object> me = worker(form.get("cid"), form.get("wid"));
        Map<String, Object> diary = store.first("diaries", "id", number(form.get("log_id")));
        boolean readable = me != null && diary != null && Store.same(diary.get("cid"), me.get("corp_id"));
        switch (op) {
            case "create": {
                boolean ok = me != null && !ParkArea.blank(form.get("title")) && !ParkArea.blank(form.get("content"));
                if (ok) {
                    store.insert("diaries", ParkArea.row("cid", me.get("corp_id"), "wid", me.get("id"), "title", form.get("title"),
                            "content", form.get("content"), "created", now()));
                }
                BackendServer.replyJson(ex, Map.of("result", ok ? "1" : "0"));
                return;
            }
            case "detail":
                BackendServer.replyJson(ex, readable ? Map.of("ext", Map.of("log_cot", diary.get("content"), "attach", List.of())) : Map.of());
                return;
            case "replies": {
                List<Object> replies = new ArrayList<>();
                for (Map<String, Object> r : readable ? page(store.find("diary_replies", "log_id", diary.get("id")), form, r -> true)
                        : List.<Map<String, Object>>of()) {
                    Map<String, Object> w = store.first("workers", "id", r.get("wid"));
                    replies.add(Map.of("worker_name", w.get("fullname"), "headpic_url", avatar(ex, w), "reply_cot", r.get("content"),
                            "created", time(r.get("created"))));
                }
                BackendServer.replyJson(ex, readable ? Map.of("ext", replies) : Map.of());
                return;
            }
            default: // comment
                BackendServer.replyJson(ex, Map.of("result", !readable || ParkArea.blank(form.get("content")) ? "-1" : String.valueOf(store.insert(
                        "diary_replies", ParkArea.row("log_id", diary.get("id"), "wid", me.get("id"), "content", form.get("content"), "created", now())).get("id"))));
        }
    }

    @SuppressWarnings("unchecked")
    private void task(HttpExchange ex, String op, Form form) throws IOException {
        Map<String, Object> me = form.get("token") != null ? tokenWorker(form.get("cid"), form.get("token")) : worker(form.get("cid"), form.get("wid"));
        Map<String, Object> task = store.first("tasks", "id", number(form.get("task_id")));
        long wid = me == null ? -1 : number(me.get("id"));
        boolean inCorp = me != null && task != null && Store.same(task.get("cid"), me.get("corp_id"));
        boolean creator = inCorp && Store.same(task.get("create_wid"), wid);
        boolean charger = inCorp && Store.same(task.get("charger"), wid);
        boolean member = creator || charger || inCorp && (ids(task.get("partners")).contains(wid) || ids(task.get("cc")).contains(wid));
        if (!List.of("detail", "copy", "end", "create", "edit", "progress", "feedback").contains(op)) {
            upload(ex, op, form);
            return;
        }
        String refused = null;
        Object answer = null;
        synchronized (store) {
            switch (op) {
                case "detail": {
                    if (!member) {
                        answer = Map.of("result", "0");
                        break;
                    }
                    List<Object> files = new ArrayList<>();
                    for (long id : ids(task.get("files"))) {
                        files.add(Map.of("id", String.valueOf(id), "name", fileName(id), "url", LoginArea.base(ex) + "/oa/files/" + id));
                    }
                    List<Object> subtasks = new ArrayList<>();
                    for (Map<String, Object> s : store.find("tasks", "parent_id", task.get("id"))) {
                        subtasks.add(Map.of("id", String.valueOf(s.get("id")), "title", s.get("title"), "chargerName", names(s.get("charger")),
                                "progress", String.valueOf(s.get("progress"))));
                    }
                    Map<String, Object> detail = new LinkedHashMap<>(Map.of("createUser", String.valueOf(task.get("create_wid")),
                            "createUserName", names(task.get("create_wid")), "title", task.get("title"), "createTime",
                            String.valueOf(task.get("created")), "description", task.get("description"), "progress",
                            String.valueOf(task.get("progress")), "deadline", String.valueOf(task.get("deadline")), "chargerName",
                            names(task.get("charger")), "partnersName", names(task.get("partners")), "charger", String.valueOf(task.get("charger"))));
                    detail.putAll(Map.of("partners", csv(task.get("partners")), "degree", degree(task.get("degree")),
                            "fileList", files, "subTaskList", subtasks, "feedbackList", task.getOrDefault("feedback", List.of())));
                    answer = Map.of("result", "1", "extendObject", detail);
                    break;
                }
                case "copy":
                    refused = !(creator || charger) || ids(form.get("workers")).isEmpty()
                            || !ids(form.get("workers")).stream().allMatch(w -> colleague(me, w)) ? "无权抄送" : null;
                    if (refused == null) {
                        List<Long> cc = ids(task.get("cc"));
                        ids(form.get("workers")).stream().filter(w -> !cc.contains(w)).forEach(cc::add);
                        task.put("cc", cc);
                    }
                    break;
                case "end":
                    refused = !creator ? "只有创建人可以结束任务" : !List.of("1", "2").contains(form.get("status")) ? "状态不正确" : null;
                    if (refused == null) {
                        task.putAll(Map.of("status", number(form.get("status")), "evaluate", number(form.get("evaluate")),
                                "end_text", String.valueOf(form.get("text"))));
                    }
                    break;
                case "create":
                case "edit": {
                    boolean sub = op.equals("create") && number(form.get("task_id")) > 0;
                    refused = me == null ? "未登录" : op.equals("edit") && !creator ? "只有创建人可以编辑任务" : sub && !inCorp ? "任务不存在"
                            : ParkArea.blank(form.get("name")) ? "请输入任务名称" : !colleague(me, number(form.get("charger"))) ? "请选择负责人"
                            : !ids(form.get("partners") + "," + form.get("cc")).stream().allMatch(w -> colleague(me, w)) ? "人员不正确" : null;
                    if (refused == null) {
                        Map<String, Object> t = op.equals("edit") ? task : store.insert("tasks", ParkArea.row("cid", me.get("corp_id"),
                                "parent_id", sub ? task.get("id") : 0, "create_wid", wid, "created", now(), "progress", 0, "status", 0));
                        t.putAll(Map.of("title", form.get("name"), "description", String.valueOf(form.get("description")),
                                "deadline", number(form.get("deadline")), "degree", number(form.get("degree")), "charger",
                                number(form.get("charger")), "partners", ids(form.get("partners")), "cc", ids(form.get("cc")),
                                "files", ids(form.get("files"))));
                    }
                    break;
                }
                case "progress": {
                    long progress = number(form.get("progress"));
                    refused = !(creator || charger) ? "只有负责人可以更新进度" : progress < 0 || progress > 100 ? "进度不正确" : null;
                    if (refused == null) {
                        task.put("progress", progress);
                    }
                    break;
                }
                case "feedback":
                    refused = !member ? "无权反馈" : ParkArea.blank(form.get("content")) ? "请输入反馈内容" : null;
                    if (refused == null) {
                        ((List<Object>) task.computeIfAbsent("feedback", k -> new ArrayList<>())).add(Map.of("workerId", wid,
                                "workerName", me.get("fullname"), "content", form.get("content"), "createTime", String.valueOf(now())));
                    }
                    break;
            }
        }
        BackendServer.replyJson(ex, answer != null ? answer : refused == null ? Map.of("result", "1") : Map.of("result", "0", "message", refused));
    }

    @SuppressWarnings("unchecked")
    private void approve(HttpExchange ex, String op, Form form) throws IOException {
        Map<String, Object> account = store.first("accounts", "uid", number(form.get("uid")));
        Map<String, Object> blank = store.first("approve_forms", "id", number(form.get("form_id")));
        switch (op) {
            case "forms": {
                Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
                for (Map<String, Object> f : account == null ? List.<Map<String, Object>>of() : store.rows("approve_forms")) {
                    Map<String, Object> group = groups.computeIfAbsent(f.get("group"), g -> new LinkedHashMap<>(Map.of("name", g, "forms", new ArrayList<>())));
                    ((List<Object>) group.get("forms")).add(Map.of("id", String.valueOf(f.get("id")), "name", f.get("name")));
                }
                BackendServer.replyJson(ex, groups.values());
                return;
            }
            case "form": {
                if (account == null || blank == null) {
                    LoginArea.page(ex, 404, "审批", "<p>表单不存在</p>");
                    return;
                }
                StringBuilder inputs = new StringBuilder();
                for (Object field : (List<?>) blank.get("fields")) {
                    inputs.append("<label>").append(field).append("<input name='field_").append(field).append("'></label>");
                }
                LoginArea.page(ex, 200, String.valueOf(blank.get("name")), "<form id=f>" + inputs
                        + "<p>审批人: <span id=ap></span> <button type=button onclick=\"B.pickSingleWorker(ids(ap1),'editPerson')\">选择</button></p>"
                        + "<p>抄送: <span id=cc></span> <button type=button onclick=\"B.pickMultiWorkers(ids(cc1),'editPerson')\">选择</button></p>"
                        + "<p>附件: <span id=at></span> <button type=button onclick='B.showPhotoPopup()'>添加</button></p>"
                        + "<button type=button onclick='send(1)'>提交</button><button type=button onclick='send(2)'>存草稿</button></form>"
                        + "<script>var B=window.pickPersonManager,ap1=[],cc1=[],at1=[];"
                        + "function ids(l){return l.map(function(w){return w.wid||w.id;}).join(',');}"
                        + "function names(l){return l.map(function(w){return w.name;}).join(', ');}"
                        + "function editPerson(l,m){if(m==1){ap1=l;ap.textContent=names(l);}else{cc1=l;cc.textContent=names(l);}}"
                        + "function getAcc(l){at1=at1.concat(l);at.textContent=names(at1);}"
                        + "function send(a){var x=new XMLHttpRequest(),d=new URLSearchParams(new FormData(f));"
                        + "d.set('approvers',ids(ap1));d.set('cc',ids(cc1));d.set('attaches',ids(at1));d.set('action',a);"
                        + "x.open('POST','submit'+location.search);x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                        + "x.onload=function(){var r=JSON.parse(x.responseText);if(r.result=='1')B.finishWithAction(a);else alert(r.message);};"
                        + "x.send(d.toString());}</script>");
                return;
            }
            case "submit": {
                boolean draft = "2".equals(form.get("action"));
                String refused = account == null || blank == null ? "表单不存在" : !draft && ids(form.get("approvers")).isEmpty() ? "请选择审批人" : null;
                if (refused == null) {
                    Map<String, Object> values = new LinkedHashMap<>();
                    form.fields.forEach((k, v) -> {
                        if (k.startsWith("field_")) {
                            values.put(k.substring(6), v);
                        }
                    });
                    store.insert("approvals", ParkArea.row("form_id", blank.get("id"), "uid", account.get("uid"), "draft", draft, "values", values,
                            "approvers", ids(form.get("approvers")), "cc", ids(form.get("cc")), "attaches", ids(form.get("attaches")), "created", now()));
                }
                BackendServer.replyJson(ex, refused == null ? Map.of("result", "1") : Map.of("result", "0", "message", refused));
                return;
            }
            default:
                upload(ex, op, form);
        }
    }

    /** upload: the multipart "uploadfile", kept in oa_files and served at /oa/files/<id>; answers UploadResult. */
    private void upload(HttpExchange ex, String op, Form form) throws IOException {
        byte[] bytes = form.files.get("uploadfile");
        if (!op.equals("upload")) {
            BackendServer.reply(ex, 404, "text/plain", ("no office call " + op).getBytes());
        } else if (bytes == null || bytes.length == 0) {
            BackendServer.replyJson(ex, Map.of("result", "0"));
        } else {
            Object id = store.insert("oa_files", ParkArea.row("bytes", bytes)).get("id");
            BackendServer.replyJson(ex, Map.of("result", "1", "uploadedFiles", List.of(Map.of("id", String.valueOf(id)))));
        }
    }

    /** The file's name by what its first bytes say it is. */
    private String fileName(long id) {
        Map<String, Object> file = store.first("oa_files", "id", id);
        byte[] b = file == null ? new byte[0] : (byte[]) file.get("bytes");
        String head = new String(b, 0, Math.min(8, b.length), java.nio.charset.StandardCharsets.ISO_8859_1);
        return "file-" + id + (head.startsWith("\u00ff\u00d8") ? ".jpg" : head.startsWith("\u0089PNG") ? ".png" : head.startsWith("%PDF") ? ".pdf" : ".bin");
    }

    private Map<String, Object> worker(String cid, String wid) {
        Map<String, Object> w = store.first("workers", "id", number(wid));
        return w != null && Store.same(w.get("corp_id"), number(cid)) ? w : null;
    }

    private Map<String, Object> tokenWorker(String cid, String token) {
        Map<String, Object> account = store.accountByToken(token);
        for (Map<String, Object> w : account == null ? List.<Map<String, Object>>of() : store.find("workers", "uid", account.get("uid"))) {
            if (Store.same(w.get("corp_id"), number(cid))) {
                return w;
            }
        }
        return null;
    }

    private boolean colleague(Map<String, Object> me, long wid) {
        Map<String, Object> w = store.first("workers", "id", wid);
        return w != null && Store.same(w.get("corp_id"), me.get("corp_id"));
    }

    /** The workers' names, comma-separated. */
    private String names(Object wids) {
        List<String> names = new ArrayList<>();
        for (long id : wids instanceof List ? ids(wids) : List.of(number(wids))) {
            Map<String, Object> w = store.first("workers", "id", id);
            names.add(w == null ? "" : String.valueOf(w.get("fullname")));
        }
        return String.join(",", names);
    }

    private static String avatar(HttpExchange ex, Map<String, Object> worker) {
        return worker.get("uid") == null ? "" : LoginArea.avatarUrl(LoginArea.base(ex), number(worker.get("uid"))) + "face_big.jpg";
    }

    /** The rows that pass, newest first, older than last_id when it is above 0, at most page_size (default 10). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Form form, Predicate<Map<String, Object>> pass) {
        long last = number(form.get("last_id"));
        long size = number(form.get("page_size"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            if (pass.test(r) && (last <= 0 || number(r.get("id")) < last)) {
                found.add(r);
            }
        }
        found.sort((a, b) -> Long.compare(number(b.get("id")), number(a.get("id"))));
        return found.subList(0, (int) Math.min(found.size(), size > 0 ? size : 10));
    }

    /** Ids from a list or a comma-separated text; blanks and words are left out. */
    private static List<Long> ids(Object v) {
        List<Long> ids = new ArrayList<>();
        for (Object item : v instanceof List ? (List<?>) v : v == null ? List.of() : Arrays.asList(String.valueOf(v).split(","))) {
            if (number(item) > 0) {
                ids.add(number(item));
            }
        }
        return ids;
    }

    private static String csv(Object v) {
        List<String> parts = new ArrayList<>();
        ids(v).forEach(id -> parts.add(String.valueOf(id)));
        return String.join(",", parts);
    }

    /** The urgency as the app names it: 1 一般, 2 紧急, 3 非常紧急 (the level that the task form sends). */
    private static String degree(Object v) {
        long level = number(v);
        return level >= 1 && level <= 3 ? List.of("一般", "紧急", "非常紧急").get((int) level - 1) : String.valueOf(v);
    }

    /** Seconds since the epoch, as the office rows keep time. */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time(Object seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(number(seconds) * 1000));
    }

    private static String op(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
