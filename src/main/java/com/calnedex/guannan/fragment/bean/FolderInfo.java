/*
 * Folder record with a name, a path, a cover image and its list of images, where two folders are
 * equal when their paths match ignoring case.
 */
package com.calnedex.guannan.fragment.bean;

import java.util.List;

public class FolderInfo {
    public String name;
    public String path;
    public ImageInfo cover;
    public List<ImageInfo>imageInfos;
    /**
     * Example: paths "/sdcard/DCIM" and "/SDCARD/dcim" are equal. A non-FolderInfo argument throws
     * ClassCastException, which is printed before falling back to identity equality.
     */
    @Override
    public boolean equals(Object o) {
        try {
            FolderInfo other = (FolderInfo)o;
            return this.path.equalsIgnoreCase(other.path);
        }catch (ClassCastException e){
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
