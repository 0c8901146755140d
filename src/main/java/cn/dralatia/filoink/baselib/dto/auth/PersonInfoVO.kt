/*
 * Holds a person's ID number, name and integer status, each nullable.
 */
package cn.dralatia.filoink.baselib.dto.auth

data class PersonInfoVO(
    val idNum:String?,
    val name:String?,
    val status:Int?
)
