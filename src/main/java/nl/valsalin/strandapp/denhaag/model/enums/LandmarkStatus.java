package nl.valsalin.strandapp.denhaag.model.enums;

import android.util.Log;

import nl.valsalin.strandapp.denhaag.R;

/**
 * Open state of a landmark. UNKNOWN stands for "no information" and maps to a null Boolean.
 */
public enum LandmarkStatus {

    UNKNOWN,
    OPENED,
    CLOSED;

    /**
     * Get the {@link android.content.res.Resources} reference string that corresponds to this
     * enum value
     * @return The reference id, or {@link Integer#MIN_VALUE} if no such reference exists
     */
    public int toDisplayStringReference() {
        int returnValue;

        switch (this) {
            case UNKNOWN:
                returnValue = R.string.landmark_status_unknown;
                break;
            case OPENED:
                returnValue = R.string.landmark_status_opened;
                break;
            case CLOSED:
                returnValue = R.string.landmark_status_closed;
                break;
            default:
                Log.d(getClass().getName(), "Behaviour not defined for " + name() + ".toDisplayString()");

                // Reached only by a constant without a case. Callers must check for this sentinel
                // before using it as a resource id.
                returnValue = Integer.MIN_VALUE;
                break;
        }

        return returnValue;
    }

    /**
     * Get the {@link android.content.res.Resources} reference for the color that corresponds to this
     * enum value
     * @return The reference id, or {@link Integer#MIN_VALUE} if no such reference exists
     */
    public int toDisplayColorReference() {
        int returnValue;

        switch (this) {
            case UNKNOWN:
                returnValue = R.color.black;
                break;
            case OPENED:
                returnValue = R.color.landmark_status_opened_green;
                break;
            case CLOSED:
                returnValue = R.color.landmark_status_closed_red;
                break;
            default:
                Log.d(getClass().getName(), "Behaviour not defined for " + name() + ".toDisplayString()");

                // Same sentinel as toDisplayStringReference. Callers must check for it before
                // resolving a color.
                returnValue = Integer.MIN_VALUE;
                break;
        }

        return returnValue;
    }

    /**
     * Translate the enum value to a Boolean value.
     *
     * @return True when the landmark is marked as open, False when it's not. Null
     * when there is no information available. If {@link #UNKNOWN} is the value, null is returned.
     */
    public Boolean toBoolean() {
        // Starts as null, so UNKNOWN and any constant without a case both return null.
        Boolean result = null;

        switch (this) {
            case UNKNOWN:
                break;
            case OPENED:
                result = true;
                break;
            case CLOSED:
                result = false;
                break;
            default:
                Log.d(getClass().getName(), "Behaviour not defined for " + name() + ".toBoolean()");
                break;
        }

        return result;
    }

    /**
     * Inverse of toBoolean. fromBoolean(s.toBoolean()) gives back s for every constant.
     */
    public static LandmarkStatus fromBoolean(Boolean isOpen) {
        LandmarkStatus result;

        if (isOpen == null) {
            result = UNKNOWN;
        } else if (isOpen) {
            result = OPENED;
        } else {
            result = CLOSED;
        }

        return result;
    }

}
