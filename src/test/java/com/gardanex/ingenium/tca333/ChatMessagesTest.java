/*
 * Tests the group chat screen, reached the way ChatTest's groupChat reaches it: sign in as a
 * numbered user, tap the conversation in the chat list, then work on the message RecyclerView in
 * the All chats tab. Some tests first connect a second socket as member 22, joined to conversation
 * 2, whose incoming messages land in memberGot and whose memberSends posts into the room. Socket
 * events arrive on other threads, so they are awaited by polling blocking queues for up to ten
 * seconds, while list changes are awaited by idling the main looper. The last two tests bind
 * single rows through message(), which creates and binds a holder for one position without any
 * layout, and feed adapters with JSON parsed by Gson.
 */
package com.gardanex.ingenium.tca333;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.tca333.Chat.activity.ActivityGroupChat;
import com.gardanex.ingenium.tca333.Chat.adapter.AttachmentAdapter;
import com.gardanex.ingenium.tca333.Chat.adapter.GroupChatListAdapterNew;
import com.gardanex.ingenium.tca333.Chat.fragment.FragmentAllChats;
import com.gardanex.ingenium.tca333.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.tca333.Model.response.conversation.MessageArray;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatMessagesTest extends ChatTest {

    @Test
    public void groupChatHasItsTabsASearchBarAndBackLeavesTheRoom() throws Exception {
        // The member joins before the screen opens, and member() blocks until the server answers,
        // so that socket is in the room before anything is sent.
        member("22", "2");
        ActivityGroupChat chat = groupChat(23, "Staff room");
        TabLayout tabs = chat.findViewById(R.id.tablayout);
        assertEquals("All chats", tabs.getTabAt(0).getText());
        assertEquals("Discussions", tabs.getTabAt(1).getText());

        // click idles the main looper after the click, so the visibility changes are in place
        // before they are asserted.
        click(chat.findViewById(R.id.ivSearch));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.llSearchBar).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.rlAppBar).getVisibility());
        click(chat.findViewById(R.id.ivCloseSearch));
        assertEquals(View.GONE, chat.findViewById(R.id.llSearchBar).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rlAppBar).getVisibility());

        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        // The listeners go on the static ActivityChatList.socket, which outlives the chat
        // activity, so events can still be seen after Back finishes the screen.
        ActivityChatList.socket.on("conversationMessage", a -> got.add("conversationMessage"));
        ActivityChatList.socket.on("receiveMessage", a -> got.add("receiveMessage"));
        click(chat.findViewById(R.id.ivBack));
        assertTrue(chat.isFinishing());
        // The pause gives the leave time to reach the server; without it the member's message
        // could still be routed to the room.
        Thread.sleep(500);
        memberSends("After you left");
        // out of the room: only the notice to the user comes
        assertEquals("receiveMessage", got.poll(10, SECONDS));
    }

    @Test
    public void firstPageShowsTheParticipantsAndScrollingLoadsOlderPages() {
        // The first page gives 11 items: ten messages and, at position 10, a loading row of view
        // type 0.
        ActivityGroupChat chat = groupChat(21, "Class 10 Maths");
        assertEquals("4 participants", text(chat.findViewById(android.R.id.content), R.id.tv_contact));
        RecyclerView list = messages(chat);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(11, adapter.getItemCount());
        assertEquals("the loading row", 0, adapter.getItemViewType(10));

        // Scrolling to the loading row and laying out again brings the end of the list into view,
        // which asks for the next page; the count grows from 11 to 14 and position 13 then holds a
        // message row of type 1.
        list.scrollToPosition(10);
        layout(chat);
        idleUntil(() -> adapter.getItemCount() == 14);
        assertEquals(1, adapter.getItemViewType(13));
        assertEquals("Good morning everyone, the chapter test is on Friday.", text(message(list, 13), R.id.chat_left_msg_text_view));
    }

    @Test
    public void sentTextShowsAtOnceAndReachesTheRoomButBlankIsRefused() throws Exception {
        member("22", "2");
        ActivityGroupChat chat = groupChat(23, "Staff room");
        View tab = allChats(chat).getView();
        RecyclerView list = messages(chat);
        int shown = list.getAdapter().getItemCount();
        // etMsg and ivSend belong to the tab fragment's view, not the activity layout, so they are
        // looked up through that view.
        TextView etMsg = tab.findViewById(R.id.etMsg);

        // Text made only of spaces counts as blank: a toast is shown and the item count stays at
        // shown.
        etMsg.setText("   ");
        click(tab.findViewById(R.id.ivSend));
        assertEquals("can not send blank message", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, list.getAdapter().getItemCount());

        // The own message appears at once at position 0 as a right-hand row, before the server
        // round trip is awaited.
        etMsg.setText("Projector is fixed");
        click(tab.findViewById(R.id.ivSend));
        assertEquals(shown + 1, list.getAdapter().getItemCount());
        assertEquals("Projector is fixed", text(message(list, 0), R.id.chat_right_msg_text_view));
        // The member's socket receives the same text with sender_id "23", the signed-in user, and
        // a positive chat_id.
        JSONObject received = memberGot.poll(10, SECONDS);
        assertEquals("Projector is fixed", received.getString("text"));
        assertEquals("23", received.getString("sender_id"));
        assertTrue("stored with a chat id", received.getInt("chat_id") > 0);
    }

    @Test
    public void messageFromAnotherMemberAppears() throws Exception {
        member("22", "2");
        ActivityGroupChat chat = groupChat(23, "Staff room");
        RecyclerView list = messages(chat);
        int shown = list.getAdapter().getItemCount();
        BlockingQueue<Object> arrived = new LinkedBlockingQueue<>();
        ActivityChatList.socket.on("conversationMessage", a -> arrived.add(a[0]));
        memberSends("Meeting moved to 5 pm");
        assertNotNull(arrived.poll(10, SECONDS));
        // Right after the socket event, the count is unchanged: the adapter only changes in work
        // posted to the main looper, which is idled afterwards.
        assertEquals("the list changes on the main thread only", shown, list.getAdapter().getItemCount());
        idleUntil(() -> list.getAdapter().getItemCount() == shown + 1);
        View row = message(list, 0);
        assertEquals("Meeting moved to 5 pm", text(row, R.id.chat_left_msg_text_view));
        assertEquals("Arun Mehta", text(row, R.id.tvLeftName));

        // the tab's view is made again: the next message comes in once
        FragmentAllChats tab = allChats(chat);
        // commitNow detaches and reattaches at once, recreating the fragment's view;
        // messages(chat) is called anew each time because the old RecyclerView is gone.
        chat.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        chat.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        idleUntil(() -> messages(chat).getAdapter().getItemCount() > 0);
        int reloaded = messages(chat).getAdapter().getItemCount();
        memberSends("Bring the registers");
        idleUntil(() -> messages(chat).getAdapter().getItemCount() > reloaded);
        // The sleep and idle give a second listener left by the recreated view time to add a copy,
        // and the assert then requires exactly one new row.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(reloaded + 1, messages(chat).getAdapter().getItemCount());
    }

    @Test
    public void messagesRenderBySenderAttachmentAndPost() {
        // Positions 0 to 9 cover each kind of row: own file, others' text, own text, a post with
        // reactions, comments and two attachments, own image with text, audio, file, video, and
        // others' image.
        ActivityGroupChat chat = groupChat(21, "Class 10 Maths");
        RecyclerView list = messages(chat);
        View ownFile = message(list, 0);
        assertEquals("Riya Sharma", text(ownFile, R.id.tvRightName));
        assertEquals("question.pdf", text(ownFile, R.id.tvFileName));
        assertEquals("On paper, in class.", text(message(list, 1), R.id.chat_left_msg_text_view));
        assertEquals("Will do, thanks!", text(message(list, 3), R.id.chat_right_msg_text_view));

        View post = message(list, 4);
        assertEquals("Weekend practice", text(post, R.id.tvLeftTitle));
        assertEquals("Practise these before Friday.", text(post, R.id.tvLeftTitleDesc));
        assertEquals("2", text(post, R.id.tvLikeCount));
        assertEquals("2", text(post, R.id.tvCommentCount));
        assertEquals("Yes, on the last page.", text(post, R.id.tvRecentCommentDesc));
        RecyclerView postFiles = post.findViewById(R.id.rvAttachmentLeft);
        assertEquals(2, postFiles.getAdapter().getItemCount());
        // The post's attachments sit in a nested list; its first item is an image, so the image
        // view is visible.
        assertEquals(View.VISIBLE, message(postFiles, 0).findViewById(R.id.ivLeftImg).getVisibility());

        assertEquals("My notes from today", text(message(list, 5), R.id.chat_right_msg_text_view));
        assertNotNull(message(list, 5).findViewById(R.id.ivRightImg));
        View audio = message(list, 6);
        assertEquals("Neha Kapoor", text(audio, R.id.tvLeftName));
        assertEquals("announcement.m4a", text(audio, R.id.tvFileName));
        assertEquals("audio", text(audio, R.id.tvType));
        assertEquals("file", text(message(list, 7), R.id.tvType));
        assertNotNull(message(list, 8).findViewById(R.id.andExoPlayerView));
        View image = message(list, 9);
        assertEquals("Here is the worked example from class", text(image, R.id.chat_left_msg_text_view));
        // loaded idles the looper in 250 ms steps until the drawable is Picasso's, so the picture
        // really arrived rather than a placeholder.
        loaded(image.findViewById(R.id.ivLeftImg));
    }

    @Test
    public void senderAndAttachmentTypePickTheLayout() {
        // A bare Activity is enough context to inflate adapter rows without any chat screen or
        // server.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson parses this lenient JSON with unquoted keys and single quotes; row three has no
        // attachments_array key at all, and row four is a post with three reactions of id 1 while
        // has_user_reacted is false.
        List<MessageArray> rows = new Gson().fromJson("["
                + "{client_user_client_user_id: '42', type: 'message', attachments_array: [{file_type: 'gallery', file_name: 'a.png'}]},"
                + "{client_user_client_user_id: '7', type: 'message', attachments_array: [{file_type: 'gallery', file_name: 'b.png'}]},"
                + "{client_user_client_user_id: '7', type: 'message', text: 'No attachments key', sent_by: {first_name: 'Arun'}},"
                + "{client_user_client_user_id: '7', type: 'post', has_user_reacted: false, reactions: [{reaction_id: 1, no_of_reactions: 3}],"
                + " comments_info: {count: 0}, attachments_array: [{file_type: 'image', file_name: 'c.png'}]}]",
                new TypeToken<List<MessageArray>>() {
                }.getType());
        // The own id is passed as "42.0" while rows carry "42", yet row 0 must bind as an own row,
        // so the adapter has to match the two forms.
        RecyclerView list = listOf(new GroupChatListAdapterNew(activity, rows, "42.0"));
        assertNotNull("own", message(list, 0).findViewById(R.id.ivRightImg));
        assertNotNull("other's", message(list, 1).findViewById(R.id.ivLeftImg));
        assertEquals("No attachments key", text(message(list, 2), R.id.chat_left_msg_text_view));
        assertEquals("liked by others", "3", text(message(list, 3), R.id.tvLikeCount));

        // For "Notes|v2.pdf" the row must show the name "Notes" and the type ".PDF", the extension
        // in capitals with its dot; the second item's type is written "Video" with a capital.
        List<AttachmentsArray> files = new Gson().fromJson("[{file_type: 'file', file_name: 'Notes|v2.pdf'},"
                + "{file_type: 'Video', file_name: 'v.mp4', file_url: 'https://127.0.0.1:3903/tca-chat/development/v.mp4'},"
                + "{file_type: 'file', file_name: 'notes'}]",
                new TypeToken<List<AttachmentsArray>>() {
                }.getType());
        list = listOf(new AttachmentAdapter(activity, files));
        View file = message(list, 0);
        assertEquals(View.VISIBLE, file.findViewById(R.id.rlAttachment).getVisibility());
        assertEquals(View.GONE, file.findViewById(R.id.ivLeftImg).getVisibility());
        assertEquals(View.GONE, file.findViewById(R.id.andExoPlayerView).getVisibility());
        assertEquals("Notes", text(file, R.id.tvFileName));
        assertEquals(".PDF", text(file, R.id.tvType));
        View video = message(list, 1);
        // Only the video shows the player, and then the file box is hidden, so each attachment
        // uses one of the two views.
        assertEquals(View.VISIBLE, video.findViewById(R.id.andExoPlayerView).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.rlAttachment).getVisibility());
        assertEquals("a name without an extension shows its type", "file", text(message(list, 2), R.id.tvType));
    }
}
