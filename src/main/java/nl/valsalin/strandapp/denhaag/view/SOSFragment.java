/*
 * Shows the SOS screen. An alarm icon is added to the SOS container's button frame, and the
 * nearest-lifeguard container's expand button gets the landmark list as its click listener. The
 * expand button bound by ButterKnife asks for confirmation before it starts a phone call to 112,
 * and the call starts only when the user picks the positive button.
 */
package nl.valsalin.strandapp.denhaag.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nl.valsalin.strandapp.denhaag.R;
import nl.valsalin.strandapp.denhaag.model.Landmark;
import nl.valsalin.strandapp.denhaag.util.ScreenUtil;
import nl.valsalin.strandapp.denhaag.view.component.LandmarkList;
import nl.valsalin.strandapp.denhaag.view.component.ShadowContainer;

public class SOSFragment extends BaseFragment {

    @Bind(R.id.sos_nearest_lifeguard_list)
    LandmarkList nearestLifeguardList;
    @Bind(R.id.sos_nearest_lifeguard_shadow_container)
    ShadowContainer nearestLifeguardContainer;
    @Bind(R.id.sos_container)
    ShadowContainer sosContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sos, container, false);
        ButterKnife.bind(this, v);

        // The frame is looked up inside sosContainer, so it must be part of that ShadowContainer's
        // own views; if it is missing, the null fails at addView below.
        FrameLayout buttonFrameLayout = (FrameLayout) this.sosContainer.findViewById(R.id.shadow_container_button_framelayout);

        ImageView phoneIV = new ImageView(v.getContext());
        phoneIV.setImageResource(R.drawable.alarm_icon);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // layoutParams is the same object the view holds, so setting the margin and gravity
        // afterwards still takes effect once the view is added.
        phoneIV.setLayoutParams(layoutParams);
        // Only the right margin is set, from ScreenUtil.pixelsToDP applied to 20; left, top and
        // bottom stay 0.
        layoutParams.setMargins(0, 0, ScreenUtil.pixelsToDP(v.getContext(), 20), 0);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        buttonFrameLayout.addView(phoneIV);

        Button nearestLifeguardsButton = (Button) this.nearestLifeguardContainer.findViewById(R.id.more_button_expand);
        // This replaces any listener already on that button, including one the binder set in
        // ButterKnife.bind above if it found this same view.
        nearestLifeguardsButton.setOnClickListener(this.nearestLifeguardList);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        Landmark.all();
    }

    @OnClick(R.id.more_button_expand)
    public void onClick(Button button) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.are_you_sure)
                .setMessage(R.string.are_you_sure_call_112)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which on Android needs the CALL_PHONE permission.
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:112"));
                        getActivity().startActivity(callIntent);

                    }
                })
                .setNegativeButton(R.string.no, null).show();
    }

    @Override
    public String getTitle() {
        return "SOS";
    }
}
