package cn.dralatia.filoink.widget.recyclerview

import com.chad.library.adapter.base.BaseBinderAdapter

/**
 * 按数据类型注册 binder 的适配器 (addItemBinder)，数据用 setDiffNewData 差异更新
 */
open class BaseCymBinderAdapter : BaseBinderAdapter()
