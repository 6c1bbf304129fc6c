package com.gardanex.ingenium.tca333;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.tca333.Activity.Introduction.ActivityIntroduction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class HomeProbeTest extends StandInTest {
    @Test
    public void probe() throws Exception {
        signIn(21);
        ActivityIntroduction home = Robolectric.buildActivity(ActivityIntroduction.class,
                new Intent().putExtra("fromWhere", "login")).setup().get();
        LinearLayout main = home.findViewById(R.id.ll_main);
        idleUntil(() -> home.findViewById(R.id.ll_powered_by_ingenium).getVisibility() == View.VISIBLE);
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        ImageView iv = home.findViewById(R.id.iv_profile);
        System.out.println("PROBE profile drawable " + iv.getDrawable() + " " + iv.getDrawable().getIntrinsicWidth());
        System.out.println("PROBE greeting " + ((TextView) home.findViewById(R.id.tv_greetings_message)).getText());
        for (int i = 0; i < main.getChildCount(); i++) {
            View c = main.getChildAt(i);
            TextView t = c.findViewById(R.id.tv_feature_name);
            System.out.println("PROBE card " + i + " " + c.getClass().getSimpleName() + " " + (t == null ? null : t.getText()) + " vis=" + c.getVisibility() + " w=" + c.getWidth() + " h=" + c.getHeight());
        }
        RecyclerView posters = main.getChildAt(0).findViewById(R.id.rv);
        LinearLayoutManager lm = (LinearLayoutManager) posters.getLayoutManager();
        System.out.println("PROBE posters children " + posters.getChildCount() + " first " + lm.findFirstVisibleItemPosition() + " last " + lm.findLastVisibleItemPosition());
        ImageView p0 = posters.getChildAt(0).findViewById(R.id.ivPoster);
        System.out.println("PROBE poster drawable " + p0.getDrawable());
        ShadowLooper.idleMainLooper(5100, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (int k = 0; k < 20; k++) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        System.out.println("PROBE posters after first " + lm.findFirstVisibleItemPosition() + " last " + lm.findLastVisibleItemPosition());
        RecyclerView rvc = main.getChildAt(1).findViewById(R.id.rvCourseList);
        System.out.println("PROBE courses vis " + rvc.getVisibility() + " count " + (rvc.getAdapter() == null ? -1 : rvc.getAdapter().getItemCount()) + " children " + rvc.getChildCount());
        rvc.scrollToPosition(3);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("PROBE vh3 " + rvc.findViewHolderForAdapterPosition(3));
        LinearLayout notices = main.findViewById(R.id.ll_notices);
        for (int i = 0; i < notices.getChildCount(); i++) {
            View n = notices.getChildAt(i);
            System.out.println("PROBE notice " + ((TextView) n.findViewById(R.id.tv_notice_title)).getText() + " | " + ((TextView) n.findViewById(R.id.tv_date)).getText() + " | " + ((ImageView) n.findViewById(R.id.profile_image)).getDrawable());
        }
        LinearLayout videos = main.findViewById(R.id.ll_videos);
        for (int i = 0; i < videos.getChildCount(); i++) {
            View n = videos.getChildAt(i);
            System.out.println("PROBE video " + ((TextView) n.findViewById(R.id.tv_video_title)).getText() + " | " + ((ImageView) n.findViewById(R.id.video_thumbnail_image_view)).getDrawable());
        }
        home.onActivityResult(56, 0, null);
        shadowOf(getMainLooper()).idle();
        System.out.println("PROBE after update check " + shadowOf(home).getNextStartedActivity());
    }
}
