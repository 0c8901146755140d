/*
 * Fixes the order of the seven evidence categories and derives tab items, pager fragment creators
 * and an index mapping from it. getTabs and getFragCreators both map getCategory, so reordering
 * that list moves tabs and pages together. mapper hard-codes the same order on its own, so it has
 * to change along with the list.
 */
@file:JvmName("EvidenceStateKt")

package cn.dralatia.filoink.evis_module.evis

import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.dralatia.android.quuikit.tablayout.TabVO
import cn.dralatia.filoink.evis_module.category.CategoryFragment
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.widget.viewpager2.FragmentCreator
import java.io.Serializable

/**
 * 获得七种枚举分类
 */
fun getCategory(): List<CategoryType> {
    return listOf(
        CategoryType.Audio,
        CategoryType.Video,
        CategoryType.Photo,
        CategoryType.Screen,
        CategoryType.Web,
        CategoryType.File,
        CategoryType.Content
    )
}

/**
 * 获得顶部的七种分类Tab
 */
fun getTabs(): List<TabVO> {
    return getCategory().map {
        TabDelegate.State(it.title)
    }
}

/**
 * 获得下面的Pager2列表Fragment，每个列表展示一个证据分类
 */
fun getFragCreators(): List<FragmentCreator<*>> {
    return getCategory().map {
        // Each creator carries its category and gives the new CategoryFragment a Bundle holding it
        // under the key "category".
        object : FragmentCreator<CategoryType>(it, CategoryFragment::class.java) {
            override fun initArgument(t: CategoryType, fragment: Fragment) {
                Bundle().apply {
                    // The cast throws ClassCastException for any CategoryType that is not
                    // Serializable.
                    putSerializable("category", t as Serializable)
                }.also {
                    fragment.arguments = it
                }
            }
        }
    }
}

/**
 * 将一个值映射到指定数字
 */
fun Any.mapper(): Int {
    // Example: CategoryType.Web gives 4, its index in getCategory; any other value throws
    // IllegalStateException.
    return when (this) {
        is CategoryType.Audio -> 0
        is CategoryType.Video -> 1
        is CategoryType.Photo -> 2
        is CategoryType.Screen -> 3
        is CategoryType.Web -> 4
        is CategoryType.File -> 5
        is CategoryType.Content -> 6
        else -> throw IllegalStateException()
    }
}
