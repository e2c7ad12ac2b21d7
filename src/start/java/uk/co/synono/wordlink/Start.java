package uk.co.synono.wordlink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;

import com.android.vending.billing.StandInBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts Word Link with Robolectric as its host, the way Android's launcher does: it resolves the
 * LAUNCHER activity from the manifest, starts it, lets time pass, and follows each activity the app
 * starts until the main menu shows, writing a PNG of each screen to target/. Run it with
 * {@code mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** The bind intent of Google Play's billing service, which the stand-in answers here. */
    public static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";

    /**
     * Registers the billing stand-in with the three products Play asks for, as the Play Store
     * app would serve them.
     */
    public static StandInBillingService registerBilling(Application application, StandInBillingService billing) {
        billing.addProduct("1_hint_tokens_100", "100 Hint Coins", "£0.79");
        billing.addProduct("2_hint_tokens_500", "500 Hint Coins", "£2.99");
        billing.addProduct("3_hint_tokens_1000", "1000 Hint Coins", "£4.99");
        Intent bind = new Intent(BILLING_BIND).setPackage("com.android.vending");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
        return billing;
    }

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        registerBilling(application, new StandInBillingService());
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        int screen = 0;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            File png = screenshot(activity, ++screen);
            System.out.println("Started " + type.getName() + ": " + png.getPath());
            if (type == MainMenu.class) {
                break;
            }
            intent = waitForNextActivity(application, 3000);
            // The activity that started another is paused and stopped, as Android does.
            controller.pause().stop();
        }
    }

    /**
     * Lets the app's timers run, for up to the given time, until it starts another activity.
     */
    private static Intent waitForNextActivity(Application application, long millis) throws InterruptedException {
        for (long waited = 0; waited <= millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Writes the pixels of an activity's window to target/screen-N-Name.png.
     */
    static File screenshot(Activity activity, int number) throws Exception {
        android.view.View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(activity.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        File png = new File(System.getProperty("user.dir"), "target/screen-" + number + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
