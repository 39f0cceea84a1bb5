package nl.valsalin.strandapp.denhaag.view;

import android.support.v4.app.Fragment;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

/**
 * Base of every screen. While started, a screen that has onEvent handlers is registered on the
 * EventBus, sticky events included.
 */
public abstract class BaseFragment extends Fragment {

    public abstract String getTitle();

    @Override
    public void onStart() {
        super.onStart();
        if (hasEventHandlers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // EventBus refuses to register a class without handlers
    private boolean hasEventHandlers() {
        for (Method method : getClass().getMethods()) {
            if (method.getName().startsWith("onEvent")) {
                return true;
            }
        }
        return false;
    }
}
