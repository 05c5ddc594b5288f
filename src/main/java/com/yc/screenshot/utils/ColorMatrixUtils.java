/*
 * Holds a fixed list of thirteen colour filter matrices, built once in a static initializer.
 * Entries have no names, so a caller reaches one only by its index, and inserting or reordering
 * entries shifts every later index.
 */
package com.yc.screenshot.utils;

import java.util.ArrayList;
import java.util.List;

public class ColorMatrixUtils {
    /**
     * 4x5 color matrices for the image filters
     */
    public static List<float[]> color;

    static {
        color = new ArrayList<>();
        color.add(new float[]{
                1.7f, 0.1f, 0.1f, 0, -73.1f,
                0, 1.7f, 0.1f, 0, -73.1f,
                0, 0.1f, 1.6f, 0, -73.1f,
                0, 0, 0, 1, 0});
        color.add(new float[]{
                0, 0, 1, 0, -1,
                0, 0, 1, 0, -1,
                0, 0, 1, 0, -1,
                0, 0, 0, 1, 0});
        color.add(new float[]{
                0.2f, 0.5f, 0.1f, 0, 40.8f,
                0.2f, 0.5f, 0.1f, 0, 40.8f,
                0.2f, 0.5f, 0.1f, 0, 40.8f,
                0, 0, 0, 1, 0});
        color.add(new float[]{
                1.9f, -0.3f, -0.2f, 0, -87.0f,
                -0.2f, 1.7f, -0.1f, 0, -87.0f,
                -0.1f, -0.6f, 2.0f, 0, -87.0f,
                0, 0, 0, 1, 0});
        color.add(new float[]{
                4.8f, -1.0f, -0.1f, 0, -388.4f,
                -0.5f, 4.4f, -0.1f, 0, -388.4f,
                -0.5f, -1.0f, 5.2f, 0, -388.4f,
                0, 0, 0, 1, 0});
        color.add(new float[]{
                0.6f, 0.3f, 0.1f, 0, 73.3f,
                0.2f, 0.7f, 0.1f, 0, 73.3f,
                0.2f, 0.3f, 0.4f, 0, 73.3f,
                0, 0, 0, 1, 0});
        // Scales the channels with no offset: a pixel of red 100, green 100, blue 100 becomes 120,
        // 90, 80.
        color.add(new float[]{
                1.2f, 0, 0, 0, 0,
                0, 0.9f, 0, 0, 0,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1.0f, 0});
        color.add(new float[]{
                0.9f, 0, 0, 0, 0,
                0, 1.1f, 0, 0, 0,
                0, 0, 0.9f, 0, 0,
                0, 0, 0, 1.0f, 0});
        // Scale plus offset per channel: a channel of 200 gives 0.9*200 + 63 = 243, and in a
        // ColorMatrix results above 255 are clamped.
        color.add(new float[]{
                0.9f, 0, 0, 0, 63.0f,
                0, 0.9f, 0, 0, 63.0f,
                0, 0, 0.9f, 0, 63.0f,
                0, 0, 0, 1.0f, 0});
        color.add(new float[]{
                0.9f, 0, 0, 0, 64.9f,
                0, 0.9f, 0, 0, 64.9f,
                0, 0, 0.9f, 0, 64.9f,
                0, 0, 0, 1.0f, 0});
        color.add(new float[]{
                2.1f, -1.4f, 0.6f, 0.0f, -31.0f,
                -0.3f, 2.0f, -0.3f, 0.0f, -31.0f,
                -1.1f, -0.2f, 2.6f, 0.0f, -31.0f,
                0, 0, 0, 1.0f, 0});
        color.add(new float[]{
                0.8f, 0.3f, 0.1f, 0, 46.5f,
                0.1f, 0.9f, 0.0f, 0, 46.5f,
                0.1f, 0.3f, 0.7f, 0, 46.5f,
                0, 0, 0.0f, 1.0f, 0f});
        color.add(new float[]{
                1.0f, 0, 0, 0, -66.6f,
                0.0f, 1.1f, 0.0f, 0, -66.6f,
                0.0f, 0, 1.0f, 0, -66.6f,
                0.0f, 0.0f, 0f, 1.0f, 0f});
    }
}
