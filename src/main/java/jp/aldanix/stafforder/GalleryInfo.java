/*
 * One picked image: its name, size in KiB, decoded bitmap and upload checkbox state.
 */
package jp.aldanix.stafforder;

import android.graphics.Bitmap;

class GalleryInfo {
    public String fileName = "";
    public long fileSize = 0;
    public Bitmap bitmap = null;
    public boolean selected = false;
}
