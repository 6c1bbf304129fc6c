/*
 * Binds messages from one conversation through GroupChatListAdapter and GroupChatAdapter and
 * inspects the resulting row views. The conversation is fetched page by page from the server
 * before each test. Rows are made with createViewHolder and bindViewHolder on a bare FrameLayout,
 * without a RecyclerView. Messages are found by their text, so the tests hold only while the
 * served conversation keeps those texts. The last test rebinds single holders to check that a
 * reused row keeps nothing of its previous message.
 */
package com.gardanex.ingenium.tca333;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Activity.Backend.RetroClient;
import com.gardanex.ingenium.tca333.Chat.adapter.GroupChatAdapter;
import com.gardanex.ingenium.tca333.Chat.adapter.GroupChatListAdapter;
import com.gardanex.ingenium.tca333.Model.response.conversation.ConversationResponse;
import com.gardanex.ingenium.tca333.Model.response.conversation.MessageArray;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TeacherChatAdapterTest extends StandInTest {

    private AppCompatActivity activity;
    private FrameLayout parent;
    /**
     * Every message of the conversation in the order served; adapters are indexed by position in
     * this list.
     */
    private List<MessageArray> messages;

    @Before
    public void loadChat() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Never given any children; it only serves as the parent argument of createViewHolder.
        parent = new FrameLayout(activity);
        messages = new ArrayList<>();
        // Fetches pages 1, 2 and onward with blocking Retrofit calls. A next page equal to the
        // page just read marks the end: a two-page chat reports next page 2 on page 2, and the
        // loop stops.
        for (int page = 1; ; page++) {
            ConversationResponse chat = new RetroClient().getApiService(activity)
                    .getChtOfConversation("21.0", "1", String.valueOf(page)).execute().body();
            messages.addAll(chat.getResult().getMessageArray());
            if (chat.getNext().getPage() == page) {
                break;
            }
        }
    }

    /**
     * Returns the first index whose text matches. If no message has the text, it fails with that
     * text, so a changed conversation shows which message went missing.
     */
    private int at(String text) {
        for (int i = 0; i < messages.size(); i++) {
            if (text.equals(messages.get(i).getText())) {
                return i;
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Creates a holder of the type the adapter reports for this position, as a RecyclerView would,
     * then binds it.
     */
    private View bind(RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the raw visibility constant, for checks that need GONE rather than just "not
     * visible".
     */
    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /**
     * Walks from the view up through its parents to, but not including, the row. It is true only
     * if none of them is hidden, because a visible child under a GONE layout is not seen.
     */
    private static boolean shows(View row, int id) {
        for (View v = row.findViewById(id); v != row; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Binds the first item of the nested attachment list inside an already bound row.
     */
    private View attachment(View row, int listId) {
        return bind(((RecyclerView) row.findViewById(listId)).getAdapter(), 0);
    }

    @Test
    public void listAdapterBindsMessagesPostsAndLoadingRow() {
        GroupChatListAdapter adapter = new GroupChatListAdapter(activity, messages, "21.0");
        // With "21.0" as the current user, this user's own message uses the right side and the
        // left layout stays gone.
        View own = bind(adapter, at("My notes from today"));
        assertEquals(View.GONE, shown(own, R.id.chat_left_msg_layout));
        assertEquals("My notes from today", text(own, R.id.chat_right_msg_text_view));
        assertEquals("Riya Sharma", text(own, R.id.tvRightName));
        assertEquals(View.VISIBLE, shown(attachment(own, R.id.rvAttachmentRight), R.id.ivLeftImg));

        // A message from another sender uses the left side, with its attachment in
        // rvAttachmentLeft.
        View other = bind(adapter, at("Formula sheet"));
        assertEquals(View.GONE, shown(other, R.id.chat_right_msg_layout));
        assertEquals("Arun Mehta", text(other, R.id.tvLeftName));
        assertEquals("Formula sheet", text(other, R.id.chat_left_msg_text_view));
        View file = attachment(other, R.id.rvAttachmentLeft);
        // File name and type are joined so one assertion checks both.
        assertEquals("formulas.pdf .PDF", text(file, R.id.tvFileName) + " " + text(file, R.id.tvType));

        // A post shows its title in place of the plain left message text.
        View post = bind(adapter, at("Practise these before Friday."));
        assertEquals(View.GONE, shown(post, R.id.chat_left_msg_text_view));
        assertEquals("Weekend practice", text(post, R.id.tvLeftTitle));
        // Like count, comment count and the latest comment's text, joined for one check.
        assertEquals("2 2 Yes, on the last page.", text(post, R.id.tvLikeCount) + " " + text(post, R.id.tvCommentCount)
                + " " + text(post, R.id.tvRecentCommentDesc));
        assertEquals(2, ((RecyclerView) post.findViewById(R.id.rvAttachmentLeft)).getAdapter().getItemCount());

        int size = messages.size();
        // The loading row is appended after the last message with view type 0, while messages use
        // 1.
        adapter.addLoading();
        assertEquals(size + 1, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(size - 1));
        assertEquals(0, adapter.getItemViewType(size));
        // The loading row's layout has no message views, so findViewById gives null.
        assertEquals(null, bind(adapter, size).findViewById(R.id.chat_left_msg_layout));
        // After removal, the count and the last message's type are back to what they were.
        adapter.removeLoading();
        assertEquals(size, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(size - 1));
    }

    @Test
    public void chatAdapterBindsOwnOtherAndPosts() {
        // Built over the same messages and user id, so its binding can be compared with the list
        // adapter's.
        GroupChatAdapter adapter = new GroupChatAdapter(activity, messages, "21.0");
        View own = bind(adapter, at("Will do, thanks!"));
        assertEquals(View.GONE, shown(own, R.id.chat_left_msg_layout));
        assertEquals("Will do, thanks!", text(own, R.id.chat_right_msg_text_view));
        View other = bind(adapter, at("On paper, in class."));
        assertEquals(View.GONE, shown(other, R.id.chat_right_msg_layout));
        assertEquals("On paper, in class.", text(other, R.id.chat_left_msg_text_view));
        View post = bind(adapter, at("Practise these before Friday."));
        assertEquals("Weekend practice 2 2 Yes, on the last page.", text(post, R.id.tvLeftTitle) + " "
                + text(post, R.id.tvLikeCount) + " " + text(post, R.id.tvCommentCount) + " " + text(post, R.id.tvRecentCommentDesc));
        // For a post, this adapter's comment area must be visible.
        assertEquals(View.VISIBLE, shown(post, R.id.rlCommentLayout));
        assertEquals(2, ((RecyclerView) post.findViewById(R.id.rvAttachmentLeft)).getAdapter().getItemCount());
    }

    /** Binds one row to a message, then reuses it for another, as a scrolling list does. */
    private View rebind(RecyclerView.Adapter adapter, String first, String then) {
        // Type 1 is the message row type seen in the list adapter test, used here for every
        // message.
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, 1);
        adapter.bindViewHolder(row, at(first));
        // Binding a second message into the same holder exposes any view that the first bind
        // showed and the second leaves untouched.
        adapter.bindViewHolder(row, at(then));
        return row.itemView;
    }

    @Test
    public void reusedRowsShowOnlyTheirOwnMessage() {
        // A post with no attachments and no comments, added so a bare post can be bound over a
        // full one.
        messages.add(new Gson().fromJson("{client_user_client_user_id: '22', type: 'post', title: 'Holiday', text: 'No class on Monday.',"
                + " sent_time: '1717000000000', sent_by: {client_user_id: 22, first_name: 'Arun', display_picture: ''},"
                + " attachments_array: [], reactions: [], comments_info: {count: 0}}", MessageArray.class));
        RecyclerView.Adapter chatAdapter = new GroupChatAdapter(activity, messages, "21.0");
        View row = rebind(chatAdapter, "Practise these before Friday.", "On paper, in class.");
        // A plain message bound over a post must hide both the post's title and its comment area.
        assertEquals(false, shows(row, R.id.tvLeftTitle) || shows(row, R.id.rlComment));
        row = rebind(chatAdapter, "Practise these before Friday.", "No class on Monday.");
        // Post over post: the bare post must not keep the previous post's comment layout.
        assertEquals(false, shows(row, R.id.rlCommentLayout));
        GroupChatListAdapter listAdapter = new GroupChatListAdapter(activity, messages, "21.0");
        row = rebind(listAdapter, "Formula sheet", "Practise these before Friday.");
        assertEquals(true, shows(row, R.id.tvLeftTitleDesc));
        row = rebind(listAdapter, "Practise these before Friday.", "No class on Monday.");
        assertEquals(false, shows(row, R.id.rlCommentLayout));
        row = rebind(listAdapter, "No class on Monday.", "Formula sheet");
        // Attachments hidden for the bare post must show again for a message that has them.
        assertEquals(true, shows(row, R.id.rvAttachmentLeft));

        // a sender without a picture gets the default one, not the picture the row showed before
        RecyclerView.ViewHolder holder = chatAdapter.createViewHolder(parent, 1);
        ImageView picture = holder.itemView.findViewById(R.id.civProfile);
        // The holder starts with a different picture, so any leftover state would be visible.
        picture.setImageResource(R.drawable.app_logo);
        chatAdapter.bindViewHolder(holder, at("No class on Monday."));
        // getCreatedFromResId tells which resource the bound drawable was made from.
        assertEquals(R.drawable.profile_male, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }
}
