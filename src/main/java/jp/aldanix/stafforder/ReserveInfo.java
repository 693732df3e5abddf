/*
 * Holds one reservation record plus the row selection flag and captured background that
 * ReserveAdapter uses.
 */
package jp.aldanix.stafforder;

import android.graphics.drawable.Drawable;

class ReserveInfo {
    DBTable.IReserve iReserve = new DBTable().new IReserve();

    boolean selected = false;
    Drawable saveColor = null;
}
