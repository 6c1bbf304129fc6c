/*
 * Shows picked images in a horizontal list with a caption for each, lets the user crop any one of
 * them, and sends each image as a chat message with an attachment. onViewCreated starts an
 * asynchronous fetch of the S3 settings, builds the adapter with one blank caption per file, and
 * listens for socket reconnects. Tapping an image stores its index in pos and opens the cropper;
 * onActivityResult later copies the crop into app storage and swaps it into fileList at that
 * index. Send uploads each file with uploadToS3, whose completion calls sendMessage. sendMessage
 * passes the message to dataListener and emits it on the socket, and each server acknowledgement
 * raises count until the whole back stack is popped.
 */
package com.gardanex.ingenium.tca333.Chat.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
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
import com.gardanex.ingenium.tca333.Activity.Backend.RetroClient;
import com.gardanex.ingenium.tca333.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.tca333.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.tca333.Chat.adapter.PreviewImageAdapter;
import com.gardanex.ingenium.tca333.Fragment.BaseFragment;
import com.gardanex.ingenium.tca333.Helper.Socket1;
import com.gardanex.ingenium.tca333.Helper.Utility;
import com.gardanex.ingenium.tca333.Model.local.AttachmentModel;
import com.gardanex.ingenium.tca333.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.tca333.Model.response.conversation.MessageArray;
import com.gardanex.ingenium.tca333.R;
import com.gardanex.ingenium.tca333.interfaces.PreviewImg;
import com.gardanex.ingenium.tca333.interfaces.SendDataToFragmentListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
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
 * Implements PreviewImg so the adapter can report image taps, close and send back to this
 * fragment; the three view fields are filled by ButterKnife in onCreateView.
 */
public class FragmentPreviewImage extends BaseFragment implements PreviewImg {
    @BindView(R.id.rvImage)
    RecyclerView rvImage;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;

    @BindView(R.id.ivBack)
    ImageButton ivBack;

    /**
     * Index-aligned with messageList and fileNameList; a crop replaces an entry in place, and its
     * size is the number of acknowledgements needed before the screen closes.
     */
    private ArrayList<File> fileList;
    /**
     * clientId and conversation_id come from the constructor, while client_user_id is read from
     * preferences in onViewCreated.
     */
    private String clientId, client_user_id, conversation_id;
    private Context mContext;
    /**
     * Counts sendMessage acknowledgements handled on the UI thread; compared with fileList.size()
     * to decide when to leave.
     */
    private int count = 0;
    /**
     * Receives each outgoing message as a MessageArray before the socket emit, and may be null.
     */
    private SendDataToFragmentListener dataListener;

    public FragmentPreviewImage() {
        // Required empty public constructor
    }

    /**
     * Only this constructor fills fileList, mContext, dataListener and the id fields, all of which
     * onViewCreated and the send path read; fileNameList supplies the original names, one per file
     * in fileList order.
     */
    public FragmentPreviewImage(ArrayList<File> fileList, String clientId, String conversation_id, Context mContext, SendDataToFragmentListener dataListener, ArrayList<String> fileNameList) {
        this.fileList = fileList;
        this.clientId = clientId;
        this.conversation_id = conversation_id;
        this.mContext = mContext;
        this.dataListener = dataListener;
        this.fileNameList = fileNameList;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private PreviewImageAdapter previewImageAdapter;
    /**
     * messageList starts with one blank caption per file; fileNameList holds the names sent as
     * each attachment's name.
     */
    private ArrayList<String> messageList, fileNameList;
    /**
     * Raw map from the credentials call; uploadToS3 reads bucket_name, key, secret, region and
     * three numeric settings from it, each as a String.
     */
    private Map awsCredentialsWithBucketConfig;
    private ProgressDialog dialog;
    /**
     * Index of the image being cropped, set by onImageItemClick and read when the crop result
     * arrives.
     */
    private int pos;
    /**
     * Kept in a field so onDestroyView can remove exactly this listener instance.
     */
    private Emitter.Listener connectedListener;

    /**
     * Only puts the two strings into the arguments bundle; the list, context and listener fields
     * are set only by the six-argument constructor.
     */
    public static FragmentPreviewImage newInstance(String param1, String param2) {
        FragmentPreviewImage fragment = new FragmentPreviewImage();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_preview_image, container, false);
        // Fills the @BindView fields and wires ivBack to onClick through the generated binding
        // class.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageList = new ArrayList<>();
        // Returns at once; the map is filled later on the callback, so a send before the reply
        // finds it null.
        getAwsCredentials();
        SharedPreferences sharedpreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // If the key is missing, the literal "client_user_id" is used as the id.
        client_user_id = sharedpreferences.getString("client_user_id", "client_user_id");

        // One empty caption per file keeps caption positions equal to file positions, e.g. three
        // files give ["", "", ""].
        for (int i = 0; i < fileList.size(); i++) {
            messageList.add("");
        }

        rvImage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        previewImageAdapter = new PreviewImageAdapter(mContext, fileList, messageList);
        rvImage.setAdapter(previewImageAdapter);
        // Routes adapter events to onImageItemClick, onImageItemClickClose and
        // onImageItemClickSend.
        previewImageAdapter.setClickListener(this);

        // This runs on every "socket-connected" event to announce the user again and rejoin the
        // conversation. A listener is added each time the view is created and removed with it.
        ActivityChatList.socket.on("socket-connected", connectedListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e("---->", args.toString());
                JSONObject obj = (JSONObject) args[0];
                // user-connected is emitted before join, so the server learns the user before the
                // conversation is joined.
                connectSocket();
                joinChat();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, each recreated view would leave another listener calling connectSocket and
        // joinChat on the shared static socket.
        ActivityChatList.socket.off("socket-connected", connectedListener);
    }

    @OnClick({R.id.ivBack})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            // With an empty back stack the host activity is closed; otherwise a null name with
            // POP_BACK_STACK_INCLUSIVE pops every entry.
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                getActivity().finish();
            } else {
                getActivity().getSupportFragmentManager().
                        popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /**
     * Each upload calls this. The dialog already showing is closed first, so only one is up and
     * hideProgress closes it.
     */
    public void showProgress() {
        hideProgress();
        // A dialog is not shown when there is no activity or it is finishing, so dialog may keep
        // pointing at an older, dismissed one.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog = new ProgressDialog(mContext);
            dialog.setMessage("Uploading...Do not go back.");
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void hideProgress() {
        // Dismissing only a showing dialog makes repeated calls harmless, e.g. from both onError
        // and the exception handler.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The call is asynchronous, and the map stays null until a successful response arrives.
     * uploadToS3 reads the map, so sending before then throws. That exception is caught by
     * onImageItemClickSend. On failure the map stays null and the error toast is shown.
     */
    private void getAwsCredentials() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            Call<SignUpResponse> call = new RetroClient().getApiService(mContext).getAwsCredentialsWithBucketConfiguration();
            call.enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    // A body is used only when the HTTP status is successful and its result is
                    // present; either failure shows the same toast.
                    if (response.body() != null && response.isSuccessful()) {
                        if (response.body().getResult() != null) {
                            awsCredentialsWithBucketConfig = response.body().getResult();
                        } else {
                            Utility.showToast(mContext, "Error in fetching AWS credentials.");
                        }
                    } else {
                        Utility.showToast(mContext, "Error in fetching AWS credentials.");
                    }
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    Utility.showToast(mContext, "Error in fetching AWS credentials.");
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    public void uploadToS3(File fileObject, String type, String extension, String message, String fileNameOriginal) {

        // Called once per file, so with several files each new dialog replaces the previous one
        // and only the last is tracked.
        showProgress();

        AWSMobileClient.getInstance().initialize(mContext).execute();

        AmazonS3Client amazonS3Client;
        // Second-resolution timestamp appended to the object name.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // The name is cut at the first dot and spaces are removed, e.g. "my pic.v2.jpg" gives
        // "mypic", then clientId, client_user_id, the timestamp and the extension (which starts
        // with a dot) are appended. A name with no characters other than dots makes nextToken
        // throw NoSuchElementException, and onImageItemClickSend catches it.
        StringTokenizer extractFileNameTokenizer = new StringTokenizer(fileObject.getName(), ".");
        String FileName = extractFileNameTokenizer.nextToken();
        FileName = FileName.replace(" ", "");

        FileName += clientId + client_user_id + date + extension;

        // Each value is cast to String; a non-String value throws ClassCastException before any
        // upload starts.
        String bucket_name = (String) awsCredentialsWithBucketConfig.get("bucket_name");
        String key = (String) awsCredentialsWithBucketConfig.get("key");
        String secret = (String) awsCredentialsWithBucketConfig.get("secret");
        String region = (String) awsCredentialsWithBucketConfig.get("region");
        // A missing numeric setting throws NullPointerException from requireNonNull, and a
        // non-numeric one throws NumberFormatException.
        int max_error_retry = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("max_error_retry")));
        int connection_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("connection_timeout")));
        int socket_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("socket_timeout")));
        TransferUtility transferUtility;


        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(max_error_retry);
        clientConfiguration.setConnectionTimeout(connection_timeout);
        clientConfiguration.setSocketTimeout(socket_timeout);

        BasicAWSCredentials credentials = new BasicAWSCredentials(key, secret);
        amazonS3Client = new AmazonS3Client(credentials, clientConfiguration);
        // Regions.fromName throws IllegalArgumentException for a region name it does not know.
        amazonS3Client.setRegion(Region.getRegion(Regions.fromName(region)));

        TransferUtilityOptions options = new TransferUtilityOptions();
        // One transfer thread with a 30-second (30 * 1000 ms) service check interval.
        options.setTransferThreadPoolSize(1);
        options.setTransferServiceCheckTimeInterval(30 * 1000L);

        transferUtility =
                TransferUtility.builder()
                        .context(mContext)
                        .s3Client(amazonS3Client)
                        .transferUtilityOptions(options)
                        .defaultBucket(bucket_name)
                        .build();

        final TransferObserver uploadObserver =
                transferUtility.upload(getProductionOrDevelopment() + "/" + FileName, fileObject);

        uploadObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED leads to a message; states other than COMPLETED leave the dialog
                // up unless onError runs.
                if (TransferState.COMPLETED == state) {
                    // Builds the public URL from the bucket and the key the observer reports.
                    String url = amazonS3Client.getResourceUrl(bucket_name, uploadObserver.getKey());
                    AttachmentModel attachmentModel = new AttachmentModel();
                    attachmentModel.setFileName(fileNameOriginal);
                    attachmentModel.setFileType(type);
                    attachmentModel.setFileUrl(url);
                    ArrayList<AttachmentModel> attachmentModelArrayList = new ArrayList<>();
                    attachmentModelArrayList.add(attachmentModel);
                    // Each image becomes its own message with a single attachment and its own
                    // caption.
                    sendMessage(attachmentModelArrayList, message);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception ex) {
                // On error no message is sent and count is not raised, so the screen stays open.
                hideProgress();
            }
        });

        // Checks the state once right after the upload starts; later completion is handled by the
        // listener.
        if (TransferState.COMPLETED == uploadObserver.getState()) {
            hideProgress();
        }
    }

    private void connectSocket() {
        try {
            // Refreshes the shared flag from the live socket, which onImageItemClickSend reads.
            ActivityChatList.isSocketConnected = ActivityChatList.socket.connected();
            if (!ActivityChatList.isSocketConnected) {
                // When disconnected, the shared static socket is replaced with the instance from
                // Socket1.getInstance before connecting.
                ActivityChatList.socket = Socket1.getInstance();
                ActivityChatList.socket.connect();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // replace removes every ".0", e.g. "42.0" becomes "42", because the id may be
                // stored as a decimal string.
                jsonObject.put("client_user_id", client_user_id.replace(".0", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ActivityChatList.socket.emit("user-connected", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void joinChat() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_user_id", client_user_id.replace(".0", ""));
            jsonObject.put("conversation_id", conversation_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Joins the room for conversation_id using the same stripped user id.
        ActivityChatList.socket.emit("join", jsonObject);
    }

    private void sendMessage(ArrayList<AttachmentModel> attachmentModelArrayList, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            // sender_id uses client_user_id as stored, without the ".0" stripping done for
            // user-connected and join.
            jsonObject.put("sender_id", client_user_id);
            jsonObject.put("text", message);
            jsonObject.put("type", "message");
            jsonObject.put("title", "");
            jsonObject.put("conversation_id", conversation_id);
            // title and primary_chat_id are sent as empty strings.
            jsonObject.put("primary_chat_id", "");
            JSONArray attachmentArray = new JSONArray();
            for (int i = 0; i < attachmentModelArrayList.size(); i++) {
                JSONObject attachmentJsonObject = new JSONObject();
                attachmentJsonObject.put("name", attachmentModelArrayList.get(i).getFileName());
                attachmentJsonObject.put("type", attachmentModelArrayList.get(i).getFileType());
                attachmentJsonObject.put("url", attachmentModelArrayList.get(i).getFileUrl());
                attachmentArray.put(attachmentJsonObject);
            }
            jsonObject.put("attachments_array", attachmentArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Local copy of the outgoing message in the model the listener expects, built from the
        // same attachment list as the JSON.
        MessageArray messageArray = new MessageArray();
        messageArray.setText(message);
        messageArray.setClientUserClientUserId(client_user_id);
        messageArray.setType("message");
        List<AttachmentsArray> attachments = new ArrayList<>();
        for (int i = 0; i < attachmentModelArrayList.size(); i++) {
            AttachmentsArray attachmentsArray = new AttachmentsArray();
            attachmentsArray.setFileUrl(attachmentModelArrayList.get(i).getFileUrl());
            attachmentsArray.setFileType(attachmentModelArrayList.get(i).getFileType());
            attachmentsArray.setFileName(attachmentModelArrayList.get(i).getFileName());
            attachments.add(attachmentsArray);
        }
        messageArray.setAttachmentsArray(attachments);

        // The dialog is closed before the emit, so it does not wait for the server
        // acknowledgement.
        hideProgress();
        if (dataListener != null) {
            dataListener.onDataSend(messageArray);
        }

        ActivityChatList.socket.emit("sendMessage", jsonObject, new Ack() {
            @Override
            public void call(Object... args) {
                // Reads the second acknowledgement argument as a JSONObject; an ack with fewer
                // than two arguments throws here.
                JSONObject obj = (JSONObject) args[1];
                System.out.println(obj.toString());
                int chatId = obj.optInt("chat_id");
                if (getActivity() != null) {
                    // The ack runs on the socket thread, and fragment transactions must run on the
                    // main thread. Running on the UI thread also keeps the count updates in
                    // sequence.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            count++;
                            // leave the preview once every selected file has been sent
                            if (count == fileList.size())
                                getActivity().getSupportFragmentManager().
                                        popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onImageItemClick(int pos, File file) {
        this.pos = pos;
        // The FileProvider authority is the package name, so the manifest provider must declare
        // that same authority; the cropper starts from the activity.
        CropImage.activity(FileProvider.getUriForFile(mContext, mContext.getPackageName(), file))
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setAutoZoomEnabled(true)
                .start(getActivity());
    }

    @Override
    public void onImageItemClickClose() {
        // Close is handled as a back press on the host activity.
        getActivity().onBackPressed();
    }

    @Override
    public void onImageItemClickSend(ArrayList<String> messageList) {
        // Each file is uploaded separately; an exception for one file is caught and the loop
        // continues with the next.
        for (int i = 0; i < fileList.size(); i++) {
            String fileExtension = null;
            // Takes everything from the last dot, e.g. "/a.b/photo.png" gives ".png"; a path with
            // no dot makes substring(-1) throw, and this line is outside the try blocks.
            fileExtension = fileList.get(i).getAbsolutePath().substring(fileList.get(i).getAbsolutePath().lastIndexOf("."));
            if (Utility.isNetworkConnectedSimple(mContext)) {
                // When the flag says disconnected, the socket is reconnected and the chat rejoined
                // before uploading.
                if (ActivityChatList.isSocketConnected) {
                    try {
                        // Uses the captions passed in by the adapter, not the field, indexed the
                        // same as fileList.
                        uploadToS3(fileList.get(i), "image", fileExtension, messageList.get(i), fileNameList.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgress();
                        Toast.makeText(mContext, "Error in uploading", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    connectSocket();
                    joinChat();
                    try {
                        uploadToS3(fileList.get(i), "image", fileExtension, messageList.get(i), fileNameList.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgress();
                        Toast.makeText(mContext, "Error in uploading", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203: crop activity request code
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // The cropped image's URI; the crop output is copied into external app storage
                // below.
                Uri selectedFileUri = result.getUri();
                String fileName = "";
                // no MIME type known: take the file name from the URI path
                if (mContext.getContentResolver().getType(selectedFileUri) == null) {
                    // The last path segment is used as the name, or an empty name if the URI has
                    // no path.
                    String uriPath = selectedFileUri.getPath();
                    if (uriPath == null)
                        fileName = "";
                    else {
                        File filepath = new File(uriPath);
                        fileName = filepath.getName();
                    }
                } else {
                    // The name comes from querying the cropped result.getUri() that is copied below.
                    Cursor returnCursor =
                            mContext.getContentResolver().query(selectedFileUri, null, null, null, null);
                    // Reads the display name from the first row.
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    returnCursor.moveToFirst();
                    fileName = returnCursor.getString(nameIndex);
                    String size = Long.toString(returnCursor.getLong(sizeIndex));
                    returnCursor.close();
                }
                File filesDir = mContext.getExternalFilesDir(null);
                String filesDirPath = mContext.getExternalFilesDir(null).toString();

                try {
                    // The destination is the file name inside the external files directory; names
                    // that resolve outside it, e.g. "../x.jpg", are rejected before copying.
                    File dest = new File(filesDirPath + "/" + fileName);
                    if (!isInsideDirectory(filesDir, dest)) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    copyFileStream(dest, selectedFileUri, mContext);
                    String path = filesDirPath + "/" + fileName;
                    File file = new File(path);
                    String fileType = path.substring(path.lastIndexOf("."));

                    // Remove then add at pos swaps the image in place, so the caption at that
                    // index stays with the cropped image.
                    fileList.remove(pos);
                    fileList.add(pos, file);
                    previewImageAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any failure, including a rejected name, is printed and fileList keeps its
                    // previous entry.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. The separator is
     * appended so that, for base "/files", a sibling such as "/files2/x" is rejected; the base
     * directory itself is also rejected.
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath + File.separator);
    }

    /**
     * Copies in 1 KB chunks. An error during the copy is printed and thrown on, so the caller
     * keeps its list as it was.
     */
    private void copyFileStream(File dest, Uri uri, Context context) throws IOException {

        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, so the loop writes only the bytes actually
            // read.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally, even when the copy fails partway.
            if (is != null) is.close();
            if (os != null) os.close();
        }
    }
}
