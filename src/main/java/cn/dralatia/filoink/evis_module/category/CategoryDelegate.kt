/*
 * Binds one evidence row in a category list from a State, which supplies the icon type, title,
 * type label, timestamp and operator. A tap on the row passes its State to itemClick, and a tap on
 * the overflow icon passes it to more. State also decides which menu entries the row offers.
 */
package cn.dralatia.filoink.evis_module.category

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.utillib.format
import cn.dralatia.filoink.R
import cn.dralatia.filoink.glide.easyLoad

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CategoryDelegate(private val itemClick: (CategoryDelegate.State) -> Unit,
                       private val more: (CategoryDelegate.State) -> Unit)
    : BaseItemBinder<CategoryDelegate.State, BaseViewHolder>() {

    init {
        // Registering this id is what makes the adapter route taps on iv_overflow to onChildClick.
        addChildClickViewIds(R.id.iv_overflow)

    }

    override fun onClick(holder: BaseViewHolder, view: View, data: State, position: Int) {
        itemClick(data)
    }

    override fun onChildClick(holder: BaseViewHolder, view: View, data: State, position: Int) {
        when (view.id) {
            R.id.iv_overflow -> {
                more(data)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, data: State) {
        // The image and title ids come from a different R class than the other views in this row.
        holder.getView<ImageView>(com.dralatia.gdzd.R.id.iv_image).run {

            // The icon resource is looked up from the type's underlying value and handed to
            // easyLoad for this ImageView, and the log line records whether that lookup returned
            // null.
            val res = CategoryType.mapperRes(data.type.type)

            Log.d("category", "is null ${data.type.type}  ${res == null}")

            Glide
                .with(holder.itemView.context)
                .easyLoad(this, res)
        }

        holder.setText(com.dralatia.gdzd.R.id.tv_title, data.title)
        holder.setText(R.id.tv_type, data.getFormatType())
        holder.setText(R.id.tv_timestamp, data.getFormatTimestamp())
        // The operator name is shown after a fixed label prefix.
        holder.setText(R.id.tv_operator, "操作人：${data.operator}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return BaseViewHolder(inflater.inflate(R.layout.delegate_evis_category, parent, false))
    }

    /**
     * Row model: type drives the icon, both labels and the menu choice, while status and notarized
     * only affect getMenus.
     */
    data class State(val id: String,
                     val title: String,
                     val type: CategoryType,
                     val time: Long,
                     val notarized: Boolean, // 取证 已存证 - 存证
                     val evidencePrimaryType: String,
                     val operator: String,
                     val status: Int // 云存证请求状态
    ): ItemVO {

        /**
         * Identity and content checks both use full data-class equality, so any changed field
         * makes the row count as a different item, not an updated one.
         */
        override fun areItemsTheSame(oldItem: ItemVO): Boolean {
            return this == oldItem
        }

        override fun areContentsTheSame(oldItem: ItemVO): Boolean {
            return this == oldItem
        }

        override fun getChangePayload(vo: ItemVO): Any? {
            return super.getChangePayload(vo)
        }

        /**
         * File and Content items get the 存证 time prefix and every other type gets the 取证 prefix,
         * both formatting time as yyyy-MM-dd HH:mm:ss.
         */
        fun getFormatTimestamp(): String {
            if (type == CategoryType.File || type == CategoryType.Content) {
                return "存证时间：${time.format("yyyy-MM-dd HH:mm:ss")}"
            }

            return "取证时间：${time.format("yyyy-MM-dd HH:mm:ss")}"
        }
        
        /**
         * Uses the same File/Content split as getFormatTimestamp to pick the prefix before the
         * type's title.
         */
        fun getFormatType() : String {
            if (type == CategoryType.File || type == CategoryType.Content) {
                return "存证类型：${type.title}"
            }

            return "取证类型：${type.title}"
        }
        
        /**
         * File and Content items always get both entries, while other types follow the status rule
         * below.
         */
        fun getMenus(): List<String> {
            if (type == CategoryType.File || type == CategoryType.Content) {
                return if (!notarized) {
                    listOf("查看详情", "查看确认函")
                } else {
                    listOf("查看详情", "查看确认函")
                }
            }


            // Other types offer the confirmation letter only when status is 2 and the item is not
            // notarized.
            return if (status == 2 && !notarized) {
                // For example, status 2 with notarized false gives both entries, but status 2 with
                // notarized true, or status 1, gives only the details entry.
                listOf("查看详情", "查看确认函")
            } else {
                listOf("查看详情")
            }
        }
    }
}
