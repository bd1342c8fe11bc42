/*
 * Keeps a cell's image and overlay views so reused cells skip lookups; the row must contain both
 * ids, or the casts throw.
 */
package com.brisalio.kidsnumbers

import android.view.View
import android.widget.ImageView

//Create the ViewHolder for a cell.
internal class ListRowHolder(row: View?) {
    val imageView: ImageView = row?.findViewById(R.id.imageColoring) as ImageView
    val bgSelected: ImageView = row?.findViewById(R.id.imgSelected) as ImageView
}
