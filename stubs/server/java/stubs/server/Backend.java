// Stand-in backend: answers every ApiService endpoint, the YouTube `videos` call and /img/ pictures over HTTP from the Store.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class Backend {
    private static final int PAGE_SIZE = 10;
    private final Store store;
    private final HttpServer server;
    private final Gson gson = new Gson();

    public Backend(Store store, int port) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        byte[] body;
        if (path.startsWith("/img/")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            body = png(path);
        } else {
            Map<String, String> params = params(exchange);
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            Object answer = null;
            if (store.failing.contains(endpoint)) {
                code = 500;
            } else {
                synchronized (store) {
                    answer = answer(endpoint, params);
                }
                if (answer == null) {
                    code = 404;
                }
            }
            if (answer == null) {
                answer = obj();
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                form.write(buffer, 0, n);
            }
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + form.toString("UTF-8")).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> done(boolean success, Object result) {
        return obj("session_status", true, "success", success ? 1 : 0, "result", result);
    }

    private Object answer(String endpoint, Map<String, String> p) {
        String user = p.get("client_user_id");
        switch (endpoint) {
            case "getLoginPageInformation":
                return loginPageInformation(user, p.get("role_id"), "true".equals(p.get("is_skip")));
            case "getRecentTestOfStudent":
                List<Map<String, Object>> tests = new ArrayList<>();
                for (Map<String, Object> test : store.list("tests")) {
                    if (Store.has(test.get("sent_to"), user)) {
                        tests.add(obj("test_id", Store.id(test.get("test_id")), "test_name", test.get("test_name"),
                                "test_type", test.get("test_type"), "language_type", test.get("language_type")));
                    }
                }
                return obj("result", tests);
            case "getDynamicCards":
                return obj("result", obj("card", store.list("cards")));
            case "getRecentCourses":
                List<Map<String, Object>> assigned = new ArrayList<>(), subscribed = new ArrayList<>();
                for (Map<String, Object> course : store.list("courses")) {
                    Map<String, Object> row = obj("course_id", course.get("course_id"), "course_name", course.get("course_name"),
                            "course_image", course.get("course_image"));
                    if (Store.has(course.get("assigned_to"), user)) {
                        assigned.add(row);
                    }
                    if (Store.has(course.get("subscribed_by"), user)) {
                        subscribed.add(row);
                    }
                }
                return obj("result", obj("assigned_courses", assigned, "subscribed_courses", subscribed));
            case "getGCPCredentials":
                return obj("result", obj("key", store.map("client").get("youtube_key")));
            case "getAllVideos":
                List<Map<String, Object>> ids = new ArrayList<>();
                for (Map<String, Object> video : store.list("videos")) {
                    ids.add(obj("video_link", video.get("video_link"), "video_id", video.get("video_id")));
                }
                return obj("session_status", true, "result", ids);
            case "videos":
                List<Map<String, Object>> items = new ArrayList<>();
                // The YouTube Data API videos call requires a part parameter and returns kind,
                // etag, pageInfo and a fuller snippet with every thumbnail size. This answer
                // ignores part and key and gives each known id only a title and a medium thumbnail
                // URL.
                for (String id : p.getOrDefault("id", "").split(",")) {
                    Map<?, ?> known = (Map<?, ?>) store.map("youtube_videos").get(id);
                    if (known != null) {
                        items.add(obj("id", id, "snippet", obj("title", known.get("title"),
                                "thumbnails", obj("medium", obj("url", known.get("thumbnail"))))));
                    }
                }
                return obj("items", items);
            case "addVideoDetails":
                store.record(endpoint, p);
                List<Map<String, Object>> details = gson.fromJson(p.get("video_details"), new TypeToken<List<Map<String, Object>>>() {
                }.getType());
                int updated = 0;
                for (Map<String, Object> detail : details) {
                    Map<String, Object> video = store.find("videos", "video_id", String.valueOf(detail.get("video_id")));
                    if (video != null) {
                        video.put("video_name", detail.get("video_name"));
                        video.put("video_thumbnail", detail.get("video_thumbnail"));
                        updated++;
                    }
                }
                return done(true, obj("updated", updated));
            case "studentTestActivity":
            case "updateTestStatus":
            case "submitTest":
                store.record(endpoint, p);
                return done(store.find("tests", "test_id", p.get("test_id")) != null, obj());
            case "getSentAssignmentsUsingFilter":
                return sentAssignments(store.user(user), p);
            case "addSectionContent":
                store.record(endpoint, p);
                List<?> added = gson.fromJson(p.get("test_array"), List.class);
                return done(true, obj("section_id", p.get("section_id"), "added", added == null ? 0 : added.size()));
            case "getConversationsOfUser":
                return conversationsOf(user);
            case "getChtOfConversation":
                return chat(store.find("conversations", "conversation_id", p.get("conversation_id")), user, Integer.parseInt(p.get("page")));
            case "getAwsCredentialsWithBucketConfiguration":
                return obj("result", store.map("s3"));
            case "getBucketAndPath":
                Map<String, Object> where = new LinkedHashMap<>(store.map("s3"));
                String bucket = (String) where.remove("bucket_name");
                String url = p.get("url");
                where.put("bucket", bucket);
                where.put("path", url.substring(url.indexOf("/" + bucket + "/") + bucket.length() + 2));
                return obj("result", where);
            default:
                return null;
        }
    }

    private Map<String, Object> loginPageInformation(String clientUserId, String roleId, boolean guest) {
        Map<String, Object> user = store.user(clientUserId);
        if (user == null && !guest) {
            return obj("session_status", false, "success", 0, "result", obj());
        }
        Map<String, Object> orders = store.map("feature_order");
        String role = guest ? "guest" : orders.containsKey(roleId) ? roleId : (String) user.get("role_role_id");
        @SuppressWarnings("unchecked")
        List<String> order = (List<String>) orders.get(role);
        Map<String, Object> features = new LinkedHashMap<>();
        for (String key : order) {
            features.put(key, store.map("features").get(key));
        }
        Map<String, Object> result = new LinkedHashMap<>(store.map("client"));
        result.remove("youtube_key");
        result.put("featureOrder", order);
        result.put("feature", features);
        result.put("admission_form_filled", guest ? "false" : user.get("admission_form_filled"));
        List<Map<String, Object>> notices = new ArrayList<>(store.list("notices"));
        notices.sort(Comparator.comparing((Map<String, Object> n) -> Long.parseLong((String) n.get("time_of_notice"))).reversed());
        result.put("notice", notices);
        result.put("video", store.list("videos"));
        List<Map<String, Object>> batches = new ArrayList<>();
        for (Map<String, Object> batch : store.list("batches")) {
            if (!guest && (Store.has(batch.get("members"), clientUserId) || "4.0".equals(user.get("role_role_id")))) {
                batches.add(batch);
            }
        }
        result.put("attendance", batches);
        result.put("posters", store.list("posters"));
        result.put("star_performers", store.list("star_performers"));
        result.put("testimonials", store.list("testimonials"));
        return obj("session_status", true, "success", 1, "result", result);
    }

    private Map<String, Object> sentAssignments(Map<String, Object> user, Map<String, String> p) {
        if (user == null || !user.get("token").equals(p.get("token"))) {
            return obj("session_status", false, "result", new ArrayList<>());
        }
        List<Map<String, Object>> sent = new ArrayList<>();
        for (Map<String, Object> test : store.list("tests")) {
            if ("true".equalsIgnoreCase(p.get("is_admin")) || Store.id(test.get("sent_by")).equals(Store.id(p.get("client_user_id")))) {
                sent.add(obj("test_id", Store.id(test.get("test_id")), "test_name", test.get("test_name"), "test_type", test.get("test_type"),
                        "subject_name", test.get("subject_name"), "sent_time", test.get("sent_time")));
            }
        }
        return obj("session_status", true, "result", sent);
    }

    private Map<String, Object> conversationsOf(String clientUserId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> conversation : store.list("conversations")) {
            if (Store.has(conversation.get("members"), clientUserId)) {
                List<Map<String, Object>> messages = Store.messages(conversation);
                Map<String, Object> last = messages.isEmpty() ? obj("text", "", "sent_time", "") : messages.get(messages.size() - 1);
                List<?> attachments = (List<?>) last.get("attachments_array");
                String fileType = attachments == null || attachments.isEmpty() ? "" : (String) ((Map<?, ?>) attachments.get(0)).get("file_type");
                rows.add(obj("conversation_id", Integer.parseInt(Store.id(conversation.get("conversation_id"))), "name", conversation.get("name"),
                        "unread_message_count", store.unread(conversation, clientUserId),
                        "last_message", obj("text", last.get("text"), "file_type", fileType),
                        "last_message_time", last.get("sent_time"), "display_picture", conversation.get("display_picture")));
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> row) -> (String) row.get("last_message_time")).reversed());
        return obj("result", rows);
    }

    private Map<String, Object> chat(Map<String, Object> conversation, String clientUserId, int page) {
        List<Map<String, Object>> messages = Store.messages(conversation);
        int end = Math.max(0, messages.size() - (page - 1) * PAGE_SIZE);
        int start = Math.max(0, end - PAGE_SIZE);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> message : messages.subList(start, end)) {
            Map<String, Object> row = new LinkedHashMap<>(message);
            List<?> reactedBy = (List<?>) row.remove("reacted_by");
            List<?> comments = (List<?>) row.remove("comments");
            row.put("has_user_reacted", Store.has(reactedBy, clientUserId));
            row.put("reactions", reactedBy == null || reactedBy.isEmpty() ? new ArrayList<>()
                    : Collections.singletonList(obj("reaction_id", 1, "no_of_reactions", reactedBy.size())));
            Map<String, Object> commentsInfo = obj("count", comments == null ? 0 : comments.size());
            if (comments != null && !comments.isEmpty()) {
                commentsInfo.put("comment", ((Map<?, ?>) comments.get(comments.size() - 1)).get("comment"));
            }
            row.put("comments_info", commentsInfo);
            rows.add(row);
        }
        if (page == 1) {
            store.markRead(conversation, clientUserId);
        }
        return obj("result", obj("participants_count", ((List<?>) conversation.get("members")).size(), "message_array", rows),
                "next", obj("page", start > 0 ? page + 1 : page));
    }

    /** A small square of one colour, picked from the picture's path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.5f, 0.85f);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
