/*
 * Holds an evidence primary type and an id; as a plain class, equality is by reference.
 */
package cn.dralatia.filoink.baselib.dto

class GetConfirmDTO(
    val evidencePrimaryType: String,
    val id: String
)
