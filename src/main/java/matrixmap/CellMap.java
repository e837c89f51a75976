package matrixmap;

import animateObject.TextureAnimObject;

/**
 * One cell of MatrixMap: an integer mode (0 until set; 4 marks a wall) and the texture object
 * that draw fills it with.
 */
public class CellMap {
    private int mode;
    private TextureAnimObject textureAnimObject;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public TextureAnimObject getTextureAnimObject() {
        return textureAnimObject;
    }

    public void setTextureAnimObject(TextureAnimObject textureAnimObject) {
        this.textureAnimObject = textureAnimObject;
    }
}
