package cn.dralatia.filoink.baselib.dto

/**
 * Time fields differ: blockTime and notarizeTime are seconds, forTime is a timestamp, saveTime is
 * a string. type is non-null, so per its comment 0 means image and 1 means video.
 */
data class ForensicsDetailResponse(
    val address: String, //账户地址
    val belongsTo: String?, //存疑
    val blockTime: Long?, //上链区块时间,秒
    val evidenceHash: String?, //上链时二次hash
    val forTime: Long, //取证时间，时间戳
    val id: String, //取证id
    val name: String, //文件名
    val notarizeFee: String?, //公证费用
    val notarizeLogo: String?, //公证的logo
    val notarizeName: String?, //公证处名字
    val saveTime: String?, //创建时间
    val notarizeStatus: Boolean,//公证状态
    val notarizeNum: String?, //公证号
    val notarizeTime: Long?, //公证时间，秒
    val origin: Int, //来源
    val originName: String, //来源名字
    val status: Int, //上链状态  0:未上链;1:已上链;-1取证失败
    val txHash: String?, //上链交易hash
    val type: Int, //类型 1视频 为空和0都是图片
    val url: String, //图片或视频url
    val smallUrl: String,//小图地址
    val size:String,//大小
    val gps:String,// 经纬度
    val uuid:String?, //存疑 唯一识别
    val officeInfo:OfficeInfo, //文件信息
    val photoInfoVOList: List<ForensicsObj>?, //证据组的图片对象
)
