/*
 * Shows one group conversation as a paged, bottom-anchored message list and sends text and file
 * messages through a socket shared with ActivityChatList. History comes from a REST call page by
 * page as the list is scrolled. Live messages arrive as conversationMessage socket events and are
 * inserted at index 0 of msgList, the list the adapter draws. Picked or captured files are copied
 * into app storage, then either handed to a preview fragment (images) or uploaded to S3 with
 * settings fetched at view creation, after which a sendMessage event carries their URLs. The
 * socket emits user-connected before join, and the back key emits leave before closing it.
 */
package com.gardanex.ingenium.tca333.Chat.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.gardanex.ingenium.tca333.Activity.Backend.ApiService;
import com.gardanex.ingenium.tca333.Activity.Backend.RetroClient;
import com.gardanex.ingenium.tca333.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.tca333.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.tca333.Chat.adapter.GroupChatListAdapterNew;
import com.gardanex.ingenium.tca333.Fragment.BaseFragment;
import com.gardanex.ingenium.tca333.Helper.PaginationListener;
import com.gardanex.ingenium.tca333.Helper.Socket1;
import com.gardanex.ingenium.tca333.Helper.Utility;
import com.gardanex.ingenium.tca333.Model.local.AttachmentModel;
import com.gardanex.ingenium.tca333.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.tca333.Model.response.conversation.ConversationResponse;
import com.gardanex.ingenium.tca333.Model.response.conversation.MessageArray;
import com.gardanex.ingenium.tca333.Model.response.conversation.SentBy;
import com.gardanex.ingenium.tca333.R;
import com.gardanex.ingenium.tca333.interfaces.SendDataToFragmentListener;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Socket listeners and acknowledgements run on the socket client's own thread, so those that
 * change msgList or views do it inside runOnUiThread.
 */
public class FragmentAllChats extends BaseFragment {

    private AppCompatEditText etSearch;

    /**
     * Id of the conversation shown; it is sent with every join, leave, history request and
     * outgoing message payload, and is passed to the preview fragment.
     */
    private String conversation_id;

    @BindView(R.id.rvChat)
    RecyclerView rvChat;

    @BindView(R.id.etMsg)
    AppCompatEditText etMsg;

    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.ivemoji)
    AppCompatImageView ivemoji;
    @BindView(R.id.tvVideo)
    AppCompatTextView tvVideo;
    @BindView(R.id.tvImage)
    AppCompatTextView tvImage;
    @BindView(R.id.tvDocument)
    AppCompatTextView tvDocument;
    @BindView(R.id.tvAudio)
    AppCompatTextView tvAudio;
    @BindView(R.id.llOptions)
    LinearLayout llOptions;

    @BindView(R.id.ivRecord)
    AppCompatImageView ivRecord;
    @BindView(R.id.ivSend)
    AppCompatImageView ivSend;
    @BindView(R.id.llTextMsg)
    LinearLayout llTextMsg;
    @BindView(R.id.cvTextMsg)
    CardView cvTextMsg;

    @BindView(R.id.rlMsg)
    RelativeLayout rlMsg;

    @BindView(R.id.ivCamera)
    AppCompatImageView ivCamera;

    @BindView(R.id.ivAttachment)
    AppCompatImageView ivAttachment;

    @BindView(R.id.view)
    View view;

    @BindView(R.id.etEmojicon)
    EmojiconEditText etEmojicon;

    private AppCompatTextView tvContact;

    private GroupChatListAdapterNew adapter;

    /**
     * Backing list shared with the adapter, ordered with the latest message at index 0. The
     * history loader and every sender mutate this same instance, so it must not be reassigned
     * after setAdapter hands it to the adapter.
     */
    private List<MessageArray> msgList;

    /**
     * 1-based page of history to request next; onResume resets it to 1, which also makes the
     * loader replace msgList instead of appending to it.
     */
    private int currentPage = 1;
    /**
     * Set once the server's next page is not beyond currentPage; PaginationListener reads it
     * through isLastPage to stop asking for more.
     */
    private boolean isLastPage = false;
    /**
     * True from loadMoreItems until a successful page arrives, so further scroll events do not
     * start a second request for the same page.
     */
    private boolean isLoading = false;

    private Context mContext;

    RetroClient retroClient = new RetroClient();
    /**
     * Kind of attachment chosen last (image, audio, file or video); set before each picker or
     * camera launch, read in onActivityResult to choose between the image preview and the upload
     * dialog, and sent as the attachment type.
     */
    private String fileType = "";

    /**
     * Bucket and client settings from getAwsCredentials, keyed by names such as bucket_name and
     * region; it stays null until that request succeeds, and uploadToS3 reads every value as a
     * string.
     */
    Map awsCredentialsWithBucketConfig;
    /**
     * The one upload progress dialog; showProgress replaces it and hideProgress dismisses it, so
     * several uploads started together share this single field.
     */
    private ProgressDialog dialog;
    /**
     * Client id given by the host screen; it is appended into every uploaded object name and
     * passed on to the preview fragment.
     */
    private String clientId = "";
    /**
     * Current user's id from shared preferences; it is the sender_id of outgoing messages and,
     * with any ".0" removed, the client_user_id of socket events.
     */
    private String client_user_id;

    private boolean isEmoji = false;
    /**
     * Temporary file the camera writes into; kept in a field because the capture result carries no
     * file and is read back in onActivityResult with request code 1.
     */
    private File photoFile = null;
    /**
     * Handed to the preview fragment so that a message it sends is inserted into this fragment's
     * list.
     */
    private SendDataToFragmentListener dataListener;
    /**
     * Extra key under which captureImage also stores the output Uri in the camera intent.
     */
    private static final String TAG_URI = "_URI";
    /**
     * Kept in fields so onDestroyView can remove exactly these listener instances from the shared
     * socket with off.
     */
    private Emitter.Listener messageListener, connectedListener;

    public FragmentAllChats() {
    }

    /**
     * Keeps references to views owned by the host screen; tvContact receives the participant count
     * each time a history page loads.
     */
    public FragmentAllChats(AppCompatEditText etSearch, String conversation_id, AppCompatTextView tvContact,String clientId) {
        this.etSearch = etSearch;
        this.conversation_id = conversation_id;
        this.tvContact = tvContact;
        this.clientId = clientId;

    }

    ApiService apiService;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_chats, container, false);
        // Binds every @BindView field and the @OnClick handler to this inflated view; none of them
        // can be used before this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Everything below uses mContext, so the activity is captured first; the preference lookup
        // returns its default string when no id was stored.
        mContext = getActivity();
        msgList = new ArrayList<>();
        client_user_id = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("client_user_id", "client_user_id");

        // setAdapter reads msgList and client_user_id, so both are set just above it, and the
        // listeners registered below all rely on the adapter existing.
        setAdapter();
        setEditText();
        // Starts fetching upload settings as soon as the view exists, since uploadToS3 cannot run
        // without them.
        getAwsCredentials();
        // Inserts the preview screen's sent message at index 0, the latest slot, which the
        // reversed layout draws at the bottom.
        dataListener = new SendDataToFragmentListener() {
            @Override
            public void onDataSend(MessageArray messageArray) {
                msgList.add(0, messageArray);
                adapter.notifyDataSetChanged();
            }
        };
        try {

            // The root view has to be focusable and focused to receive key events, which is how
            // the back key is caught here.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener((v, keyCode, event) -> {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {


                        // Tells the server this user leaves the conversation; the id has any ".0"
                        // removed, so a stored 42.0 is sent as 42.
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("client_user_id", client_user_id.replace(".0", ""));
                            obj.put("conversation_id", conversation_id);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // leave is emitted before close, while the socket is still open; the
                        // activity's back handling runs only after that, and returning true
                        // consumes the key so it is not handled twice.
                        ActivityChatList.socket.emit("leave", obj);
                        ActivityChatList.socket.close();

                        getActivity().onBackPressed();
                        return true;

                    }

                }
                // Every other key, and the key-up of back, falls through to normal handling.
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each incoming message is rebuilt as a MessageArray from the event JSON on the socket's
        // thread, and only the list change itself is posted to the UI thread.
        ActivityChatList.socket.on("conversationMessage", messageListener = new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                try {
                    Log.e("---->", args.toString());
                    JSONObject jsonObject = (JSONObject) args[0];
                    String conversaton_id = jsonObject.optString("conversation_id");

                    MessageArray messageArray = new MessageArray();
                    messageArray.setText(jsonObject.optString("text"));
                    messageArray.setType(jsonObject.optString("type"));
                    messageArray.setClientUserClientUserId(jsonObject.optString("sender_id"));
                    messageArray.setChatId(jsonObject.optInt("chat_id"));

                    // attachments_array is optional; when it is absent the message still gets an
                    // empty attachment list rather than none.
                    JSONArray jsonArray = jsonObject.optJSONArray("attachments_array");
                    List<AttachmentsArray> attachmentsArray = new ArrayList<>();
                    if (jsonArray != null) {
                        for (int x = 0; x < jsonArray.length(); x++) {
                            JSONObject objAttachment = jsonArray.optJSONObject(x);
                            String url = objAttachment.optString("url");
                            String name = objAttachment.optString("name");
                            String type = objAttachment.optString("type");

                            AttachmentsArray attachment = new AttachmentsArray();
                            attachment.setFileName(name);
                            attachment.setFileType(type);
                            attachment.setFileUrl(url);

                            attachmentsArray.add(attachment);
                        }

                    }
                    messageArray.setAttachmentsArray(attachmentsArray);
                    SentBy sentBy = new SentBy();
                    // getJSONObject, unlike the opt calls above, throws when sent_by is missing,
                    // and the catch below then drops the whole message.
                    JSONObject jsonObjSendBy = jsonObject.getJSONObject("sent_by");
                    sentBy.setClientUserId(jsonObjSendBy.optInt("client_user_id"));
                    sentBy.setDisplayPicture(jsonObjSendBy.optString("display_picture"));
                    sentBy.setFirstName(jsonObjSendBy.optString("first_name"));
                    sentBy.setLastName(jsonObjSendBy.optString("last_name"));

                    messageArray.setSentBy(sentBy);
                    // msgList and the adapter are touched only on the UI thread; inserting at 0
                    // and scrolling to 0 brings the new message into view at the bottom.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            msgList.add(0, messageArray);
                            adapter.notifyDataSetChanged();
                            rvChat.smoothScrollToPosition(0);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // When the server signals socket-connected, the user is registered with user-connected and
        // then this conversation is joined, in that order.
        ActivityChatList.socket.on("socket-connected", connectedListener = new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                Log.e("---->", args.toString());
                JSONObject jsonObject = (JSONObject) args[0];

                connectSocket();
                joinChat();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset to page 1 so each return to the screen reloads the latest page and replaces
        // msgList instead of appending to it.
        currentPage = 1;
        getChtOfConversation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onViewCreated adds them again to the shared socket
        ActivityChatList.socket.off("conversationMessage", messageListener);
        ActivityChatList.socket.off("socket-connected", connectedListener);
    }

    private void setEditText() {
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any edit, including clearing the field, swaps the record icon for the send icon;
            // senders restore the record icon after they clear the text.
            @Override
            public void afterTextChanged(Editable s) {
                ivRecord.setVisibility(View.GONE);
                ivSend.setVisibility(View.VISIBLE);
            }
        });

        // The emoji field gets the same icon swap as etMsg.
        etEmojicon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivRecord.setVisibility(View.GONE);
                ivSend.setVisibility(View.VISIBLE);
            }
        });

    }


    private void getChtOfConversation() {

        // Without a network nothing is requested and only a toast is shown.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // The full-screen spinner is used only for page 1; later pages show the adapter's
            // loading row instead.
            if (currentPage == 1) {
                pbLoad.setVisibility(View.VISIBLE);
            }

            RetroClient retroClient = new RetroClient();
            retroClient.getApiService(mContext).getChtOfConversation(client_user_id, conversation_id, String.valueOf(currentPage)).enqueue(new Callback<ConversationResponse>() {
                @Override
                public void onResponse(Call<ConversationResponse> call, Response<ConversationResponse> response) {
                    if (currentPage == 1) {
                        pbLoad.setVisibility(View.GONE);
                    }
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // The count is shown in the host screen's label, for example 5 becomes
                            // "5 participants".
                            String participantcount = response.body().getResult().getParticipantsCount() +
                                    " participants";
                            tvContact.setText(participantcount);
                            // For later pages, the loading row added when the previous page
                            // arrived is removed before the new items are appended.
                            if (currentPage != 1)
                                adapter.removeLoading();
                            List<MessageArray> messageArrays = new ArrayList<>();
                            if (messageArrays.size() > 0) {
                                messageArrays.clear();
                            }
                            messageArrays.addAll(response.body().getResult().getMessageArray());
                            // The page is reversed before being appended because msgList is
                            // ordered latest first; on page 1 the list is cleared first so a
                            // reload replaces what was shown.
                            Collections.reverse(messageArrays);
                            if (currentPage == 1) {
                                if (msgList.size() > 0) {
                                    msgList.clear();
                                }
                            }
                            msgList.addAll(messageArrays);
                            adapter.notifyDataSetChanged();

                            // When the server's next page is beyond this one, a loading row is
                            // added for PaginationListener; for example currentPage 2 with next
                            // page 3 adds it, while next page 2 marks the last page.
                            if (currentPage < response.body().getNext().getPage()) {
                                adapter.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            // Cleared only after a successful page, so the next scroll can trigger
                            // loadMoreItems again.
                            isLoading = false;
                        } else {
                            Utility.showToast(mContext, "No Data Found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ConversationResponse> call, Throwable t) {
                    t.printStackTrace();
                    // The spinner is hidden on failure too, but only for page 1, the only page
                    // that showed it.
                    if (currentPage == 1) {
                        pbLoad.setVisibility(View.GONE);
                    }
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private void setAdapter() {

        // reverseLayout true anchors index 0 at the bottom, so inserting at 0 puts a message at
        // the bottom and scrolling to 0 shows it.
        rvChat.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
        rvChat.setLayoutManager(layoutManager);
        // The adapter holds this msgList instance and the current user's id.
        adapter = new GroupChatListAdapterNew(mContext, msgList, client_user_id);
        rvChat.setAdapter(adapter);
        // PaginationListener asks for more through loadMoreItems and consults the isLoading and
        // isLastPage overrides below before doing so.
        rvChat.addOnScrollListener(new PaginationListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request so repeated scroll events do not raise
                // currentPage twice for one load.
                isLoading = true;
                currentPage += 1;
                getChtOfConversation();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

        });
    }

    /**
     * Refreshes the static flag from the live socket; when disconnected, the static socket is
     * replaced by Socket1.getInstance() and connected, and in either case the user is announced
     * with user-connected.
     */
    private void connectSocket() {
        try {
            ActivityChatList.isSocketConnected = ActivityChatList.socket.connected();
            if (!ActivityChatList.isSocketConnected) {
                ActivityChatList.socket = Socket1.getInstance();
                ActivityChatList.socket.connect();
            }

            JSONObject object = new JSONObject();
            try {
                object.put("client_user_id", client_user_id.replace(".0", ""));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // user-connected is emitted even when the socket was already connected; each caller
            // follows this method with joinChat.
            ActivityChatList.socket.emit("user-connected", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins this conversation's room with the formatted user id; every caller runs connectSocket
     * first so join comes after user-connected.
     */
    private void joinChat() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("client_user_id", client_user_id.replace(".0", ""));
            obj.put("conversation_id", conversation_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ActivityChatList.socket.emit("join", obj);
    }

    /**
     * One handler for all composer buttons; the picker and camera buttons record fileType before
     * launching so onActivityResult can route the result.
     */
    @OnClick({R.id.ivCamera, R.id.ivAttachment, R.id.ivSend, R.id.ivemoji, R.id.tvDocument, R.id.tvImage, R.id.tvAudio, R.id.tvVideo})
    public void onClick(View v) {
        switch (v.getId()) {
            // A camera shot is treated as an image, so it goes to the preview fragment rather than
            // the upload dialog.
            case R.id.ivCamera:
                fileType = "image";
                captureImage();
                break;
            case R.id.ivAttachment:
                // The attachment button only shows or hides the options panel; each option below
                // hides it again.
                if (llOptions.getVisibility() == View.VISIBLE) {
                    llOptions.setVisibility(View.GONE);
                } else {
                    llOptions.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvAudio:
                llOptions.setVisibility(View.GONE);
                fileType = "audio";
                // Without storage permission only the permission request (code 123) is made, and
                // no picker opens on this tap.
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            123);
                } else {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                123);
                    } else {
                        try {
                            // Audio, image and document pickers allow several files, which come
                            // back as ClipData; every picker returns with request code 101.
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("audio/*");
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            startActivityForResult(Intent.createChooser(intent, "Select File"), 101);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.tvDocument:
                llOptions.setVisibility(View.GONE);
                fileType = "file";
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            123);
                } else {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                123);
                    } else {
                        try {
                            String[] mimetypes = mContext.getResources().getStringArray(R.array.mime_types);
                            Intent intent = new Intent();
                            intent.setType("application/*");
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            startActivityForResult(Intent.createChooser(intent, "Select File"), 101);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.tvImage:
                llOptions.setVisibility(View.GONE);
                fileType = "image";
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            123);
                } else {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                123);
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            startActivityForResult(Intent.createChooser(intent, "Select File"), 101);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.tvVideo:
                llOptions.setVisibility(View.GONE);
                fileType = "video";
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            123);
                } else {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                123);
                    } else {
                        try {
                            Intent intent = new Intent();
                            // Video picking allows one MP4 file only, which comes back through
                            // getData.
                            intent.setType("video/mp4");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, "Select File"), 101);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.ivSend:
                // Blank text is rejected first, then a missing network; if the socket flag is
                // false the socket is reconnected and the conversation rejoined before sending.
                if (checkValidation()) {
                    if (Utility.isNetworkConnectedSimple(mContext)) {
                        if (ActivityChatList.isSocketConnected) {
                            sendMsg();
                        } else {
                            connectSocket();
                            joinChat();
                            sendMsg();
                        }
                    } else {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
                    }
                } else {
                    Utility.showToast(mContext, "can not send blank message");
                }
                break;
        }
    }

    /**
     * Shows the text message locally right away, before the server acknowledges it; the local copy
     * carries no chat id.
     */
    private void sendMsg() {
        ivRecord.setVisibility(View.VISIBLE);
        ivSend.setVisibility(View.GONE);
        JSONObject object = new JSONObject();
        try {
            object.put("sender_id", client_user_id);
            // These payload fields match the ones sendMessage uses for attachments, just without
            // attachments_array.
            object.put("text", etMsg.getText().toString().trim());
            object.put("type", "message");
            object.put("title", "");
            object.put("conversation_id", conversation_id);
            object.put("primary_chat_id", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MessageArray messageArray = new MessageArray();
        messageArray.setText(etMsg.getText().toString().trim());
        messageArray.setClientUserClientUserId(client_user_id);
        messageArray.setType("message");
        msgList.add(0, messageArray);
        adapter.notifyDataSetChanged();
        rvChat.smoothScrollToPosition(0);
        if (etMsg != null) {
            etMsg.setText("");
        }

        fileType = "";
        isEmoji = false;
        // Repeated after setText because clearing the field fires afterTextChanged, which would
        // otherwise leave the send icon showing.
        ivRecord.setVisibility(View.VISIBLE);
        ivSend.setVisibility(View.GONE);

        // The acknowledgement's second argument is read as the server's JSON reply holding
        // chat_id.
        ActivityChatList.socket.emit("sendMessage", object, new Ack() {
            @Override
            public void call(final Object... args) {
                final JSONObject data = (JSONObject) args[1];
                System.out.println(data.toString());
                int chatId = data.optInt("chat_id");
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data != null) {
                                MessageArray messageArray = new MessageArray();
                                messageArray.setChatId(chatId);
                                messageArray.setText(etMsg.getText().toString().trim());
                                messageArray.setClientUserClientUserId(client_user_id);
                                messageArray.setType("message");
                            } else {
                                Utility.showToast(mContext, "Message can not be sent");
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns false only for a bound field whose trimmed text is empty, so three spaces count as
     * blank; a null etMsg passes.
     */
    private boolean checkValidation() {

        if (etMsg != null && Objects.requireNonNull(etMsg.getText()).toString().trim().length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Requests CAMERA permission (code 125) if needed; otherwise launches the camera only when
     * some app can handle the capture intent.
     */
    public void captureImage() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                    125);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                photoFile = null;
                try {
                    // The name prefix is the app name, a yyyyMMdd_HHmmss stamp and _IMG__;
                    // createTempFile adds a unique part and .jpg inside the app's external
                    // Pictures folder.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    String imageFileName = mContext.getResources().getString(R.string.app_name) + "_" + timeStamp + "_IMG_" + "_";
                    photoFile = File.createTempFile(imageFileName, ".jpg", mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the file could not be created, no camera is launched.
                if (photoFile != null) {
                    // The FileProvider authority is the package name, so the manifest provider
                    // must declare that authority; through EXTRA_OUTPUT the camera writes straight
                    // into photoFile.
                    Uri photoUri = FileProvider.getUriForFile(mContext, mContext.getPackageName(), photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    intent.putExtra(TAG_URI, photoUri);
                    // Request code 1 marks a camera result in onActivityResult.
                    startActivityForResult(intent, 1);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the one captured file is wrapped in one-element lists, and its extension
        // is always .jpg from createTempFile.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<File> docList = new ArrayList<>();
            ArrayList<String> fileExtensionList = new ArrayList<>();
            ArrayList<String> originalNameList = new ArrayList<>();
            if (docList.size() > 0) {
                docList.clear();
            }
            if (fileExtensionList.size() > 0) {
                fileExtensionList.clear();
            }
            if (originalNameList.size() > 0) {
                originalNameList.clear();
            }
            docList.add(photoFile);
            originalNameList.add(photoFile.getName());
            fileExtensionList.add(photoFile.getPath().substring(photoFile.getPath().lastIndexOf(".")));

            // image (or gallery) goes to the preview fragment; any other type needs a network and
            // the socket before the upload dialog opens.
            if (fileType.equalsIgnoreCase("gallery") || fileType.equalsIgnoreCase("image")) {
                callFragment(docList, originalNameList);
            } else {
                if (Utility.isNetworkConnectedSimple(mContext)) {
                    if (ActivityChatList.isSocketConnected) {
                        documentDialog(docList, fileExtensionList, fileType, originalNameList);
                    } else {
                        connectSocket();
                        joinChat();
                        documentDialog(docList, fileExtensionList, fileType, originalNameList);
                    }
                } else {
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
                }
            }
        } else if (requestCode == 123 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            String mime = mContext.getContentResolver().getType(uri);
            Toast.makeText(mContext, uri.toString() + " mime type is " + mime, Toast.LENGTH_SHORT).show();
            String filePath = uri.getPath();
            File file = new File(filePath);
        } else if (resultCode != Activity.RESULT_CANCELED) {
            // Picker result: ClipData holds several chosen items, otherwise getData holds a single
            // one.
            if (requestCode == 101 && resultCode == Activity.RESULT_OK && null != data) {
                try {
                    ArrayList<File> docList = new ArrayList<>();
                    ArrayList<String> fileExtensionList = new ArrayList<>();
                    ArrayList<String> originalNameList = new ArrayList<>();
                    if (docList.size() > 0) {
                        docList.clear();
                    }
                    if (fileExtensionList.size() > 0) {
                        fileExtensionList.clear();
                    }
                    if (originalNameList.size() > 0) {
                        originalNameList.clear();
                    }
                    if (data.getClipData() != null) {//multiple file
                        int count = data.getClipData().getItemCount();
                        for (int a = 0; a < count; a++) {
                            String fileName = "";
                            Uri uri = data.getClipData().getItemAt(a).getUri();
                            // When the resolver reports no MIME type the name comes from
                            // Utility.getPath; otherwise from the provider's DISPLAY_NAME, cut to
                            // its last path part by baseNameOf.
                            if (mContext.getContentResolver().getType(uri) == null) {
                                String path = Utility.getPath(mContext, uri);
                                if (path == null) {
                                    fileName = "";
                                } else {
                                    File file = new File(path);
                                    fileName = file.getName();
                                }
                            } else {
                                Cursor returnCursor = mContext.getContentResolver().query(uri, null, null, null, null);
                                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                returnCursor.moveToFirst();
                                fileName = baseNameOf(returnCursor.getString(nameIndex));
                                String size = (Long.toString(returnCursor.getLong(sizeIndex)));
                                returnCursor.close();
                            }
                            mContext.getExternalFilesDir(null);
                            // Each item is copied into the app's external files folder under its
                            // own name, since uploads and previews work on File objects rather
                            // than content Uris; a second item with the same name overwrites the
                            // first copy.
                            String filesDirPath = mContext.getExternalFilesDir(null).toString();
                            try {
                                // file copy stream
                                copyFileStream(new File(filesDirPath + "/" + fileName), uri, mContext);
                                String path = filesDirPath + "/" + fileName;
                                File selectedFile = new File(path);
                                // The extension starts at the last dot, so notes.v2.pdf gives
                                // .pdf; a name with no dot makes substring throw, and the catch
                                // drops only that item.
                                String extension = path.substring(path.lastIndexOf("."));
                                // The three lists stay parallel: entry x of each describes the
                                // same file, which documentDialog relies on when it reads them by
                                // index.
                                docList.add(selectedFile);
                                originalNameList.add(fileName);
                                fileExtensionList.add(extension);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Routing runs once for the whole batch, after every item has been copied.
                        if (fileType.equalsIgnoreCase("gallery") || fileType.equalsIgnoreCase("image")) {
                            callFragment(docList, originalNameList);
                        } else {
                            if (Utility.isNetworkConnectedSimple(mContext)) {
                                if (ActivityChatList.isSocketConnected) {
                                    documentDialog(docList, fileExtensionList, fileType, originalNameList);
                                } else {
                                    connectSocket();
                                    joinChat();
                                    documentDialog(docList, fileExtensionList, fileType, originalNameList);
                                }
                            } else {
                                Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
                            }
                        }
                    } else if (data.getData() != null) { // single file
                        String fileName = "";
                        Uri uri = data.getData();
                        // Same name lookup as for multiple items, applied to the single Uri.
                        if (mContext.getContentResolver().getType(uri) == null) {
                            String path = Utility.getPath(mContext, uri);
                            if (path == null) {
                                fileName = "";
                            } else {
                                File file = new File(path);
                                fileName = file.getName();
                            }
                        } else {
                            Uri returnUri = data.getData();
                            Cursor returnCursor = mContext.getContentResolver().query(returnUri, null, null, null, null);
                            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                            returnCursor.moveToFirst();
                            fileName = baseNameOf(returnCursor.getString(nameIndex));
                            String size = (Long.toString(returnCursor.getLong(sizeIndex)));
                            returnCursor.close();
                        }
                        mContext.getExternalFilesDir(null);
                        String filesDirPath = mContext.getExternalFilesDir(null).toString();
                        try {
                            // file copy stream
                            copyFileStream(new File(filesDirPath + "/" + fileName), uri, mContext);
                            String path = filesDirPath + "/" + fileName;
                            File selectedFile = new File(path);
                            String extension = path.substring(path.lastIndexOf("."));
                            docList.add(selectedFile);
                            originalNameList.add(fileName);
                            fileExtensionList.add(extension);
                            if (fileType.equalsIgnoreCase("gallery") || fileType.equalsIgnoreCase("image")) {
                                callFragment(docList, originalNameList);
                            } else {
                                if (Utility.isNetworkConnectedSimple(mContext)) {
                                    if (ActivityChatList.isSocketConnected) {
                                        documentDialog(docList, fileExtensionList, fileType, originalNameList);
                                    } else {
                                        connectSocket();
                                        joinChat();
                                        documentDialog(docList, fileExtensionList, fileType, originalNameList);
                                    }
                                } else {
                                    Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a non-cancelable confirm dialog; Send starts one upload per file in list order and
     * closes the dialog without waiting for the uploads to finish.
     */
    private void documentDialog(ArrayList<File> docList, ArrayList<String> fileExtensionList, String fileType, ArrayList<String> originalNameList) {
        Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_upload_doc);

        AppCompatButton btnSend = dialog.findViewById(R.id.btnSend);
        AppCompatButton btnCancel = dialog.findViewById(R.id.btnCancel);
        btnSend.setOnClickListener(v -> {
            for (int x = 0; x < docList.size(); x++) {
                // Each file has its own try, so a failure, for example the settings map still
                // being null, hides the progress dialog and shows a toast, then the loop goes on
                // with the next file.
                try {
                    uploadToS3(docList.get(x), fileType, awsCredentialsWithBucketConfig, fileExtensionList.get(x), originalNameList.get(x));
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                    Toast.makeText(mContext, "Error in uploading", Toast.LENGTH_SHORT).show();
                }

            }
            dialog.dismiss();
        });
        // Cancel closes the dialog without uploading; the copied files stay in the app folder.
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();

    }

    /**
     * Fetches bucket and client settings once per view; on failure or an empty body the map keeps
     * its earlier value.
     */
    private void getAwsCredentials() {

        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient = new RetroClient();
            retroClient.getApiService(mContext).getAwsCredentialsWithBucketConfiguration().enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    if (response.isSuccessful() && response.body() != null)
                        awsCredentialsWithBucketConfig = response.body().getResult();
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {

                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }


    /**
     * Uploads one file and, once S3 reports completion, sends a message carrying its URL; the
     * progress dialog closes on completion through sendMessage, on error, or when the state is
     * already complete right after the listener is set.
     */
    public void uploadToS3(File file, String attachment_type, Map awsCredentialsWithBucketConfig
            , String extension, String original_name_of_file) {
        showProgress();
        BasicAWSCredentials credentialsProvider;

        // Initialize AWS Mobile Client
        AWSMobileClient.getInstance()
                .initialize(mContext)
                .execute();

        String currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Object name is the text before the first dot with spaces removed, then clientId,
        // client_user_id, a yyyyMMdd_HHmmss stamp and the extension; my file.jpg with clientId 7
        // and user 42 gives myfile742 followed by the stamp and .jpg.
        String fileName = new StringTokenizer(file.getName(), ".").nextToken();
        fileName = fileName.replace(" ", "");
        fileName = fileName + clientId + client_user_id + currentDateandTime + extension;

        // All values are read as strings; the three numeric ones go through parseInt, so a missing
        // one throws NullPointerException and a non-number NumberFormatException, both caught in
        // documentDialog.
        String bucketName = (String) awsCredentialsWithBucketConfig.get("bucket_name");
        String key = (String) awsCredentialsWithBucketConfig.get("key");
        String secret = (String) awsCredentialsWithBucketConfig.get("secret");
        String region = (String) awsCredentialsWithBucketConfig.get("region");
        int max_error_retry = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("max_error_retry")));
        int connection_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("connection_timeout")));
        int socket_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("socket_timeout")));

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // Retry count and both timeouts come from the server settings; ClientConfiguration takes
        // the timeouts in milliseconds.
        clientConfiguration.setMaxErrorRetry(max_error_retry);
        clientConfiguration.setConnectionTimeout(connection_timeout);
        clientConfiguration.setSocketTimeout(socket_timeout);
        credentialsProvider = new BasicAWSCredentials(key, secret);
        AmazonS3Client amazonS3Client = new AmazonS3Client(credentialsProvider, clientConfiguration);
        // Regions.fromName throws IllegalArgumentException for a region name it does not know.
        amazonS3Client.setRegion(Region.getRegion(Regions.fromName(region)));

        /**
         * create a TransferUtilityOptions and set the transfer thread pool size and
         * transfer service check time interval
         */
        TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
        // One transfer thread means queued uploads run one at a time; the service check interval
        // is 30 * 1000 = 30000 ms.
        transferUtilityOptions.setTransferThreadPoolSize(1);
        transferUtilityOptions.setTransferServiceCheckTimeInterval(30 * 1000);

        // Create S3 upload service client

        TransferUtility transferUtility =
                TransferUtility.builder()
                        .context(mContext)
                        .s3Client(amazonS3Client)
                        .transferUtilityOptions(transferUtilityOptions)
                        .defaultBucket(bucketName)
                        .build();

        /*
        create upload observer
         */
        TransferObserver uploadObserver =
                transferUtility.upload(getProductionOrDevelopment() + "/" + fileName
                        , file);
        // The object key is getProductionOrDevelopment() plus a slash and the built name; the
        // observer keeps that key, and the completion handler builds the file URL from it.
        uploadObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED is acted on; every other state reported here is ignored.
                if (TransferState.COMPLETED == state) {
                    Utility.showToast(mContext, "file uploaded");
                    // getResourceUrl builds the object URL from the bucket and the observer's key,
                    // while the attachment keeps the file's original name rather than the uploaded
                    // key.
                    String file_url = amazonS3Client.getResourceUrl(bucketName, uploadObserver.getKey());

                    AttachmentModel model = new AttachmentModel();
                    model.setFileName(original_name_of_file);
                    model.setFileType(attachment_type);
                    model.setFileUrl(file_url);
                    ArrayList<AttachmentModel> attachmentModelArrayList = new ArrayList<>();
                    attachmentModelArrayList.add(model);


                    sendMessage(attachmentModelArrayList);

                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                // On an upload error the dialog closes, and no message is sent for that file.
                hideProgress();
            }

        });

        // If your upload does not trigger the onStateChanged method inside your
        // TransferListener, you can directly check the transfer state as shown
        // here.
        if (TransferState.COMPLETED == uploadObserver.getState()) {
            hideProgress();

        }
    }


    /**
     * Adds the preview on top of the activity's content instead of replacing this fragment and
     * puts it on the back stack, so back returns here; dataListener lets the preview insert what
     * it sends.
     */
    private void callFragment(ArrayList<File> fileList, ArrayList<String> fileNameArray) {

        FragmentPreviewImage previewImage = new FragmentPreviewImage(fileList, clientId, conversation_id, mContext, dataListener, fileNameArray);

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(android.R.id.content, previewImage);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Emits a message whose attachments_array lists the name, type and url of each upload; it also
     * carries whatever text is in etMsg at that moment.
     */
    private void sendMessage(ArrayList<AttachmentModel> attachmentModelArrayList) {
        JSONObject object = new JSONObject();
        try {
            object.put("sender_id", client_user_id);
            object.put("text", etMsg.getText().toString().trim());
            object.put("type", "message");
            object.put("title", "");
            object.put("conversation_id", conversation_id);
            object.put("primary_chat_id", "");
            JSONArray jsonArray = new JSONArray();
            for (int x = 0; x < attachmentModelArrayList.size(); x++) {
                JSONObject attachmentObject = new JSONObject();
                attachmentObject.put("name", attachmentModelArrayList.get(x).getFileName());
                attachmentObject.put("type", attachmentModelArrayList.get(x).getFileType());
                attachmentObject.put("url", attachmentModelArrayList.get(x).getFileUrl());
                jsonArray.put(attachmentObject);
            }
            object.put("attachments_array", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The progress dialog is closed once the payload is built, before the emit.
        hideProgress();
        Utility.showToast(mContext, "file added to json");
        ActivityChatList.socket.emit("sendMessage", object, new Ack() {
            @Override
            public void call(final Object... args) {
                // args[1] is read as the server's reply holding chat_id, as in sendMsg.
                final JSONObject data = (JSONObject) args[1];
                System.out.println(data.toString());
                int chatId = data.optInt("chat_id");

                // The fragment may be detached by the time the acknowledgement arrives; then the
                // reply is dropped without touching the list.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utility.showToast(mContext, "file acknowledged");
                            if (data != null) {
                                // Unlike text messages, file messages enter msgList only after the
                                // server acknowledges them, with the reply's chat id and one
                                // AttachmentsArray per upload.
                                MessageArray messageArray = new MessageArray();
                                messageArray.setChatId(chatId);
                                messageArray.setText(etMsg.getText().toString().trim());
                                messageArray.setClientUserClientUserId(client_user_id);
                                messageArray.setType("message");
                                List<AttachmentsArray> attachmentsArrayList = new ArrayList<>();
                                for (int x = 0; x < attachmentModelArrayList.size(); x++) {
                                    AttachmentsArray attachmentsArray = new AttachmentsArray();
                                    attachmentsArray.setFileUrl(attachmentModelArrayList.get(x).getFileUrl());
                                    attachmentsArray.setFileType(attachmentModelArrayList.get(x).getFileType());
                                    attachmentsArray.setFileName(attachmentModelArrayList.get(x).getFileName());
                                    attachmentsArrayList.add(attachmentsArray);
                                }
                                messageArray.setAttachmentsArray(attachmentsArrayList);
                                msgList.add(0, messageArray);
                                adapter.notifyDataSetChanged();
                                rvChat.smoothScrollToPosition(0);
                                // Clearing the field fires afterTextChanged, so the icons are
                                // reset after it.
                                etMsg.setText("");
                                ivRecord.setVisibility(View.VISIBLE);
                                ivSend.setVisibility(View.GONE);
                            } else {
                                Utility.showToast(mContext, "Message can not be sent");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Keeps only the last path part of a provider display name: a/b/report.pdf gives report.pdf,
     * "." or ".." gives an empty string, and null stays null.
     */
    private static String baseNameOf(String displayName) {
        if (displayName == null) {
            return null;
        }
        String name = new File(displayName).getName();
        if (name.equals(".") || name.equals("..")) {
            return "";
        }
        return name;
    }

    /**
     * Copies the Uri's bytes into dest in 1024-byte chunks until read returns 0 or -1; any failure
     * is logged and rethrown, and both streams are closed in finally.
     */
    private void copyFileStream(File dest, Uri uri, Context context)
            throws IOException {

        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (is != null) is.close();
            if (os != null) os.close();
        }
    }

    /**
     * Closes any dialog still showing first, so only the newest one is on screen; nothing is shown
     * when the activity is gone or finishing.
     */
    public void showProgress() {
        hideProgress();
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog = new ProgressDialog(mContext);
            dialog.setMessage("Uploading...Do not go back.");
            dialog.setCancelable(false);
            dialog.show();
        }
    }


    /**
     * Does nothing when no dialog exists or it is already dismissed, so the several completion and
     * error paths can all call it.
     */
    public void hideProgress() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

}
