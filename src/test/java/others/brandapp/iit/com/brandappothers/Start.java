package others.brandapp.iit.com.brandappothers;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The host's part under Robolectric: starts the app as Android would (MyApplication, then the
 * manifest's launcher activity and every activity the app starts), runs the main looper and the
 * app's background work until they settle, and prints the texts of the screen and of any dialog,
 * with a PNG of the screen in target/start-N.png. -Dstart.taps="OK,Skip,..." taps, one after the
 * other, the view showing each text ("back" presses back). Not part of the test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private int step = 0;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settleAndShow();
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            System.out.println("=== tap: " + tap);
            if (tap.equals("back")) {
                screens.peek().get().onBackPressed();
            } else if (!tapText(tap)) {
                System.out.println("(nothing shows \"" + tap + "\")");
            }
            settleAndShow();
        }
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        if (!screens.isEmpty()) screens.peek().pause().stop();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * Bounded: at most about 60 s; settled once nothing new happened for about 1 s.
     */
    private void settleAndShow() throws Exception {
        int quiet = 0;
        for (int round = 0; round < 1200 && quiet < 20; round++) {
            boolean busy = !shadowOf(getMainLooper()).isIdle();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                System.out.println("--- started " + started.getComponent().getShortClassName() + " " + started.getExtras());
                launch(started);
                busy = true;
            }
            busy |= closeFinished();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(50);
        }
        show();
    }

    private boolean closeFinished() {
        boolean topFinished = !screens.isEmpty() && screens.peek().get().isFinishing();
        if (topFinished) screens.peek().pause().stop();
        boolean any = screens.removeIf(screen -> screen.get().isFinishing() && screen.destroy() != null);
        if (topFinished && !screens.isEmpty()) screens.peek().restart().resume();
        return any;
    }

    private void show() throws Exception {
        if (screens.isEmpty()) {
            System.out.println("=== the app has closed");
            return;
        }
        Activity activity = screens.peek().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("=== screen " + ++step + ": " + activity.getClass().getSimpleName());
        printTexts(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("  --- dialog");
            View decor = dialog.getWindow().getDecorView();
            printTexts(decor, "    ");
            canvas.save();
            canvas.translate((root.getWidth() - decor.getWidth()) / 2f, (root.getHeight() - decor.getHeight()) / 2f);
            decor.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream("target/start-" + step + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /**
     * Taps the first shown view with that text, or its nearest clickable parent: dialogs first.
     */
    private boolean tapText(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && tapText(dialog.getWindow().getDecorView(), text)) return true;
        }
        return tapText(screens.peek().get().getWindow().getDecorView(), text);
    }

    private boolean tapText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
