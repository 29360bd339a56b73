/*
 * Holds a size Point and a float scale, which FileUtil reads to size crop limits and saved images.
 */
package ru.selvivik.FlowerHelper.util;

import android.graphics.Point;

public class ImageInfo {
    private Point size;
    private float scale;


    public ImageInfo(Point size, float scale){
        this.size = size;
        this.scale = scale;
    }

    public float getScale(){
        return this.scale;
    }

    public Point getSize(){
        return this.size;
    }
}
