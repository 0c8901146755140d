/*
 * Registers the media module's six viewer activities with the Router singleton, one call per path;
 * each registration passes a path string and the activity class.
 */
package cn.dralatia.android.qurouter

import cn.dralatia.filoink.media_module.image.PhotoPreviewActivity
import cn.dralatia.filoink.media_module.imageCrop.ImageCropActivity
import cn.dralatia.filoink.media_module.largeImage.WebScreenshotPreviewActivity
import cn.dralatia.filoink.media_module.text.ContentPreviewActivity
import cn.dralatia.filoink.media_module.unsupport.NotSupportPreviewActivity
import cn.dralatia.filoink.media_module.videoPlayer.VideoPlayerActivity

/**
 * The media module's viewers, under the keys the app builds them with.
 */
class MediaRouteTable : RouteTable {
    /**
     * Router.getInstance() is called again for each route rather than being kept in a local.
     */
    override fun register() {
        Router.getInstance().registerRoute("video_player", VideoPlayerActivity::class.java)
        Router.getInstance().registerRoute("content_preview", ContentPreviewActivity::class.java)
        Router.getInstance().registerRoute("web_screenshot_preview", WebScreenshotPreviewActivity::class.java)
        Router.getInstance().registerRoute("not_support_preview", NotSupportPreviewActivity::class.java)
        Router.getInstance().registerRoute("image_crop", ImageCropActivity::class.java)
        // This path comes from PhotoPreviewActivity.PATH instead of a literal, so the key lives
        // beside its activity; the other five keys are literals written only here.
        Router.getInstance().registerRoute(PhotoPreviewActivity.PATH, PhotoPreviewActivity::class.java)
    }
}
