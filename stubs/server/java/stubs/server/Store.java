// Stand-in backend data: the seed (stubs/server/seed.json) plus everything the stand-in servers were sent since.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    final Map<String, Object> seed;
    private final Map<String, List<Map<String, String>>> stored = new HashMap<>();
    private int lastChatId;
    /** Calls the backend answers with a server error (500), as the real one does when it is down. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();

    public Store(Path seedJson) throws IOException {
        seed = new Gson().fromJson(new String(Files.readAllBytes(seedJson), StandardCharsets.UTF_8),
                new TypeToken<Map<String, Object>>() {
                }.getType());
        for (Map<String, Object> conversation : list("conversations")) {
            for (Map<String, Object> row : messages(conversation)) {
                complete(row);
            }
        }
    }

    /** "21", "21.0" and 21.0 all give "21". */
    static String id(Object o) {
        String s = String.valueOf(o);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    static boolean has(Object ids, String value) {
        if (ids != null) {
            for (Object o : (List) ids) {
                if (id(o).equals(id(value))) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) seed.get(key);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> map(String key) {
        return (Map<String, Object>) seed.get(key);
    }

    Map<String, Object> find(String key, String idKey, String id) {
        for (Map<String, Object> item : list(key)) {
            if (id(item.get(idKey)).equals(id(id))) {
                return item;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> messages(Map<String, Object> conversation) {
        return (List<Map<String, Object>>) conversation.get("messages");
    }

    public synchronized Map<String, Object> user(String clientUserId) {
        return find("users", "client_user_id", clientUserId);
    }

    public synchronized int addMessage(String conversationId, Map<String, Object> row) {
        complete(row);
        messages(find("conversations", "conversation_id", conversationId)).add(row);
        return lastChatId;
    }

    private void complete(Map<String, Object> row) {
        row.put("chat_id", ++lastChatId);
        if (!row.containsKey("sent_by")) {
            Map<String, Object> user = user((String) row.get("client_user_client_user_id"));
            Map<String, Object> sentBy = new LinkedHashMap<>();
            sentBy.put("client_user_id", Integer.parseInt(id(user.get("client_user_id"))));
            sentBy.put("first_name", user.get("first_name"));
            sentBy.put("last_name", user.get("last_name"));
            sentBy.put("display_picture", user.get("display_picture"));
            row.put("sent_by", sentBy);
        }
        row.putIfAbsent("attachments_array", new ArrayList<>());
        row.putIfAbsent("sent_time", String.valueOf(System.currentTimeMillis()));
    }

    /** Messages of the conversation the user has not seen: those of others after the user last opened page 1. */
    @SuppressWarnings("unchecked")
    synchronized int unread(Map<String, Object> conversation, String clientUserId) {
        Object read = ((Map<String, Object>) conversation.get("read")).get(id(clientUserId));
        List<Map<String, Object>> rows = messages(conversation);
        int count = 0;
        for (int i = read == null ? 0 : ((Number) read).intValue(); i < rows.size(); i++) {
            if (!id(rows.get(i).get("client_user_client_user_id")).equals(id(clientUserId))) {
                count++;
            }
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    synchronized void markRead(Map<String, Object> conversation, String clientUserId) {
        ((Map<String, Object>) conversation.get("read")).put(id(clientUserId), messages(conversation).size());
    }

    synchronized void record(String endpoint, Map<String, String> form) {
        stored.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(form);
    }

    /** The forms received by a storing endpoint (studentTestActivity, submitTest, ...), oldest first. */
    public synchronized List<Map<String, String>> stored(String endpoint) {
        return stored.getOrDefault(endpoint, new ArrayList<>());
    }
}
