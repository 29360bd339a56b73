/*
 * Main height is two thirds of the width, for example 900 gives 600. Thumbnails are 75 by 100
 * times the scale, truncated, so 1.5 gives 112 by 150.
 */
package ru.selvivik.FlowerHelper.util;

public class ImageScaler {
    public static int calcMainHeight(int width){
        return width * 2 / 3;
    }

    public static int calcThumbnailHeight(float scale){
        return (int) (100 * scale);
    }

    public static int calcThumbnailWidth(float scale){
        return (int)(75 * scale);
    }
}
