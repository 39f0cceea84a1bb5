/*
 * Asks a receiver to open the fragment with the given id, with optional Bundle arguments and a
 * display type.
 */
package nl.valsalin.strandapp.denhaag.event;

import android.os.Bundle;

import nl.valsalin.strandapp.denhaag.model.enums.FragmentDisplayType;

public class RequestOpenFragmentEvent {

    private final int fragmentId;
    private final Bundle arguments;
    private final FragmentDisplayType fragmentDisplayType;

    /**
     * Shortest form, with no arguments and FragmentDisplayType.TAB as the display type.
     */
    public RequestOpenFragmentEvent(int fragmentId) {
        this(fragmentId, null, FragmentDisplayType.TAB);
    }

    /**
     * The caller chooses the display type but arguments stay null, so receivers must accept a null
     * Bundle from either short constructor.
     */
    public RequestOpenFragmentEvent(int fragmentId, FragmentDisplayType fragmentDisplayType) {
        this(fragmentId, null, fragmentDisplayType);
    }

    public RequestOpenFragmentEvent(int fragmentId, Bundle arguments, FragmentDisplayType fragmentDisplayType) {
        this.fragmentId = fragmentId;
        this.arguments = arguments;
        this.fragmentDisplayType = fragmentDisplayType;
    }

    public int getFragmentId() {
        return fragmentId;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public FragmentDisplayType getFragmentDisplayType() {
        return fragmentDisplayType;
    }
}
