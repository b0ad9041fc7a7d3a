// Stand-in for the game's InputConstants: kinds of input and the key or button bound.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }

    public record Key(Type type, int value) {
    }
}
