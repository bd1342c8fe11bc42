/*
 * Supplies the cells for an adapter-backed grid or list, each showing a drawable looked up by the
 * name stored at that position. Every cell is forced to a widthItem-by-widthItem square. The
 * caller changes select1, select2 and listCorrect, and getView reads them each time it runs. A
 * cell at either selected position shows a highlight overlay. A position in listCorrect hides both
 * the image and the overlay.
 */
package com.brisalio.kidsnumbers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout

var isDistroy = false

class ImageAdapter(context: Context, imagelist: ArrayList<String>, type: String?) : BaseAdapter() {
    var context: Context? = null
    var imagelist: ArrayList<String> = ArrayList()
    var URLBASE = "gs://example-bucket.example/SVGS/"

    /**
     * Side length in pixels of every cell, because LinearLayout.LayoutParams takes pixels; a
     * change reaches only cells that getView draws later.
     */
    var widthItem = 50
    /**
     * select1 and select2 hold up to two highlighted positions; -1 matches nothing because
     * positions start at 0.
     */
    var select1 = -1
    var select2 = -1

    /**
     * Positions to hide; this is checked after the highlight, so it overrides a selection at the
     * same position, and duplicate entries only repeat the same hiding.
     */
    var listCorrect = ArrayList<Int>()
    var type: String? = ""

    init {
        this.context = context
        this.imagelist = imagelist
        this.type = type
    }

    override fun getCount(): Int {
        return imagelist.size
    }

    override fun getItem(i: Int): Any {
        return imagelist[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup?): View {
        var view = convertView
        var holder: ListRowHolder? = null

        val mInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        if (view == null) {
            view = mInflater.inflate(R.layout.imageviewcell, null)
            // Both branches set the size so that a recycled view also takes the current widthItem.
            view.layoutParams = LinearLayout.LayoutParams(widthItem, widthItem)
            holder = ListRowHolder(view)
            view.setTag(holder)
        } else {
            view.layoutParams = LinearLayout.LayoutParams(widthItem, widthItem)
            holder = view.getTag() as ListRowHolder
        }

        // Each imagelist entry must be a drawable resource name without extension; getIdentifier
        // returns 0 when no drawable has that name.
        val drawableId = context!!.getResources().getIdentifier(imagelist[i],
            "drawable", context!!.getPackageName())

        holder.imageView.setImageResource(drawableId)
        // Reset first, because a recycled view may still show the highlight of the position it
        // last displayed.
        holder.bgSelected.setVisibility(View.GONE)
        if ((i == select1) || i == select2) {
            holder.bgSelected.setVisibility(View.VISIBLE)
        }

        for (item in listCorrect) {
            if (item == i) {
                holder.imageView.setVisibility(View.GONE)
                holder.bgSelected.setVisibility(View.GONE)
            }
        }

        return view
    }
}
