// Device stand-in: plays the Android device on the Robolectric host, for the start and the tests.
package stub.device;

import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import nl.valsalin.strandapp.denhaag.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does and does what a user does: tap, back, wait, move, push, boot.
 * It runs the services that the app starts, which Robolectric only records; Robolectric itself
 * hands broadcasts to the receivers of the manifest.
 */
public class Device {

    private final Application application;
    private ActivityController<MainActivity> controller;

    public Device() {
        application = RuntimeEnvironment.getApplication();
    }

    /** Grants the manifest's permissions, as installing does, and launches MainActivity. */
    public Device launch() throws Exception {
        PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            // Every requested permission is granted here before launch, dangerous ones included;
            // on Android 6 and later a device grants those only when the user accepts them at run
            // time.
            shadowOf(application).grantPermissions(info.requestedPermissions);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return this;
    }

    public MainActivity activity() {
        return controller.get();
    }

    /** The launched activity's lifecycle, to send the app to the background and back. */
    public ActivityController<MainActivity> controller() {
        return controller;
    }

    /**
     * Lets the main looper, background calls and started services run until quiet,
     * including what the main looper has due within the next second (map loading, animations).
     */
    public void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        int quietRounds = 0;
        long end = System.currentTimeMillis() + 20000;
        long clockEnd = SystemClock.uptimeMillis() + 1000;
        while (quietRounds < 4 && System.currentTimeMillis() < end) {
            boolean busy = !main.isIdle();
            main.idle();
            long next = main.getNextScheduledTaskTime().toMillis();
            if (next > 0 && next <= clockEnd) {
                main.idleFor(Duration.ofMillis(next - SystemClock.uptimeMillis()));
                busy = true;
            }
            busy |= runStartedServices();
            quietRounds = busy ? 0 : quietRounds + 1;
            Thread.sleep(busy ? 10 : 50);
        }
    }

    /** Lets the given time pass on the device's clock. */
    public void waitSeconds(double seconds) throws InterruptedException {
        long steps = Math.max(1, Math.round(seconds * 10));
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000 / steps)));
            runStartedServices();
        }
        settle();
    }

    private boolean runStartedServices() {
        boolean ran = false;
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            ran = true;
            try {
                Class<?> serviceClass = Class.forName(intent.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(serviceClass)) {
                    // An IntentService runs here on the calling thread and is destroyed right
                    // after its one intent, whereas Android runs the work on a worker thread.
                    Robolectric.buildIntentService(serviceClass.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
                } else {
                    // Every start builds a new service instance with start id 1 and flags 0,
                    // whereas Android keeps one running instance and raises the start id with each
                    // start.
                    Robolectric.buildService(serviceClass.asSubclass(Service.class), intent).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("No service " + intent.getComponent(), e);
            }
        }
        return ran;
    }

    /** Taps the first shown view whose text or description is the given text. */
    public void tap(String text) throws InterruptedException {
        View view = find(text);
        if (view == null) {
            throw new IllegalArgumentException("Nothing on the screen shows '" + text + "'");
        }
        view.performClick();
        settle();
    }

    public View find(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View found = find(dialog.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
        }
        return find(activity().getWindow().getDecorView(), text);
    }

    private View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        if (text.equals(label(view))) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        return null;
    }

    private static String label(View view) {
        if (view instanceof WebView) {
            return "page " + shadowOf((WebView) view).getLastLoadedUrl();
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        return view.getContentDescription() != null ? view.getContentDescription().toString() : null;
    }

    public void back() throws InterruptedException {
        activity().onBackPressed();
        settle();
    }

    /** Puts the device at the given place: its location providers report it. */
    public void moveTo(double latitude, double longitude) throws InterruptedException {
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).setProviderEnabled(provider, true);
            shadowOf(locationManager).simulateLocation(location);
        }
        settle();
    }

    /** A push message arrives: the push host starts the app's listener service with it. */
    public void push(String message) throws InterruptedException {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.setPackage(application.getPackageName());
        intent.putExtra("from", "push");
        intent.putExtra("message", message);
        for (android.content.pm.ResolveInfo info : application.getPackageManager().queryIntentServices(intent, 0)) {
            intent.setComponent(new ComponentName(application, info.serviceInfo.name));
            application.startService(intent);
        }
        settle();
    }

    public void boot() throws InterruptedException {
        // The app's own context sends this broadcast here; on a device it is a protected broadcast
        // that only the system may send.
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
    }

    /** The text of each shown view, top to bottom, overlays, dialogs and notifications included. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        if (activity().isFinishing()) {
            out.append("(the app is closed)\n");
        } else {
            write(activity().getWindow().getDecorView(), out);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("-- dialog --\n");
            write(dialog.getWindow().getDecorView(), out);
        }
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            out.append("-- notification: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(": ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        Intent started = shadowOf(application).peekNextStartedActivity();
        if (started != null) {
            out.append("-- started: ").append(started.getAction()).append(' ').append(started.getData()).append('\n');
        }
        return out.toString();
    }

    private void write(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String label = label(view);
        if (label != null) {
            out.append(view instanceof TextView ? "" : "[").append(label.trim()).append(view instanceof TextView ? "" : "]").append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                write(group.getChildAt(i), out);
            }
        }
    }
}
