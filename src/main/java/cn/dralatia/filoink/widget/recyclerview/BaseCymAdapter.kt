/*
 * Helpers that install, fetch and feed a BaseCymBinderAdapter on a RecyclerView, plus a multi-type
 * adapter whose rows choose their item provider by itemType. initQuickBindAdapter has to run
 * first, since the getters return null while another adapter is set.
 */
package cn.dralatia.filoink.widget.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.provider.BaseItemProvider

/**
 * apply returns the adapter itself, so several providers can be registered in one chained
 * expression.
 */
fun BaseCymAdapter.addProvider(provider: BaseItemProvider<MultiItemEntity>) = apply { addItemProvider(provider) }

fun RecyclerView.initQuickBindAdapter(
    lm: RecyclerView.LayoutManager? = null
) = run {
    layoutManager = lm ?: LinearLayoutManager(context)
    // With no item animator, diff updates change rows without the default change animations.
    itemAnimator = null
    adapter = BaseCymBinderAdapter()
    // run yields this last expression, so the caller gets the newly installed adapter.
    adapter as BaseCymBinderAdapter
}


/**
 * 获取适配器
 */
fun RecyclerView.getBinderAdapter(): BaseCymBinderAdapter? {
    if (adapter is BaseCymBinderAdapter) {
        return adapter as BaseCymBinderAdapter
    }
    return null
}

/**
 * 获取 [BaseCymBinderAdapter] 并且提交数据列表(有差异更新)
 * 此方法并不会添加原数据列表,而是将原来数据列表直接覆盖
 */
fun RecyclerView.setBindAdapterDiffData(dataList: Collection<Any>) {
    when (dataList) {
        is List -> {
            // toMutableList builds a new list, so the caller's collection is not handed to the
            // adapter.
            getBinderAdapter()?.setDiffNewData(dataList.toMutableList())
        }
        is MutableList -> {
            getBinderAdapter()?.setDiffNewData(dataList)
        }
    }
}

fun RecyclerView.getQuickBinderAdapter(): BaseCymBinderAdapter? {
    return adapter as? BaseCymBinderAdapter
}

/**
 * 多布局适配器：每个条目的 itemType 决定用哪个 provider 绑定
 */
open class BaseCymAdapter : BaseProviderMultiAdapter<MultiItemEntity>() {
    override fun getItemType(data: List<MultiItemEntity>, position: Int): Int {
        // The entity's own itemType picks which registered provider binds this row.
        return data[position].itemType
    }
}
