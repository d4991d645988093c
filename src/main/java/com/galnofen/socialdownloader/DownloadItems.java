/*
 * Holds six strings for one scraped post; the constructor sets all of them and other code reads
 * the package-private fields directly.
 */
package com.galnofen.socialdownloader;

/**
 * The post that the last preview scraped.
 */
public class DownloadItems {

    String name, by, img, vid, type, url;

    public DownloadItems(String name, String by, String img, String vid, String type, String url) {
        this.name = name;
        this.by = by;
        this.img = img;
        this.vid = vid;
        this.type = type;
        this.url = url;
    }
}
