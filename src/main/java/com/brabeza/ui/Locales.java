package com.brabeza.ui;

import java.util.Locale;

/**
 * The locales that the application knows: those it is translated into (their help pages and
 * wider layout) and those that need a font of their own.
 */
public class Locales
{
    /** The locale of a start without a locale tag. */
    public static final Locale STARTUP_DEFAULT = Locale.US;

    // translated locales
    public static final Locale PRIMARY = Locale.GERMAN;
    public static final Locale PRIMARY_VARIANT = Locale.GERMANY;
    /**
     * Austrian German is listed apart because it equals neither GERMAN nor GERMANY, so equality
     * checks would miss it.
     */
    public static final Locale PRIMARY_ALTERNATE = new Locale("de", "AT");
    public static final Locale SECONDARY = Locale.FRENCH;
    public static final Locale SECONDARY_VARIANT = Locale.FRANCE;
    public static final Locale TERTIARY = new Locale("es");

    // locales that need fonts of their own
    public static final Locale FIRST_FONT_LOCALE = Locale.JAPANESE;
    public static final Locale FIRST_FONT_LOCALE_VARIANT = Locale.JAPAN;
    public static final Locale SECOND_FONT_LOCALE = Locale.CHINESE;
    /**
     * Simplified and traditional Chinese carry the country codes CN and TW; both count as the
     * second font locale.
     */
    public static final Locale SECOND_FONT_LOCALE_VARIANT = Locale.SIMPLIFIED_CHINESE;
    public static final Locale SECOND_FONT_LOCALE_ALTERNATE = Locale.TRADITIONAL_CHINESE;
    public static final Locale THIRD_FONT_LOCALE = Locale.KOREAN;
    public static final Locale THIRD_FONT_LOCALE_VARIANT = Locale.KOREA;
    /**
     * Russian has no Locale constant, so it is built from its language code.
     */
    public static final Locale FOURTH_FONT_LOCALE = new Locale("ru");
    public static final Locale FOURTH_FONT_LOCALE_VARIANT = new Locale("ru", "RU");
}
