package com.gardanex.ingenium.tca333.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.gardanex.ingenium.tca333.Model.local.QuestionModel;
import com.gardanex.ingenium.tca333.View.ActivityLoginByNumber2;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utility {

    public static boolean isNetworkConnectedSimple(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Forgets the signed-in user and opens the login screen as a fresh task. sessionExpired tells
     * the user why.
     */
    public static void logout(Context context, boolean sessionExpired) {
        if (sessionExpired) {
            showToast(context, "Session expired, please login again");
        }
        context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit().clear().apply();
        Intent intent = new Intent(context, ActivityLoginByNumber2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The test report still waiting to be sent, or null when none was stored.
     */
    public static QuestionModel getQuestionFromGson(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        return new Gson().fromJson(sharedPreferences.getString("question_model", null), QuestionModel.class);
    }

    /**
     * Stores the pending test report.
     */
    public static void addQuestionToGson(Context context, QuestionModel questionModel) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit();
        editor.putString("question_model", new Gson().toJson(questionModel));
        editor.apply();
    }

    /**
     * Formats a millisecond timestamp in the client's timezone saved by the home screen, or in
     * the device's one before that is known.
     */
    public static String getDateCurrentTimeZone(Context context, long timestamp) {
        String timezone = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("timezone", null);
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
        sdf.setTimeZone(timezone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timezone));
        return sdf.format(new Date(timestamp));
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * A file path for a picked Uri. Content is copied into the cache dir under its display name,
     * so the path names a real file. Null when nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String fileName = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                fileName = cursor.getString(0);
            }
            cursor.close();
        }
        if (fileName == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), new File(fileName).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }
}
