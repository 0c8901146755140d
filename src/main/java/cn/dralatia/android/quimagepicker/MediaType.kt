package cn.dralatia.android.quimagepicker

/**
 * Where the picture comes from: the back camera, the front camera or the gallery.
 */
sealed class MediaType {
    object Camera : MediaType()

    object FrontCamera : MediaType()

    object Gallery : MediaType()
}
