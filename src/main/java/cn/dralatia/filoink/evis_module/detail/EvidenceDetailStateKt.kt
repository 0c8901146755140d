/*
 * Two extension functions turn a forensics or evidence detail response into the flat list of
 * adapter rows for the detail screen. Each list has a TypeDelegate header, then section headings
 * each followed by label/value ItemDelegate rows, then a ConfirmDelegate button and a trailing
 * Space. The order of the add calls is the on-screen order. A missing optional value shows as
 * "---", and timestamps use the pattern "yyyy-MM-dd HH:mm:ss". The forensics rows vary with type
 * and status, while the evidence rows vary only with the office name.
 */
@file:JvmName("EvidenceDetailStateKt")

package cn.dralatia.filoink.evis_module.detail

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.buildin.Space
import cn.dralatia.android.utillib.format
import cn.dralatia.filoink.baselib.dto.EvidenceDetailResponse
import cn.dralatia.filoink.baselib.dto.ForensicsDetailResponse
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.detail.delegate.ConfirmDelegate
import cn.dralatia.filoink.evis_module.detail.delegate.ItemDelegate
import cn.dralatia.filoink.evis_module.detail.delegate.SectionDelegate
import cn.dralatia.filoink.evis_module.detail.delegate.TypeDelegate
import cn.dralatia.filoink.evis_module.detail.delegate.span

fun ForensicsDetailResponse.getItems(): MutableList<ItemVO> {
    val items = mutableListOf<ItemVO>()
    // A null photo URL becomes an empty string, so photoList keeps one entry per photo; a null
    // photo list gives an empty list.
    items.add(
        TypeDelegate.State(
            id = id,
            title = name,
            type = CategoryType.mapper(this.type),
            resources = url,
            thumbnail = smallUrl,
            size = size,
            isEnabled = status == 2,
            photoList = this.photoInfoVOList?.map { it.photoUrl ?: "" } ?: emptyList()
        )
    )

    items.addAll(
        listOf(
            SectionDelegate.State("取证信息"),
            ItemDelegate.State(name = "取证号", value = id),
            ItemDelegate.State(name = "取证时间", value = forTime.format("yyyy-MM-dd HH:mm:ss")),
            ItemDelegate.State(name = "取证状态", value = status.span)
        )
    )

    // These three checks pick rows by type. Web gets only the address row. Photo gets only uuid.
    // Any other type gets coordinates and uuid.
    if (this.type == CategoryType.Web.type) {
        items.add(ItemDelegate.State("取证地址", value = address))
    }
    if (this.type != CategoryType.Web.type && this.type != CategoryType.Photo.type) {
        // The coordinate row tests gps only for emptiness, so an empty string shows as "---".
        val toAdd = if (gps.isNotEmpty()) gps else "---"
        items.add(ItemDelegate.State("经纬度", value = toAdd))
    }
    if (this.type != CategoryType.Web.type) {
        items.add(ItemDelegate.State("uuid", value = this.uuid ?: "---"))
    }

    // Same status value that sets isEnabled in the header; only then is the confirmation-letter
    // row offered.
    if (status == 2) {
        items.add(ItemDelegate.State("确认函", "FORENSICS", id, "点击查看", true, true))
    }
    // The office row is left out when the office name is empty.
    if (officeInfo.name.isNotEmpty()) {
        items.add(ItemDelegate.State("公证处", value = officeInfo.name))
    }
    // The hash row passes its arguments by position: two nulls, the value, then two false flags.
    // The rows above use named arguments instead.
    items.addAll(listOf(
        SectionDelegate.State("区块链信息"),
        ItemDelegate.State(
            "上链时间",
            value = blockTime?.format("yyyy-MM-dd HH:mm:ss") ?: "---"
        ),
        ItemDelegate.State("所属区块链", value = belongsTo ?: "---"),
        ItemDelegate.State("取证Hash", value = evidenceHash ?: "---"),
        ItemDelegate.State("交易Hash", null, null, txHash ?: "---", false, false)
    ))

    // Each time here, like blockTime above, is formatted only when it is non-null. saveTime is
    // first converted with toLong.
    items.addAll(listOf(
        SectionDelegate.State("公证信息"),
        ItemDelegate.State(
            name = "数据保管机构",
            icon = notarizeLogo,
            value = notarizeName ?: "---"
        ),
        ItemDelegate.State(
            "数据存储时间",
            value = saveTime?.toLong()?.format("yyyy-MM-dd HH:mm:ss") ?: "---"
        ),
        ItemDelegate.State("出证申请编号", value = (notarizeNum ?: "---")),
        ItemDelegate.State(
            "出证申请时间",
            null,
            null,
            notarizeTime?.format("yyyy-MM-dd HH:mm:ss") ?: "---",
            false,
            false
        )
    ))
    // The notarization button, shown once the capture is complete and disabled once applied for.
    items.add(ConfirmDelegate.State(id, if (notarizeStatus) "已申请出证" else "申请出证", CategoryType.mapper(this.type), !notarizeStatus, status == 2))
    // The spacer is added last, so it always follows the button.
    items.add(Space.State(52, 0))
    return items
}

/**
 * Unlike the forensics version, this has no type- or status-dependent rows, and its header gets
 * content but no thumbnail, size or photos.
 */
fun EvidenceDetailResponse.getItems(): MutableList<ItemVO> {
    val items = mutableListOf<ItemVO>()
    items.add(
        TypeDelegate.State(
            id = evidenceId,
            title = evidenceName ?: "",
            type = CategoryType.mapper(this.type),
            content = content,
            resources = url
        )
    )
    // Here the confirmation-letter row is always added, tagged "EVIDENCE" with evidenceId, while
    // the forensics one is tagged "FORENSICS".
    items.addAll(
        listOf(
            SectionDelegate.State("存证信息"),
            ItemDelegate.State(name = "存证号", value = evidenceId),
            ItemDelegate.State("确认函", "EVIDENCE", evidenceId, "点击查看", true, true)
        )
    )

    if (officeInfo.name.isNotEmpty()) {
        items.add(ItemDelegate.State("公证处", value = officeInfo.name))
    }

    // time is formatted with no "---" fallback, unlike the nullable blockTime.
    items.addAll(listOf(
        SectionDelegate.State("区块链信息"),
        ItemDelegate.State("上链时间", value = time.format("yyyy-MM-dd HH:mm:ss")),
        ItemDelegate.State("所属区块链", value = belongsTo ?: "---"),
        ItemDelegate.State("存证Hash", value = evidenceHash ?: "---"),
        ItemDelegate.State("交易Hash", null, null, txHash ?: "---", false, false)
    ))

    items.addAll(listOf(
        SectionDelegate.State("公证信息"),
        ItemDelegate.State(
            "数据保管机构",
            icon = notarizeLogo,
            value = notarizeName ?: "---"
        ),
        ItemDelegate.State(
            "数据存储时间",
            value = saveTime?.toLong()?.format("yyyy-MM-dd HH:mm:ss") ?: "---"
        ),
        ItemDelegate.State("出证申请编号", value = (notarizeNum ?: "---")),
        ItemDelegate.State(
            "出证申请时间",
            null,
            null,
            notarizeTime?.format("yyyy-MM-dd HH:mm:ss") ?: "---",
            false,
            false
        )

    ))
    // Label and negated notarizeStatus match the forensics button, but no fifth status argument is
    // passed.
    items.add(ConfirmDelegate.State(evidenceId, if (notarizeStatus) "已申请出证" else "申请出证", CategoryType.mapper(this.type), !notarizeStatus))
    items.add(Space.State(52, 0))
    return items
}
