// Starts the app in its host (Robolectric) against the stand-ins and prints what the screen shows.
package stubs.server;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardanex.ingenium.tca333.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.tca333.Chat.activity.ActivityChatList;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Run with: mvn -B test -Dtest=Start [-Dfrom=skip|view|login] [-Duser=21|22|23|24] [-Dscreen=chat]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        StandIns.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        String user = System.getProperty("user", "");
        if (!user.isEmpty()) {
            StandIns.signIn(RuntimeEnvironment.getApplication(), Integer.parseInt(user));
        }
        Activity activity = "chat".equals(System.getProperty("screen"))
                ? Robolectric.buildActivity(ActivityChatList.class).setup().get()
                : Robolectric.buildActivity(ActivityIntroduction.class,
                new Intent().putExtra("fromWhere", System.getProperty("from", user.isEmpty() ? "skip" : "login"))).setup().get();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("==== " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
