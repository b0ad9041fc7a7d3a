// Stand-in for the game's ChatFormatting: team colours, with RESET as no colour.
package net.minecraft;

public enum ChatFormatting {
    BLUE(0x5555FF), RED(0xFF5555), RESET(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
