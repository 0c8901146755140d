/*
 * Supplies the home page's default item list: a banner, a "我要取证" section with four capture tiles,
 * a "我要存证" section with two storage tiles, and a notice row. The parts are separated by 15-unit
 * spacers. Image URLs come from the skin model in CommonRes.res and are read each time the list is
 * requested.
 */
package cn.dralatia.filoink.evis_module.homepage

import cn.dralatia.android.quuikit.sweetadapter.ItemVO
import cn.dralatia.android.quuikit.sweetadapter.buildin.Space
import cn.dralatia.filoink.evis_module.category.CategoryType
import cn.dralatia.filoink.evis_module.homepage.delegate.BannerDelegate
import cn.dralatia.filoink.evis_module.homepage.delegate.EvisDelegate
import cn.dralatia.filoink.evis_module.homepage.delegate.ForensicsNoticeDelegate
import com.dralatia.res_lib.CommonRes

class HomePageRepo {

    companion object {

        /**
         * This is a getter, not a stored value, so each access rebuilds the list from the current
         * CommonRes.res. A null anywhere along that chain gives an empty string for that image
         * instead of failing.
         */
        val list: List<ItemVO>
            get() {
                // The tile icons come from homePics, while the banner image comes from otherPics.
                val bannerPic = CommonRes.res?.skinMobileModel?.homePics
                val other = CommonRes.res?.skinMobileModel?.otherPics
                // Capture tiles have empty paths because HomePageFragment.toPage sends those four
                // types to ForensicsFormActivity without reading the path. The storage tiles carry
                // the router paths "evidence_file" and "evidence_content". Divider flags differ
                // per tile: the first capture tile has right and bottom, the second bottom only,
                // the third right only and the fourth none, while File has right only.
                return listOf(
                    // 首页顶部banner
                    BannerDelegate.State(other?.bannerPic ?: ""),
                    EvisDelegate.State(
                        "我要取证",
                        listOf(
                            EvisDelegate.SubItemState(
                                "录音取证",
                                bannerPic?.soundPic ?: "",
                                "",
                                type = CategoryType.Audio.type,
                                showBottomDivider = true,
                                showRightDivider = true
                            ),
                            EvisDelegate.SubItemState(
                                "录像取证",
                                bannerPic?.videoPic ?: "",
                                "",
                                CategoryType.Video.type,
                                showBottomDivider = true
                            ),
                            EvisDelegate.SubItemState(
                                "拍照取证",
                                bannerPic?.photoPic ?: "",
                                "",
                                CategoryType.Photo.type,
                                showRightDivider = true
                            ),
                            EvisDelegate.SubItemState(
                                "录屏取证",
                                bannerPic?.screenPic ?: "",
                                "",
                                CategoryType.Screen.type,
                            ),
                        )
                    ),

                    Space.State(
                        space = 15
                    ),

                    EvisDelegate.State(
                        "我要存证",
                        listOf(
                            EvisDelegate.SubItemState(
                                "文件存证",
                                bannerPic?.filePic ?: "",
                                "evidence_file",
                                type = CategoryType.File.type,
                                showRightDivider = true
                            ),
                            EvisDelegate.SubItemState("内容存证", bannerPic?.textPic ?: "", "evidence_content", CategoryType.Content.type),
                        ),
                    ),

                    Space.State(
                        space = 15
                    ),
                    ForensicsNoticeDelegate.ForensicsNoticeItem(),
                    Space.State(
                        space = 15
                    ),
                )
            }
    }
}
