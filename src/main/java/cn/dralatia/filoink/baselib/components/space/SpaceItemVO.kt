/*
 * Spacer-row values (divider height, colors, margins) that SpaceView.setDividerColor applies to
 * its divider.
 */
package cn.dralatia.filoink.baselib.components.space

import cn.dralatia.android.quuikit.sweetadapter.ItemVO

data class SpaceItemVO(

    val height: Int,

    val bgColor: Int = 0,

    val dividerColor:Int=0,

    val marginTop:Int = 0,

    val marginBottom:Int=0,

    val marginStart:Int=0,

    val marginEnd:Int=0

):ItemVO {
    /**
     * Both checks compare by reference, so an equal copy counts as a new item with changed
     * contents.
     */
    override fun areItemsTheSame(oldItem: ItemVO):Boolean {
        return this === oldItem
    }

    override fun areContentsTheSame(oldItem: ItemVO):Boolean {
        return this === oldItem
    }
}
