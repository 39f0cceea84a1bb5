package nl.valsalin.strandapp.denhaag.util;

import java.util.Locale;

/**
 * Language and country are chosen independently, so Dutch in Belgium gives nl_US and English in
 * the Netherlands gives en_NL.
 */
public class LocaleUtil {

    private static final String DEFAULT_LANGUAGE_CODE = "en";
    private static final String DEFAULT_COUNTRY_CODE = "US"; 
    
    /**
     * Get the supported country code, which is only NL or dfl to US.
     */
    public static String getSupportedLocaleCountryCode() {
        
        String countryCode = DEFAULT_COUNTRY_CODE;
        
        Locale locale = Locale.getDefault(); 
        String deviceCountryCode = locale.getCountry();
        // The comparison ignores case, but the device casing is returned; getLocaleString
        // normalizes it.
        if ("NL".equals(deviceCountryCode.toUpperCase())) {
            // the device is set to the NL country
            countryCode = deviceCountryCode;
        }

        return countryCode;
    }
    
    /**
     * Get the supported language code, which is only nl or dfl to en.
     */
    public static String getSupportedLocaleLanguageCode() {

        String languageCode = DEFAULT_LANGUAGE_CODE;
        
        Locale locale = Locale.getDefault(); 
        String deviceLanguageCode = locale.getLanguage();
        if ("nl".equals(deviceLanguageCode.toLowerCase())) {
            // the device is set to the dutch language
            languageCode = deviceLanguageCode;
        }

        return languageCode;
    }
    
    /**
     * Get the string representation of the supported locale, e.g. nl_NL or en_US with defaults en and US
     */
    public static String getLocaleString() {
        return getSupportedLocaleLanguageCode().toLowerCase() + "_" + getSupportedLocaleCountryCode().toUpperCase();
    }

    
}
