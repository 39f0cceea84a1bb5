/*
 * Shows the first-use screen under the fixed title "First use". Tapping its continue button posts
 * a RequestCloseFragmentEvent on the default EventBus and does nothing else, so closing is left to
 * whichever subscriber handles that event.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.event.RequestCloseFragmentEvent;

public class FirstUseFragment extends BaseFragment {

	@Override
	public String getTitle() {
		return "First use";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View newView = inflater.inflate(R.layout.fragment_first_use, container, false);
		// Binding must come after inflation, because the click handler is attached to the inflated
		// continue button.
		ButterKnife.bind(this, newView);
		return newView;
	}

	@OnClick(R.id.continue_button)
	void onContinueButton(final Button continueButton) {
		EventBus.getDefault().post(new RequestCloseFragmentEvent());
	}
}
