package com.qq.e.ads.nativ;

/* Stand-in for the GDT SDK's ad size value (not in the tree): a width and a height as the app asks for them. */
public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
