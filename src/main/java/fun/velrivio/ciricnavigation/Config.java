/*
 * Declares the mod's client config as a NeoForge ModConfigSpec. A static initializer builds
 * toggles, ranged integers and an enum under three sections (general, appearance and ping), then
 * freezes them into CLIENT_SPEC. The public value fields are handles that other code reads at
 * runtime once the spec is registered and loaded. The builder records definitions in call order,
 * so each push must be matched by a pop and build must come last.
 */
package fun.velrivio.ciricnavigation;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {

    /**
     * Selects which cardinal labels are drawn; the config default is RUSSIAN.
     */
    public enum LanguageMode {
        RUSSIAN, ENGLISH, BOTH
    }

    /**
     * Declared before the static block so that it is already initialized when that block runs,
     * because static initializers execute in textual order.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLED;
    public static final ModConfigSpec.BooleanValue REQUIRE_COMPASS;
    public static final ModConfigSpec.IntValue HUD_Y;
    public static final ModConfigSpec.IntValue BAR_WIDTH;
    public static final ModConfigSpec.IntValue VISIBLE_FOV;
    public static final ModConfigSpec.BooleanValue SHOW_DEGREE_NUMBER;
    public static final ModConfigSpec.EnumValue<LanguageMode> LANGUAGE_MODE;

    public static final ModConfigSpec.BooleanValue ENABLE_PING;
    public static final ModConfigSpec.IntValue PING_DURATION_SECONDS;

    public static final ModConfigSpec.IntValue BACKGROUND_ALPHA;
    public static final ModConfigSpec.BooleanValue SHOW_INTERMEDIATE_CARDINALS;
    public static final ModConfigSpec.BooleanValue SHOW_DEGREE_NUMBERS_ON_BAR;
    public static final ModConfigSpec.BooleanValue SHOW_MINOR_TICKS;

    static {
        // Keys defined before the matching pop are nested under this section name, so ENABLED is
        // stored as general.enabled.
        BUILDER.push("general");

        ENABLED = BUILDER
                .comment("Enable or disable the compass HUD overlay")
                .define("enabled", true);

        REQUIRE_COMPASS = BUILDER
                .comment("If true, compass is only shown when the player has a compass in their inventory")
                .define("requireCompassInInventory", false);

        LANGUAGE_MODE = BUILDER
                .comment("Language mode for cardinal directions (RUSSIAN, ENGLISH, or BOTH)")
                .defineEnum("languageMode", LanguageMode.RUSSIAN);

        BUILDER.pop();

        BUILDER.push("appearance");

        HUD_Y = BUILDER
                .comment("Vertical Y position of the compass from the top of the screen in pixels")
                .defineInRange("hudY", 10, 0, 500);

        // Each defineInRange takes a key, a default, a minimum and a maximum; here the default is
        // 260 pixels within a range of 100 to 800.
        BAR_WIDTH = BUILDER
                .comment("Width of the compass ribbon in pixels")
                .defineInRange("barWidth", 260, 100, 800);

        VISIBLE_FOV = BUILDER
                .comment("Field of view in degrees visible across the compass ribbon")
                .defineInRange("visibleFov", 120, 60, 180);

        SHOW_DEGREE_NUMBER = BUILDER
                .comment("Show the current numerical degree above the center chevron marker")
                .define("showDegreeNumber", true);

        SHOW_DEGREE_NUMBERS_ON_BAR = BUILDER
                .comment("Show degree numbers (15, 30, 60, etc.) on the compass bar")
                .define("showDegreeNumbersOnBar", true);

        SHOW_INTERMEDIATE_CARDINALS = BUILDER
                .comment("Show intermediate directions (NE, SE, SW, NW / СВ, ЮВ, ЮЗ, СЗ)")
                .define("showIntermediateCardinals", true);

        SHOW_MINOR_TICKS = BUILDER
                .comment("Show minor tick marks every 5 degrees")
                .define("showMinorTicks", true);

        BACKGROUND_ALPHA = BUILDER
                .comment("Background opacity (0-255)")
                .defineInRange("backgroundAlpha", 110, 0, 255);

        BUILDER.pop();

        BUILDER.push("ping");

        ENABLE_PING = BUILDER
                .comment("Enable tactical ping system (press key to mark target/enemy)")
                .define("enablePing", true);

        PING_DURATION_SECONDS = BUILDER
                .comment("Duration in seconds that tactical pings remain visible")
                .defineInRange("pingDurationSeconds", 5, 1, 60);

        BUILDER.pop();

        // Must follow the last pop; the value fields above are only bound once this spec is built
        // and registered.
        CLIENT_SPEC = BUILDER.build();
    }

    /**
     * Assigned inside the static block above, which Java allows for a static final field declared
     * later in the class.
     */
    public static final ModConfigSpec CLIENT_SPEC;
}
