// Starts the stand-ins for the app's servers (backend with YouTube, chat socket, S3) at the addresses of the app's settings.
package stubs.server;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class StandIns {

    /** The S3 stand-in's own port; the app reaches it through the region the backend hands out. */
    static final int S3_PORT = 3903;

    private static Store store;

    private StandIns() {
    }

    /**
     * Starts them once per process and returns the store behind them.
     */
    public static synchronized Store start() throws Exception {
        if (store != null) {
            return store;
        }
        String settings = new String(Files.readAllBytes(Paths.get("src/main/res/values/settings.xml")), StandardCharsets.UTF_8);
        Path s3data = Files.createTempDirectory("s3data");
        Path s3seed = Paths.get("stubs/server/s3");
        // the objects the seed's attachment URLs name
        try (Stream<Path> objects = Files.walk(s3seed)) {
            for (Path object : (Iterable<Path>) objects.filter(Files::isRegularFile)::iterator) {
                Path to = s3data.resolve(s3seed.relativize(object).toString());
                Files.createDirectories(to.getParent());
                Files.copy(object, to);
            }
        }
        S3Server s3 = new S3Server(s3data, S3_PORT);
        s3.start();
        System.setProperty("javax.net.ssl.trustStore", s3.trustStore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", s3.trustStorePassword());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", s3.regionsFile().toString());
        Store seeded = new Store(Paths.get("stubs/server/seed.json"));
        new Backend(seeded, URI.create(setting(settings, "api_base_url")).getPort()).start();
        new ChatServer(seeded, URI.create(setting(settings, "socket_url")).getPort()).start();
        store = seeded;
        return store;
    }

    private static String setting(String settings, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\"[^>]*>([^<]*)<").matcher(settings);
        if (!m.find()) {
            throw new IllegalStateException("No setting " + name);
        }
        return m.group(1).trim();
    }

    /**
     * Leaves "Mydata" as the login (not part of this code) does for the seed user with this client_user_id.
     */
    public static void signIn(Context context, int clientUserId) {
        Map<String, Object> user = store.user(String.valueOf(clientUserId));
        SharedPreferences.Editor editor = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> e : user.entrySet()) {
            Object v = e.getValue();
            editor.putString(e.getKey(), v instanceof Number ? ((Number) v).doubleValue() + "" : String.valueOf(v));
        }
        editor.putString("profile_image", String.valueOf(user.get("display_picture")));
        editor.putString("client_client_id", context.getString(context.getResources()
                .getIdentifier("client_id", "string", context.getPackageName())));
        editor.putString("user_user_id", ((Number) user.get("user_id")).doubleValue() + "");
        editor.commit();
    }
}
