/*
 * Holds a four-colour UI palette as Android colour ints and picks one of eight shared palettes for
 * a numeric weather code. The preset palettes are static instances built from hex strings, and
 * getColorEventForWeatherCode always returns one of them, so every call hands back a shared object
 * rather than a new one. The colours are parsed once, when the class initialises, and each
 * instance's fields are final after construction.
 */
package nl.valsalin.strandapp.denhaag.event;

import android.graphics.Color;

public class ChangeColorEvent {
    /**
     * Each preset lists background, dark, button and button-active colours in that order, matching
     * the String constructor's parameters.
     */
    public static ChangeColorEvent EVENT_SUNNY = new ChangeColorEvent("#de8800", "#e68e00", "#ffa71a", "#f29f18");
    public static ChangeColorEvent EVENT_CLOUDY = new ChangeColorEvent("#f9b718", "#ffba1a", "#ffc94d", "#f2bf49");
    public static ChangeColorEvent EVENT_LIGHT_RAIN = new ChangeColorEvent("#4caccb", "#50b7d9", "#4bc8ef", "#46bee3");

    /**
     * EVENT_SNOW and EVENT_FOGGY use the same four colours, as do EVENT_THUNDERSTORM_RAIN and
     * EVENT_THUNDERSTORM, so each of these pairs looks identical on screen.
     */
    public static ChangeColorEvent EVENT_SNOW = new ChangeColorEvent("#748c8f", "#7c9699", "#9bbbbf", "#91afb3");
    public static ChangeColorEvent EVENT_THUNDERSTORM_RAIN = new ChangeColorEvent("#004fb9", "#006573", "#0092a6", "#008799");
    public static ChangeColorEvent EVENT_THUNDERSTORM = new ChangeColorEvent("#004fb9", "#006573", "#0092a6", "#008799");
    public static ChangeColorEvent EVENT_FOGGY = new ChangeColorEvent("#748c8f", "#7c9699", "#9bbbbf", "#91afb3");
    public static ChangeColorEvent EVENT_HEAVY_RAIN = new ChangeColorEvent("#438088", "#36676e", "#5bafba", "#55a3ad");

    /**
     * Packed ARGB ints as produced by Color.parseColor, ready to hand to Android view and drawable
     * colour setters.
     */
    private final int backgroundColor;
    private final int darkColor;
    private final int buttonColor;
    private final int buttonActiveColor;

    public ChangeColorEvent(int backgroundColor, int darkColor, int buttonColor, int buttonActiveColor) {
        this.backgroundColor = backgroundColor;
        this.darkColor = darkColor;
        this.buttonColor = buttonColor;
        this.buttonActiveColor = buttonActiveColor;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on a
     * string it cannot parse, so a bad literal in a preset would fail class initialisation.
     */
    public ChangeColorEvent(String backgroundColor, String darkColor, String buttonColor, String buttonActiveColor) {
        this(Color.parseColor(backgroundColor), Color.parseColor(darkColor), Color.parseColor(buttonColor), Color.parseColor(buttonActiveColor));
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getDarkColor() {
        return darkColor;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public int getButtonActiveColor() {
        return buttonActiveColor;
    }

    /**
     * Maps each listed code to a preset, and any code not listed, including zero or negative
     * values, falls through to EVENT_SUNNY via the default branch. For example, 113 returns
     * EVENT_SUNNY explicitly, 116 returns EVENT_CLOUDY, and 999 also returns EVENT_SUNNY through
     * the default.
     */
    public static ChangeColorEvent getColorEventForWeatherCode(int code) {
        switch (code) {
            // Cases are grouped by the preset they return rather than sorted by number, so search
            // the whole switch before adding a code; a duplicate case label is a compile error.
            case 119:
                return EVENT_CLOUDY;
            case 122:
                return EVENT_CLOUDY;
            case 116:
                return EVENT_CLOUDY;
            case 113:
                return EVENT_SUNNY;
            case 176:
                return EVENT_LIGHT_RAIN;
            case 263:
                return EVENT_LIGHT_RAIN;
            case 293:
                return EVENT_LIGHT_RAIN;
            case 296:
                return EVENT_LIGHT_RAIN;
            case 311:
                return EVENT_LIGHT_RAIN;
            case 314:
                return EVENT_LIGHT_RAIN;
            case 317:
                return EVENT_LIGHT_RAIN;
            case 353:
                return EVENT_LIGHT_RAIN;
            case 362:
                return EVENT_LIGHT_RAIN;
            case 266:
                return EVENT_LIGHT_RAIN;
            case 179:
                return EVENT_SNOW;
            case 227:
                return EVENT_SNOW;
            case 323:
                return EVENT_SNOW;
            case 326:
                return EVENT_SNOW;
            case 329:
                return EVENT_SNOW;
            case 332:
                return EVENT_SNOW;
            case 335:
                return EVENT_SNOW;
            case 338:
                return EVENT_SNOW;
            case 368:
                return EVENT_SNOW;
            case 371:
                return EVENT_SNOW;
            case 185:
                return EVENT_SNOW;
            case 230:
                return EVENT_SNOW;
            case 374:
                return EVENT_SNOW;
            case 377:
                return EVENT_SNOW;
            case 281:
                return EVENT_SNOW;
            case 284:
                return EVENT_SNOW;
            case 350:
                return EVENT_SNOW;
            case 182:
                return EVENT_HEAVY_RAIN;
            case 299:
                return EVENT_HEAVY_RAIN;
            case 302:
                return EVENT_HEAVY_RAIN;
            case 305:
                return EVENT_HEAVY_RAIN;
            case 308:
                return EVENT_HEAVY_RAIN;
            case 320:
                return EVENT_HEAVY_RAIN;
            case 356:
                return EVENT_HEAVY_RAIN;
            case 359:
                return EVENT_HEAVY_RAIN;
            case 365:
                return EVENT_HEAVY_RAIN;
            case 143:
                return EVENT_FOGGY;
            case 248:
                return EVENT_FOGGY;
            case 260:
                return EVENT_FOGGY;
            case 386:
                return EVENT_THUNDERSTORM_RAIN;
            case 389:
                return EVENT_THUNDERSTORM_RAIN;
            case 200:
                return EVENT_THUNDERSTORM;
            case 392:
                return EVENT_THUNDERSTORM;
            case 395:
                return EVENT_THUNDERSTORM;
            // A code without its own case gets the sunny palette rather than causing an error.
            default:
                return EVENT_SUNNY;
        }
    }
}
