// Stand-in for the game's SoundManager: keeps and logs what it played, as there is no speaker.
package net.minecraft.client.sounds;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

import org.slf4j.Logger;

public class SoundManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    public final List<SimpleSoundInstance> played = new ArrayList<>();

    public void play(SimpleSoundInstance sound) {
        played.add(sound);
        LOGGER.info("Sound {} at pitch {}", sound.sound().location(), sound.pitch());
    }
}
