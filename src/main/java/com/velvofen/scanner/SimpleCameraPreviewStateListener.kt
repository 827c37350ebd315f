package com.velvofen.scanner

import com.journeyapps.barcodescanner.CameraPreview

/**
 * A camera preview listener that ignores every state, so a user overrides only what it needs.
 */
open class SimpleCameraPreviewStateListener : CameraPreview.StateListener {
    override fun previewSized() = Unit

    override fun previewStarted() = Unit

    override fun previewStopped() = Unit

    override fun cameraError(error: Exception) = Unit

    override fun cameraClosed() = Unit
}
