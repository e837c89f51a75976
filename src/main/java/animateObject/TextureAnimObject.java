package animateObject;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * A rectangle at the origin, filled with its colour in cell-local coordinates.
 */
public class TextureAnimObject extends Rectangle {
    private final Color color;

    public TextureAnimObject(int width,int height,Color color){
        super(width, height);
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
