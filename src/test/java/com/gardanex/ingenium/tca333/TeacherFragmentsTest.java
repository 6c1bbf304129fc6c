package com.gardanex.ingenium.tca333;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gardanex.ingenium.tca333.Fragment.Teacher.FragmentMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class TeacherFragmentsTest extends StandInTest {

    static View host(Fragment f) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return f.getView();
    }

    static void drag(View root, View image, float dx, float dy) {
        float x = image.getX() + 50, y = image.getY() + 20;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            System.out.println("  move " + image.getX() + "," + image.getY());
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        System.out.println("UP " + image.getX() + "," + image.getY());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void dragSnaps() {
        View root = host(new FragmentMain());
        View image = root.findViewById(R.id.image);
        System.out.println("start " + image.getX() + "," + image.getY() + " h=" + image.getHeight() + " w=" + image.getWidth() + " root " + root.getWidth() + "x" + root.getHeight());
        drag(root, image, -300, -173);
        drag(root, image, 300, 173);
        drag(root, image, 300, -173);
        drag(root, image, -300, 173);
        drag(root, image, 0, 344);
        drag(root, image, 0, -344);
        drag(root, image, -100, -60);
    }
}
