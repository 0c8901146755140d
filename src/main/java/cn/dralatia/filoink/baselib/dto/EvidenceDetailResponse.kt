/*
 * Immutable record of one evidence entry, with nested value types for its shares and office info.
 * Only evidenceId, txHash, shares and officeInfo are non-null references. Every other text field
 * is nullable, and notarizeTime is the only nullable number.
 */
package cn.dralatia.filoink.baselib.dto

/**
 * Equality compares every constructor field, including the shares list element by element.
 * saveTime is text, while eviTime and notarizeTime are numbers.
 */
data class EvidenceDetailResponse(
        /**
         * 所属用户
         */
        val belongsTo: String?,

        /**
         * 呈现内容
         */
        val content: String?,

        /**
         * 存证时间
         */
        val eviTime: Long,

        /**
         * 存证hash
         */
        val evidenceHash: String?,

        /**
         * 存证id
         */
        val evidenceId: String,

        /**
         * 证据名称
         */
        val evidenceName: String?,

        /**
         * 存证费用
         */
        val notarizeFee: String?,

        /**
         * 公证处logo
         */
        val notarizeLogo: String?,

        /**
         * 公证处名称
         */
        val notarizeName: String?,

        /**
         * 保全时间
         */
        val saveTime: String?,

        /**
         * 保全编号
         */
        val notarizeNum: String?,

        /**
         * 公证状态
         */
        val notarizeStatus: Boolean,

        /**
         * 公证时间
         */
        val notarizeTime: Long?,
        /**
         * 来源
         */
        val origin: Int,
        val originName: String?,
        val shares: List<Share>,
        val time: Long,
        /**
         * 存证上链hash
         */
        val txHash: String,
        val type: Int,
        val officeInfo: OfficeInfo,
        val url: String?
) {

        /**
         * One share entry, with phone and username both required non-null.
         */
        data class Share(
                val phone: String,
                val username: String
        )
        /**
         * Office record whose three fields are all non-null strings.
         */
        data class OfficeInfo (
                val cityId :String, //城市id
                val id :String,
                val name :String
        )
}
