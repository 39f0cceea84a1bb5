/*
 * Hosts the app's single screen and routes every fragment change through EventBus. Buttons, back
 * presses and other components post open and close request events, and the onEventMainThread
 * handlers turn them into fragment transactions on a back stack whose entries are named after
 * fragment classes. That naming lets verifyNotOnBackStack refuse duplicates and lets
 * onBackStackChanged tell AlertService when no notification is showing. The activity is registered
 * with the bus from onStart to onStop, and from onResume to onPause it polls AlertService every 30
 * seconds and keeps a static foreground flag.
 */
package nl.valsalin.strandapp.denhaag;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import de.greenrobot.event.EventBus;

import nl.valsalin.strandapp.denhaag.controller.SharedPreferencesManager;
import nl.valsalin.strandapp.denhaag.event.ChangeColorEvent;
import nl.valsalin.strandapp.denhaag.event.RequestCloseFragmentEvent;
import nl.valsalin.strandapp.denhaag.event.RequestOpenFragmentEvent;
import nl.valsalin.strandapp.denhaag.model.enums.FragmentDisplayType;
import nl.valsalin.strandapp.denhaag.service.AlertService;
import nl.valsalin.strandapp.denhaag.service.RegionService;
import nl.valsalin.strandapp.denhaag.task.RegisterDeviceTokenAsyncTask;
import nl.valsalin.strandapp.denhaag.view.BaseFragment;
import nl.valsalin.strandapp.denhaag.view.FirstUseFragment;
import nl.valsalin.strandapp.denhaag.view.NotificationFragment;
import nl.valsalin.strandapp.denhaag.view.OverlayFragment;
import nl.valsalin.strandapp.denhaag.view.ViewFactory;

public class MainActivity extends FragmentActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * Public and static so other code can read it; volatile makes each write from onResume or
     * onPause visible to readers on other threads.
     */
    public static volatile boolean isInForeground = false;

    /**
     * Filled by ButterKnife.bind in onCreate and null before that; package-private because the
     * binder assigns them directly.
     */
    @Bind(R.id.info_button)
    TextView infoButton;

    @Bind(R.id.beach_button)
    TextView beachButton;

    @Bind(R.id.sos_button)
    ImageView sosButton;

    /**
     * A new handler is created on every resume, and onPause empties its queue to end that resume's
     * polling loop.
     */
    private Handler alertHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Checked before the theme and layout are set; an unrecoverable result calls finish() from
        // here.
        validateGooglePlayServices();
        // setTheme has to come before super.onCreate and setContentView for the theme to apply to
        // the inflated views.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Makes onBackStackChanged run after each transaction that adds or pops an entry.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // Posted after register, so this activity's own handler receives it; opened only on an
            // empty stack, so restarting with tabs already shown does not reopen the main tab.
            EventBus.getDefault().post(new RequestOpenFragmentEvent(R.layout.fragment_main));
        }

        // After 3 s the first-use popup is requested; the FIRST_USE branch marks it seen, so later
        // starts skip this block, and a second request while it is stacked is refused.
        if (SharedPreferencesManager.getInstance().firstUse()) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new RequestOpenFragmentEvent(R.layout.fragment_first_use, FragmentDisplayType.FIRST_USE));
                }
            }, 3000);
        }

        // Each start highlights the beach button.
        setActiveButton(beachButton);

        //synchronize all regions / stations.
        RegionService.getInstance(getApplicationContext()).syncRegions();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.isInForeground = true;
        validateGooglePlayServices();
        // Starts a new RegisterDeviceTokenAsyncTask on every resume.
        trySendDeviceToken();

        // Tries to open an alert every 30 s. onPause removes the pending tick, so one loop runs
        // per resume.
        alertHandler = new Handler();
        alertHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a tick runs after pause has cleared the flag, it neither opens an alert nor
                // reschedules, so the loop ends.
                if (MainActivity.isInForeground) {
                    AlertService.getInstance().tryOpenNotificationAlert();
                    alertHandler.postDelayed(this, 30000);
                }
            } }, 30000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainActivity.isInForeground = false;
        // A null token removes every pending callback and message on this handler.
        alertHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Success does nothing; a recoverable error shows the library's fix dialog; anything else
     * shows a toast and finishes the activity.
     */
    private void validateGooglePlayServices() {
        final int googlePlayStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (googlePlayStatus != ConnectionResult.SUCCESS) {
            //'recoverable' (meaning the user can install / fix GP services)
            if (GooglePlayServicesUtil.isUserRecoverableError(googlePlayStatus)) {
                GooglePlayServicesUtil.getErrorDialog(googlePlayStatus, this, 0).show();
            } else {
                //show toast and finish
                Toast.makeText(this, R.string.google_play_not_installed_toast, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void trySendDeviceToken() {
        new RegisterDeviceTokenAsyncTask(this).execute();
    }

    /**
     * Returns false as soon as any entry's name equals the given name, else true; a null name
     * never matches and so yields true. With entries named A and B, asking for B gives false and
     * for C gives true.
     */
    private boolean verifyNotOnBackStack(String fragmentClassName) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        for (int entry = 0; entry < fragmentManager.getBackStackEntryCount(); entry++){
            if(fragmentClassName != null && fragmentClassName.equals(fragmentManager.getBackStackEntryAt(entry).getName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Resets both text buttons to the normal colour and then highlights the given one; null, as
     * the sos click passes, leaves none highlighted.
     */
    private void setActiveButton(TextView button) {
        infoButton.setTextColor(getResources().getColor(R.color.titlebar_title));
        beachButton.setTextColor(getResources().getColor(R.color.titlebar_title));
        if (button!= null) {
            button.setTextColor(getResources().getColor(R.color.titlebar_title_active));
        }
    }

    @OnClick(R.id.info_button)
    void onInfoButtonClick(TextView button) {
        EventBus.getDefault().post(new RequestOpenFragmentEvent(R.layout.fragment_regions));
        setActiveButton(button);
    }

    @OnClick(R.id.beach_button)
    void onBeachButtonClick(TextView button) {
        EventBus.getDefault().post(new RequestOpenFragmentEvent(R.layout.fragment_main));
        setActiveButton(button);
    }

    @OnClick(R.id.sos_button)
    void onSosButtonClick(ImageView button) {
        EventBus.getDefault().post(new RequestOpenFragmentEvent(R.layout.fragment_sos));
        setActiveButton(null);
    }

    @OnTouch(R.id.sos_button)
    boolean onSosButtonTouch(ImageView view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sos_icon_pressed));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sos_icon));
            default:
                break;
        }
        return false;
    }

    public void onEventMainThread(ChangeColorEvent colorEvent) {
        // Looked up on each event and skipped when the layout has no root container.
        View view = findViewById(R.id.root_container);
        if(view != null) {
            view.setBackgroundColor(colorEvent.getBackgroundColor());
        }
    }

    /**
     * Builds one transaction per request: each case chooses the fragment, container and animations
     * and a back stack name taken from a fragment class, or returns without committing when that
     * class is already stacked, so each class appears on the stack at most once.
     */
    public void onEventMainThread(RequestOpenFragmentEvent event) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment fragment = null;
        String backstackName = null;

        switch (event.getFragmentDisplayType()) {
            case TAB: {
                fragment = ViewFactory.createFragment(event.getFragmentId(), event.getArguments());
                // The fragment is created before the check, so a duplicate request creates an
                // instance and drops it.
                if (!verifyNotOnBackStack(fragment.getClass().getName())) {
                    return;
                }
                backstackName = fragment.getClass().getName();

                transaction.setCustomAnimations(R.anim.screen_switch_in, R.anim.screen_switch_out, R.anim.screen_switch_in, R.anim.screen_switch_out);
                transaction.replace(R.id.fragment_tab_container, fragment);
                //starting a new tab directly under the old tabs, no need to keep the previously
                //visited tabs in the backstack.
                if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                    getSupportFragmentManager().popBackStack();
                }
                break;
            }
            case OVERLAY: {
                Class clazz = ViewFactory.getFragmentClass(event.getFragmentId());
                // The duplicate check and the stack name use the requested child's class, while
                // the fragment actually added is the overlay container, which receives the child
                // id and arguments in the bundle.
                if (verifyNotOnBackStack(clazz.getName())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(OverlayFragment.BUNDLE_CHILD_FRAGMENT_ID, event.getFragmentId());
                    bundle.putBundle(OverlayFragment.BUNDLE_CHILD_FRAGMENT_BUNDLE, event.getArguments());
                    backstackName = clazz.getName();
                    fragment = ViewFactory.createFragment(R.layout.fragment_overlay, bundle);
                    transaction.setCustomAnimations(R.anim.overlay_in, R.anim.overlay_out, R.anim.overlay_in, R.anim.overlay_out);
                    transaction.add(R.id.root_container, fragment);
                } else {
                    return;
                }
                break;
            }
            case FULLSCREEN_MAP: {
                fragment = ViewFactory.createFragment(R.layout.fragment_fullscreen_map, event.getArguments());
                if (verifyNotOnBackStack(fragment.getClass().getName())) {
                    backstackName = fragment.getClass().getName();
                    transaction.add(R.id.root_container, fragment);
                } else {
                    return;
                }
                break;
            }
            case FIRST_USE: {
                fragment = ViewFactory.createFragment(R.layout.fragment_first_use, event.getArguments());
                if (verifyNotOnBackStack(fragment.getClass().getName())) {
                    // Marked seen only when the popup is actually added, not when it is requested.
                    SharedPreferencesManager.getInstance().markAsSeen();
                    backstackName = fragment.getClass().getName();
                    transaction.setCustomAnimations(R.anim.popup_in, R.anim.popup_out, R.anim.popup_in, R.anim.popup_out);
                    transaction.add(R.id.root_container, fragment);
                } else {
                    return;
                }
                break;
            }
            case NOTIFICATION_OVERLAY: {
                fragment = ViewFactory.createFragment(R.layout.fragment_notification, event.getArguments());

                // A notification is refused while another notification or the first-use popup is
                // stacked; AlertService is then told it was not shown.
                if (verifyNotOnBackStack(NotificationFragment.class.getName())
                        && verifyNotOnBackStack(FirstUseFragment.class.getName())){
                    backstackName = fragment.getClass().getName();
                    transaction.setCustomAnimations(R.anim.popup_in, R.anim.popup_in, R.anim.popup_in, R.anim.popup_out);
                    transaction.add(R.id.root_container, fragment);

                } else {
                    AlertService.getInstance().notShownNotification();
                    return;
                }
                break;
            }
            default:
                // Any other display type throws instead of committing.
                throw new IllegalArgumentException("The provided FragmentDisplayType '" +
                        event.getFragmentDisplayType() + "'is not supported (yet).");
        }

        if (fragment != null) {
            if (backstackName!= null) {
                // This class name is what verifyNotOnBackStack and onBackStackChanged later look
                // for.
                transaction.addToBackStack(backstackName);
            }
            transaction.commit();
        } else {
            Log.e(getClass().getName(), "Encountered a requestOpenFragmentEvent where the new fragment was null.");
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go through the same close event handler as any posted close request.
        EventBus.getDefault().post(new RequestCloseFragmentEvent());
    }

    public void onEventMainThread(RequestCloseFragmentEvent closeFragmentEvent) {
        // With two entries, such as a tab plus an overlay, back pops the overlay; with only the
        // tab left, back finishes the activity instead of emptying the container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackStackChanged() {
        // Once no notification is stacked, AlertService is told nothing is displayed, and if the
        // first-use popup is gone too the next alert is tried, so dismissing either can chain to
        // the next alert.
        if (verifyNotOnBackStack(NotificationFragment.class.getName()) ) {
            AlertService.getInstance().notDisplayingNotification();
            if(verifyNotOnBackStack(FirstUseFragment.class.getName())){
                AlertService.getInstance().tryOpenNotificationAlert();
            }
        }
    }
}
