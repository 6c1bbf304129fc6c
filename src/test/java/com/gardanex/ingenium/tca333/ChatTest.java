package com.gardanex.ingenium.tca333;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.tca333.Chat.activity.ActivityGroupChat;
import com.gardanex.ingenium.tca333.Chat.fragment.FragmentAllChats;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

/** The chat screens as the user reaches them: the list, then a tapped conversation. */
abstract class ChatTest extends StandInTest {

    /** The other member of the room, on a device of his own; what the room sends him lands in memberGot. */
    Socket member;
    final BlockingQueue<JSONObject> memberGot = new LinkedBlockingQueue<>();

    /**
     * Each test has new folders: as on a device, the public Downloads folder lies in the external storage, and
     * FileProvider (which keeps its roots for the process) finds its roots there anew.
     */
    @Before
    public void alignFolders() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void closeSockets() throws Exception {
        shadowOf(getMainLooper()).idle();
        if (ActivityChatList.socket != null) {
            // the next test opens the same socket: its old connection must be gone first, or its late
            // close would end the new one
            BlockingQueue<Object> closed = new LinkedBlockingQueue<>();
            ActivityChatList.socket.io().once(Manager.EVENT_CLOSE, closed::add);
            ActivityChatList.socket.off();
            ActivityChatList.socket.close();
            closed.poll(3, SECONDS);
        }
        if (member != null) {
            member.close();
        }
    }

    void member(String user, String conversation) throws Exception {
        member = IO.socket(context().getString(R.string.socket_url), new IO.Options() {{
            forceNew = true;
        }});
        member.on("conversationMessage", a -> memberGot.add((JSONObject) a[0]));
        BlockingQueue<Object> answered = new LinkedBlockingQueue<>();
        member.on("socket-connected", answered::add);
        member.connect();
        // the server answers user-connected with socket-connected, so once that is in, so is the join before it
        member.emit("join", new JSONObject().put("client_user_id", user).put("conversation_id", conversation));
        member.emit("user-connected", new JSONObject().put("client_user_id", user));
        answered.poll(10, SECONDS);
    }

    /** Arun (22) writes to the Staff room (2), as the app sends it. */
    void memberSends(String text) throws Exception {
        member.emit("sendMessage", new JSONObject().put("sender_id", "22").put("text", text).put("type", "message")
                .put("title", "").put("conversation_id", "2").put("primary_chat_id", ""));
    }

    static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** Waits for Picasso to put the loaded picture in (its batches are timed, so the clock moves on). */
    static void loaded(ImageView view) {
        idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            return view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static ActivityChatList chatList() {
        ActivityChatList list = Robolectric.buildActivity(ActivityChatList.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvChatList);
        idleUntil(() -> rows.getAdapter() != null);
        layout(list);
        return list;
    }

    static View row(RecyclerView rows, int id, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), id).equals(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Signs the user in, taps the conversation in the list and starts the screen that tap asks for. */
    static ActivityGroupChat groupChat(int user, String name) {
        signIn(user);
        ActivityChatList list = chatList();
        click(row(list.findViewById(R.id.rvChatList), R.id.tvUserName, name));
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityGroupChat chat = Robolectric.buildActivity(ActivityGroupChat.class, intent).setup().get();
        shadowOf(chat).setIsTaskRoot(false); // started from the list
        idleUntil(() -> messages(chat).getAdapter().getItemCount() > 0);
        layout(chat);
        return chat;
    }

    static FragmentAllChats allChats(ActivityGroupChat chat) {
        for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentAllChats) {
                return (FragmentAllChats) fragment;
            }
        }
        throw new AssertionError("no All chats tab");
    }

    static RecyclerView messages(ActivityGroupChat chat) {
        return allChats(chat).getView().findViewById(R.id.rvChat);
    }

    static RecyclerView listOf(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(context());
        list.setLayoutManager(new LinearLayoutManager(context()));
        list.setAdapter(adapter);
        return list;
    }

    /** The row at this position, bound by the list's adapter. */
    static View message(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
