// Stand-in for the app's chat socket server: socket.io (netty-socketio) with the events the chat screens use.
package stubs.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ChatServer {

    private final Store store;
    private final SocketIOServer server;
    /**
     * Users who joined each conversation; they get "receiveMessage" in their user rooms.
     */
    private final Map<String, Set<String>> members = new ConcurrentHashMap<>();

    public ChatServer(Store store, int port) {
        this.store = store;
        Configuration configuration = new Configuration();
        configuration.setHostname("127.0.0.1");
        configuration.setPort(port);
        configuration.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(configuration);

        server.addEventListener("user-connected", Map.class, (client, data, ack) -> {
            client.joinRoom("user:" + Store.id(data.get("client_user_id")));
            // Sent here, not from a connect listener: an event sent before the client has its connect
            // packet reaches socket.io-client 2.1.0 with the event name as args[0].
            if (!client.has("greeted")) {
                client.set("greeted", true);
                client.sendEvent("socket-connected", new HashMap<>());
            }
        });
        server.addEventListener("join", Map.class, (client, data, ack) -> {
            String conversationId = String.valueOf(data.get("conversation_id"));
            String user = Store.id(data.get("client_user_id"));
            members.computeIfAbsent(conversationId, k -> ConcurrentHashMap.newKeySet()).add(user);
            client.joinRoom("conversation:" + conversationId);
            store.record("join", Map.of("client_user_id", user, "conversation_id", conversationId));
        });
        server.addEventListener("leave", Map.class, (client, data, ack) ->
                client.leaveRoom("conversation:" + data.get("conversation_id")));
        server.addEventListener("sendMessage", Map.class, (client, data, ack) -> {
            int chatId = sendMessage(client, data);
            Map<String, Object> reply = new HashMap<>();
            reply.put("chat_id", chatId);
            ack.sendAckData(null, reply);
        });
    }

    public void start() {
        server.start();
    }

    private int sendMessage(SocketIOClient client, Map<String, Object> data) {
        String conversationId = String.valueOf(data.get("conversation_id"));
        String senderId = Store.id(data.get("sender_id"));
        Map<String, Object> user = store.user(senderId);
        List<Map<String, Object>> attachments = data.get("attachments_array") == null
                ? new ArrayList<>() : (List<Map<String, Object>>) data.get("attachments_array");

        List<Map<String, Object>> files = new ArrayList<>();
        for (Map<String, Object> attachment : attachments) {
            Map<String, Object> file = new HashMap<>();
            file.put("file_name", attachment.get("name"));
            file.put("file_type", attachment.get("type"));
            file.put("file_url", attachment.get("url"));
            files.add(file);
        }
        Map<String, Object> sentBy = new HashMap<>();
        sentBy.put("client_user_id", Integer.parseInt(senderId));
        sentBy.put("first_name", user.get("first_name"));
        sentBy.put("last_name", user.get("last_name"));
        sentBy.put("display_picture", user.get("display_picture"));

        Map<String, Object> row = new HashMap<>();
        row.put("client_user_client_user_id", senderId);
        row.put("text", data.get("text"));
        row.put("type", data.get("type"));
        row.put("title", data.get("title"));
        row.put("sent_time", String.valueOf(System.currentTimeMillis()));
        row.put("sent_by", sentBy);
        row.put("attachments_array", files);
        int chatId = store.addMessage(conversationId, row);

        Map<String, Object> message = new HashMap<>();
        message.put("conversation_id", conversationId);
        message.put("text", data.get("text"));
        message.put("type", data.get("type"));
        message.put("sender_id", senderId);
        message.put("chat_id", chatId);
        message.put("attachments_array", attachments);
        message.put("sent_by", sentBy);
        server.getRoomOperations("conversation:" + conversationId).sendEvent("conversationMessage", client, message);

        Map<String, Object> notice = new HashMap<>();
        notice.put("sender_id", senderId);
        notice.put("text", data.get("text"));
        notice.put("conversation_id", conversationId);
        notice.put("type", data.get("type"));
        notice.put("chat_id", chatId);
        for (String member : members.getOrDefault(conversationId, Set.of())) {
            server.getRoomOperations("user:" + member).sendEvent("receiveMessage", notice);
        }
        return chatId;
    }
}
