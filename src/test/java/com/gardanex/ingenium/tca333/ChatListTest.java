/*
 * Robolectric tests for the conversation list screen and its socket: greeting the user, rendering
 * rows, opening a conversation, live updates, and the empty and offline states. Tests sign in,
 * open the list, and check the rows alongside what the stub chat server recorded in the shared
 * store. The last row test binds GroupListAdapter straight from inline JSON, so row rendering is
 * checked without any server.
 */
package com.gardanex.ingenium.tca333;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.tca333.Chat.activity.ActivityGroupChat;
import com.gardanex.ingenium.tca333.Chat.adapter.GroupListAdapter;
import com.gardanex.ingenium.tca333.Helper.Socket1;
import com.gardanex.ingenium.tca333.Model.response.ChatListResponse.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatListTest extends ChatTest {

    @Test
    public void listAnnouncesTheUserShowsConversationsAndBackClosesTheSocket() throws Exception {
        signIn(24);
        // Socket1 is initialised before the activity exists, so the socket-connected listener is
        // in place before the list connects.
        Socket1.init(context());
        // The queue receives the server's first argument, and poll waits up to ten seconds for the
        // reply to the list's user-connected announcement.
        BlockingQueue<Object> greeted = new LinkedBlockingQueue<>();
        Socket1.getInstance().on("socket-connected", a -> greeted.add(a[0]));
        ActivityChatList list = chatList();
        assertNotNull("no answer to user-connected", greeted.poll(10, SECONDS));

        View row = row(list.findViewById(R.id.rvChatList), R.id.tvUserName, "Class 10 Maths");
        // Class 10 Maths' last message is a file, so its preview reads "file", and its two unread
        // messages show as "2" in a visible tvSeen.
        assertEquals("file", text(row, R.id.tv_contact));
        assertEquals("2", text(row, R.id.tvSeen));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvSeen).getVisibility());
        loaded(row.findViewById(R.id.civProfile));

        click(list.findViewById(R.id.ivBack));
        assertTrue(list.isFinishing());
        // The static socket is awaited with idleUntil rather than checked at once, because back
        // only finishes the activity first.
        idleUntil(() -> !ActivityChatList.socket.connected());
    }

    @Test
    public void noConversationsShowNoDataAndNoNetworkShowsTheToast() {
        // nobody signed in: the list is asked for the stored id's default, which has no conversations
        ActivityChatList list = Robolectric.buildActivity(ActivityChatList.class).setup().get();
        idleUntil(() -> list.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.rvChatList).getVisibility());

        // With no active network, a fresh list shows the generic network error toast instead of
        // loading.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ActivityChatList.class).setup();
        assertEquals(context().getString(R.string.network_error_generic_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAConversationJoinsItsRoomAndOpensItsGroupChat() throws Exception {
        signIn(23);
        ActivityChatList list = chatList();
        // This is the join the server should record when user 23 opens Staff room, and counting
        // before and after keeps the check independent of earlier joins.
        Map<String, String> join = Map.of("client_user_id", "23", "conversation_id", "2");
        int joinsBefore = joins(join);
        click(row(list.findViewById(R.id.rvChatList), R.id.tvUserName, "Staff room"));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityGroupChat.class.getName(), intent.getComponent().getClassName());
        idleUntil(() -> joins(join) > joinsBefore);

        ActivityGroupChat chat = Robolectric.buildActivity(ActivityGroupChat.class, intent).setup().get();
        View screen = chat.findViewById(android.R.id.content);
        assertEquals("Staff room", text(screen, R.id.tvUserName));
        // The participant count arrives after the header name, so it is polled until it reads "2
        // participants".
        idleUntil(() -> text(screen, R.id.tv_contact).equals("2 participants"));
    }

    @Test
    public void aMessageToAJoinedConversationShowsInTheList() throws Exception {
        member("22", "2");
        signIn(23);
        ActivityChatList list = chatList();
        RecyclerView rows = list.findViewById(R.id.rvChatList);
        Map<String, String> join = Map.of("client_user_id", "23", "conversation_id", "2");
        int joinsBefore = joins(join);
        click(row(rows, R.id.tvUserName, "Staff room"));
        idleUntil(() -> joins(join) > joinsBefore);
        memberSends("Meeting moved to 5 pm");
        idleUntil(() -> {
            // The list is laid out again on each poll so the updated last message is bound before
            // it is read.
            layout(list);
            return text(row(rows, R.id.tvUserName, "Staff room"), R.id.tv_contact).equals("Meeting moved to 5 pm");
        });
    }

    @Test
    public void rowsShowTheNewMarkerTheUnreadCountAndGalleryAsImage() {
        // Gson parses leniently, accepting unquoted keys and single quotes, which lets the rows be
        // written inline.
        List<Result> conversations = new Gson().fromJson("["
                + "{conversation_id: 7, name: 'A', unread_message_count: 0, last_message: {text: '', file_type: 'gallery'}, last_message_time: '1'},"
                + "{conversation_id: 8, name: 'B', unread_message_count: 3, last_message: {text: 'See you'}, last_message_time: '1'},"
                + "{conversation_id: 9, name: 'C', unread_message_count: 0, last_message: {text: 'Bye'}, last_message_time: '1'}]",
                new TypeToken<List<Result>>() {
                }.getType());
        // Conversation 7 is passed as the third argument, and it is the row that shows the New
        // marker.
        RecyclerView rows = listOf(new GroupListAdapter(context(), conversations, "7", "Hi"));

        View marked = message(rows, 0);
        // A gallery file type is shown as "image", even though the text is empty.
        assertEquals("image", text(marked, R.id.tv_contact));
        assertEquals("New", text(marked, R.id.tvSeen));
        assertEquals(View.VISIBLE, marked.findViewById(R.id.tvSeen).getVisibility());
        View unread = message(rows, 1);
        assertEquals("See you", text(unread, R.id.tv_contact));
        assertEquals("3", text(unread, R.id.tvSeen));
        assertEquals(View.VISIBLE, unread.findViewById(R.id.tvSeen).getVisibility());
        // A row with no unread messages and no marker hides tvSeen entirely.
        assertEquals(View.GONE, message(rows, 2).findViewById(R.id.tvSeen).getVisibility());

        // a conversation without a picture gets the default one, not the picture the row showed before
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        ImageView picture = holder.itemView.findViewById(R.id.civProfile);
        // Seeding the view with another picture, as a recycled holder would carry, means the bind
        // must replace it.
        picture.setImageResource(R.drawable.app_logo);
        rows.getAdapter().bindViewHolder(holder, 2);
        assertEquals(R.drawable.profile_male, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    /** How often the chat server has had this join. */
    private static int joins(Map<String, String> join) {
        // store is read under its own lock, so the count cannot interleave with code that writes
        // to it while holding the same lock.
        synchronized (store) {
            return Collections.frequency(store.stored("join"), join);
        }
    }
}
