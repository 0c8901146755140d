/*
 * Carries one batch of evidence entries together with a separate total count, which nothing here
 * ties to elements.size.
 */
package cn.dralatia.filoink.baselib.dto

data class EvidenceListResponse(val elements: List<Element>, val total: Int)  {



    /**
     * Only certUrl and operator are declared nullable; every other field must be present.
     */
    data class Element(val certUrl: String?, val operator: String?, val id: String, val name: String, val notarizeStatus: Boolean, val origin: Int, val originName: String, val shareStatus: Boolean, val shareTime: Long, val shareType: Int, val shareUserIds: String, val shares: List<String>, val time: Long, val type: Int, val status: Int)
}
