package cn.dralatia.filoink.baselib.dto

/**
 * Cities, or the notary offices of one city; each element has an id and a name.
 */
data class PlaceListResponse(
    val elements: List<Element>
) {
    data class Element(
        val id: String,
        val name: String
    )
}
