/*
 * Carries open/closed flags keyed by landmark id and converts them into LandmarkStatus values on
 * request.
 */
package nl.valsalin.strandapp.denhaag.event;

import java.util.HashMap;
import java.util.Map;

import nl.valsalin.strandapp.denhaag.model.enums.LandmarkStatus;

public class AllLandmarkStatusEvent {
    private Map<Integer, Boolean> isOpenMap;

    public AllLandmarkStatusEvent(Map<Integer, Boolean> isOpenMap) {
        this.isOpenMap = isOpenMap;
    }

    public Map<Integer, Boolean> getIsOpenMap() {
        return isOpenMap;
    }

    /**
     * Builds a fresh HashMap on every call, sized to the source map, and maps each key through
     * LandmarkStatus.fromBoolean, so {3=true, 5=false} becomes {3=fromBoolean(true),
     * 5=fromBoolean(false)}; the source map must be non-null.
     */
    public Map<Integer, LandmarkStatus> getStatusMap() {
        Map<Integer, LandmarkStatus> result = new HashMap<>(getIsOpenMap().size());

        for (Map.Entry<Integer, Boolean> entry : getIsOpenMap().entrySet()) {
            result.put(entry.getKey(), LandmarkStatus.fromBoolean(entry.getValue()));
        }

        return result;
    }
}
