/*
 * Holds one album grid entry: a file string with a picked flag, both set in the constructor and
 * changeable through setters.
 */
package com.nordevex.ysproject.bean;

public class GridAlbumBean {
    private String file;
    private boolean isPick;

    public GridAlbumBean(String file, boolean isPick) {
        this.file = file;
        this.isPick = isPick;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public boolean isPick() {
        return isPick;
    }

    public void setPick(boolean pick) {
        isPick = pick;
    }
}
