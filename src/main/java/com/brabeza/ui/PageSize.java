package com.brabeza.ui;

/**
 * A paper size of the list that ships with the program (pagesizes.xml): its name, code and size in points.
 */
public class PageSize {

    private final String name;
    private final String code;
    private final int width;
    private final int height;

    /**
     * Instantiates a new page size.
     *
     * @param name the name shown in the page setup
     * @param code the code of the paper
     * @param width the width in points (1/72 inch)
     * @param height the height in points (1/72 inch)
     */
    public PageSize(String name, String code, int width, int height) {
        this.name = name;
        this.code = code;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // The entry appears as "name (code)"; code has no getter and is read only here.
        return name + " (" + code + ")";
    }
}
