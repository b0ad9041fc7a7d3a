/*
 * Checks how the client settings file is read on load. Values written in the file are read back.
 * Invalid values return their defaults and are written back to the file. A file that does not
 * exist is created holding the defaults and their comments.
 */
package fun.velrivio.ciricnavigation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.CompassHost;

import java.nio.file.Files;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

class ConfigTest extends HostTest {
    @Test
    void valuesInTheFileAreRead() throws Exception {
        load("[general]\nlanguageMode = \"ENGLISH\"\nrequireCompassInInventory = true\n[appearance]\nbarWidth = 300\n");

        assertEquals(Config.LanguageMode.ENGLISH, Config.LANGUAGE_MODE.get());
        assertEquals(300, Config.BAR_WIDTH.get());
        assertTrue(Config.REQUIRE_COMPASS.get());
    }

    @Test
    void badValuesFallBackToTheirDefaultsAndAreRewritten() throws Exception {
        // "SPANISH" is no language mode, "yes" is no boolean, and 5000 is outside what barWidth
        // accepts.
        load("[general]\nlanguageMode = \"SPANISH\"\nrequireCompassInInventory = \"yes\"\n[appearance]\nbarWidth = 5000\n");

        assertEquals(Config.LanguageMode.RUSSIAN, Config.LANGUAGE_MODE.get());
        assertEquals(260, Config.BAR_WIDTH.get());
        assertFalse(Config.REQUIRE_COMPASS.get());
        String written = Files.readString(settingsFile());
        assertTrue(written.contains("languageMode = \"RUSSIAN\""), written);
        assertTrue(written.contains("barWidth = 260"), written);
        assertTrue(written.contains("requireCompassInInventory = false"), written);
    }

    @Test
    void aMissingFileIsWrittenWithTheDefaults() throws Exception {
        // This loads without HostTest.load, so no settings file exists before the call.
        CompassHost.load(Dist.CLIENT, dir);

        String written = Files.readString(settingsFile());
        assertTrue(written.contains("[ping]"), written);
        assertTrue(written.contains("# Duration in seconds that tactical pings remain visible"), written);
        assertTrue(written.contains("pingDurationSeconds = 5"), written);
    }
}
