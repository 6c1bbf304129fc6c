/*
 * Shows the signed-in user's conversations in a RecyclerView, fetched with Retrofit on every
 * resume. It also keeps a socket.io connection that announces the user and reloads the list
 * whenever a message arrives. The socket is a static field shared with ActivityGroupChat, which
 * emits its "leave" event through it; this activity connects it, emits "user-connected" and closes
 * it on back. Tapping a row emits "join" for that conversation, then opens ActivityGroupChat with
 * the conversation id and name as extras. The last received message's conversation id and text are
 * kept so that each new adapter is built with them.
 */
package com.gardanex.ingenium.tca333.Chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.tca333.Activity.Backend.RetroClient;
import com.gardanex.ingenium.tca333.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.tca333.Chat.adapter.GroupListAdapter;
import com.gardanex.ingenium.tca333.Helper.Socket1;
import com.gardanex.ingenium.tca333.Helper.Utility;
import com.gardanex.ingenium.tca333.Model.response.ChatListResponse.ChatListResponse;
import com.gardanex.ingenium.tca333.Model.response.ChatListResponse.Result;
import com.gardanex.ingenium.tca333.R;
import com.gardanex.ingenium.tca333.interfaces.ChatGroupSelectionListener;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChatList extends BaseActivity implements ChatGroupSelectionListener {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.tvNoData)
    AppCompatTextView tvNoData;
    @BindView(R.id.rlHeader)
    RelativeLayout rlHeader;
    @BindView(R.id.rvChatList)
    RecyclerView rvChatList;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;

    private Context mContext;
    /**
     * client_user_id comes from SharedPreferences; conversation_id and newMsg hold the last socket
     * message's conversation and text, start empty, and are passed to every new adapter.
     */
    private String client_user_id, conversation_id = "", newMsg = "";
    private GroupListAdapter userListAdapter;
    /**
     * Static so that ActivityGroupChat can emit on the same connection; each connectSocket call
     * replaces it with whatever Socket1.getInstance returns.
     */
    public static Socket socket;
    /**
     * The conversation last tapped, set in onItemClick; it is kept apart from conversation_id,
     * which follows incoming messages.
     */
    private String conversationId = "";
    /**
     * Only connectSocket writes this flag, from connected() read right after connect().
     */
    public static boolean isSocketConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        ButterKnife.bind(this);
        mContext = this;
        SharedPreferences sharedpreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // Holds the stored id, or the literal "client_user_id" when none is saved; the REST call
        // sends it as is, and socket payloads send it with ".0" removed.
        client_user_id = sharedpreferences.getString("client_user_id", "client_user_id");


        //socketConnection
        connectSocket();



        // The message listener is registered only when the network check passes; otherwise only a
        // toast is shown, though the socket-connected handler below is still attached.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            if (isSocketConnected) {
                recieveMessage();
            } else {
                connectSocket();
                recieveMessage();
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }


        // Each time the server emits "socket-connected", the user is announced again; the first
        // argument is cast to JSONObject but not used.
        socket.on("socket-connected", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e("---->",args.toString());
                JSONObject receivedData = (JSONObject) args[0];
                checkUserConnected();
            }
        });


    }

    /**
     * Takes the shared socket from Socket1, connects it and records connected() in
     * isSocketConnected. Both branches emit "user-connected"; when not yet connected, it first
     * fetches the instance and calls connect() once more. Any exception is printed and leaves
     * socket as last assigned.
     */
    private void connectSocket() {
        try {
            socket = Socket1.getInstance();
            socket.connect();

            isSocketConnected = socket.connected();

            if (isSocketConnected) {
                checkUserConnected();
            } else {
                socket = Socket1.getInstance();
                socket.connect();
                checkUserConnected();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recieveMessage() {
        // The listener runs off the UI thread, so it only stores fields and posts the reload.
        // optString gives "" for a missing key, so newMsg and conversation_id become empty rather
        // than null.
        socket.on("receiveMessage", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e("---->",args.toString());
                JSONObject receivedData = (JSONObject) args[0];

                String sender_id = receivedData.optString("sender_id");
                newMsg = receivedData.optString("text");
                conversation_id = receivedData.optString("conversation_id");
                String message_type = receivedData.optString("type");
                String chat_id = receivedData.optString("chat_id");


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the adapter only exists once a non-empty chat list has been loaded; a
                        // reload builds it anew with this message's conversation_id and newMsg
                        if (userListAdapter != null) {
                            getChatList();
                        }
                    }
                });

            }
        });
    }

    /**
     * Payload is {"client_user_id": id with ".0" removed}, so a stored "42.0" goes out as "42". A
     * JSONException only skips the field; the event is emitted anyway.
     */
    private void checkUserConnected() {
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("client_user_id", client_user_id.replace(".0", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit("user-connected", sendData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, which covers the first display after onCreate and each return from
        // ActivityGroupChat.
        getChatList();
    }

    private void getChatList() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // The progress bar stays visible until one of the two callbacks hides it.
            pbLoad.setVisibility(View.VISIBLE);

            Call<ChatListResponse> call = new RetroClient().getApiService(mContext).getConversationsOfUser(client_user_id);
            call.enqueue(new Callback<ChatListResponse>() {
                @Override
                public void onResponse(Call<ChatListResponse> call, Response<ChatListResponse> resp) {
                    pbLoad.setVisibility(View.GONE);

                    if (resp.isSuccessful() && resp.body() != null) {
                        // A null or empty result shows tvNoData and hides the list; a non-empty
                        // one swaps in a new adapter.
                        if (resp.body().getResult() != null && resp.body().getResult().size() > 0) {
                            rvChatList.setVisibility(View.VISIBLE);
                            tvNoData.setVisibility(View.GONE);
                            setAdapter(resp.body().getResult());
                        } else {
                            tvNoData.setVisibility(View.VISIBLE);
                            rvChatList.setVisibility(View.GONE);
                        }
                    } else {
                        // On an HTTP error or an empty body, only a toast is shown; the list and
                        // its visibility stay as they were.
                        Utility.showToast(mContext, "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<ChatListResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Builds a new layout manager and adapter on every load, passing the latest socket message
     * fields; the adapter reports taps back through onItemClick.
     */
    private void setAdapter(List<Result> result) {
        rvChatList.setLayoutManager(new LinearLayoutManager(mContext));
        userListAdapter = new GroupListAdapter(mContext, result, conversation_id, newMsg);
        rvChatList.setAdapter(userListAdapter);
        userListAdapter.setClickListener(this);
    }

    @OnClick({R.id.ivBack, R.id.ivMenu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the shared static socket, which ActivityGroupChat also emits on.
        socket.close();
    }

    @Override
    public void onItemClick(int position, String conversation_id, String name) {
        this.conversationId = conversation_id;
        if (Utility.isNetworkConnectedSimple(mContext)) {
            if (isSocketConnected) {
                joinChat(conversationId);
                Intent intent = new Intent(ActivityChatList.this, ActivityGroupChat.class);
                intent.putExtra("conversation_id", conversation_id);
                intent.putExtra("name", name);
                startActivity(intent);
            } else {
                connectSocket();
                joinChat(conversationId);
                Intent intent = new Intent(ActivityChatList.this, ActivityGroupChat.class);
                intent.putExtra("conversation_id", conversation_id);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * The payload is {"client_user_id", "conversation_id"}, the same shape ActivityGroupChat sends
     * with "leave".
     */
    private void joinChat(String conversationId) {
        JSONObject sendData = new JSONObject();
        try {
            sendData.put("client_user_id", client_user_id.replace(".0", ""));
            sendData.put("conversation_id", conversationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        socket.emit("join", sendData);
    }

}
