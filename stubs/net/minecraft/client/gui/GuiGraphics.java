// Stand-in for the game's GuiGraphics: paints GUI drawing onto an image and keeps the text it drew.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    /** A string as it landed on screen: its top-left corner and width in GUI pixels, after the pose. */
    public record DrawnText(String text, float x, float y, float width, int color) {
        public float centerX() {
            return x + width / 2;
        }
    }

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final int scale;
    private final PoseStack pose = new PoseStack();
    private final List<DrawnText> drawnTexts = new ArrayList<>();
    private Rectangle scissor;

    /** The image has scale pixels for each GUI pixel, as the game's GUI scale gives. */
    public GuiGraphics(int guiWidth, int guiHeight, int scale) {
        this.image = new BufferedImage(guiWidth * scale, guiHeight * scale, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
        this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        this.scale = scale;
    }

    public int guiWidth() {
        return image.getWidth() / scale;
    }

    public int guiHeight() {
        return image.getHeight() / scale;
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        prepare(color).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** The text's top is at y; a shadow is the same text a quarter as bright, one pixel down and right. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (dropShadow) {
            prepare((color & 0xFF000000) | (color & 0xFCFCFC) >> 2).setFont(font.awtFont);
            graphics.drawString(text, x + 1, y + 1 + graphics.getFontMetrics().getAscent());
        }
        prepare(color).setFont(font.awtFont);
        graphics.drawString(text, x, y + graphics.getFontMetrics().getAscent());
        int width = font.width(text);
        Point2D at = pose.last().transform(new Point2D.Float(x, y), null);
        drawnTexts.add(new DrawnText(text, (float) at.getX(), (float) at.getY(), (float) (width * pose.last().getScaleX()), color));
        return x + width;
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissor = new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        scissor = null;
    }

    public BufferedImage getImage() {
        return image;
    }

    public List<DrawnText> getDrawnTexts() {
        return drawnTexts;
    }

    /** GUI scale, then the scissor in GUI pixels, then the pose. */
    private Graphics2D prepare(int color) {
        graphics.setTransform(AffineTransform.getScaleInstance(scale, scale));
        graphics.setClip(scissor);
        graphics.transform(pose.last());
        graphics.setColor(new Color(color, true));
        return graphics;
    }
}
