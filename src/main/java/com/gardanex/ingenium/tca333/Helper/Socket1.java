package com.gardanex.ingenium.tca333.Helper;

import android.content.Context;

import com.gardanex.ingenium.tca333.R;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

/**
 * The one chat socket of the app. It is not connected here: callers connect() it, and connect()
 * it again after close().
 */
public class Socket1 {
    private static String socketUrl;
    private static Socket socket;

    /**
     * Reads the server address from the settings. BaseActivity.onCreate calls this.
     */
    public static void init(Context context) {
        socketUrl = context.getString(R.string.socket_url);
    }

    public static Socket getInstance() {
        if (socket == null) {
            try {
                socket = IO.socket(socketUrl);
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }
        return socket;
    }
}
