package fun.velrivio.ciricnavigation;

import example.CompassHost;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.io.TempDir;

/** Loads the mod on the client as the example host does, with the settings file given. */
abstract class HostTest {
    @TempDir
    Path dir;

    Path settingsFile() {
        return dir.resolve("config/ciricnavigation-client.toml");
    }

    CompassHost.Loaded load(String settings) throws Exception {
        Files.createDirectories(settingsFile().getParent());
        Files.writeString(settingsFile(), settings);
        return CompassHost.load(Dist.CLIENT, dir);
    }
}
