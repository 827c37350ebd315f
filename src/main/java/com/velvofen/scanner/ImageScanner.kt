/*
 * Turns an image behind a content Uri into the text of a QR code. The stream is read into a Bitmap
 * on the IO dispatcher. Its pixels are then decoded with zxing on the Default dispatcher, first by
 * a QR-only decoder and, if that fails, by a default decoder. The Bitmap is recycled once scanning
 * ends.
 */
package com.velvofen.scanner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.client.android.Intents
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageScanner {

    /**
     * Any exception from either step comes back as a failed Result instead of being thrown.
     */
    suspend fun scan(context: Context, uri: Uri): Result<String> {
        return runCatching {
            // Decoding Uri into Bitmap
            val decodedImage = decodeStream(context, uri)
            // Scanning decoded image
            scanBitmap(decodedImage)
        }
    }


    /**
     * Decoding Uri into Bitmap
     */
    private suspend fun decodeStream(context: Context, uri: Uri) = withContext(Dispatchers.IO) {
        context.contentResolver.openInputStream(uri).use { inputStream ->
            BitmapFactory.decodeStream(inputStream)
        }
    } // Return decoded Bitmap


    /**
     * Decode any contained QR code in Bitmap using zxing
     */
    private suspend fun scanBitmap(bitmap: Bitmap): String = withContext(Dispatchers.Default) {
        try {
            // Holds one packed ARGB Int per pixel, so a 640×480 image gives 307,200 entries; the
            // stride equals the width, so rows sit back to back.
            val intArray = IntArray(bitmap.width * bitmap.height)

            bitmap.getPixels(intArray, 0, bitmap.width,0, 0, bitmap.width, bitmap.height)

            val luminanceSource = RGBLuminanceSource(bitmap.width, bitmap.height, intArray)

            // Catching here lets the fallback decoder run when this attempt fails.
            val firstBarcode = runCatching {
                // QR code decoder
                val decoder = DefaultDecoderFactory(
                    setOf(BarcodeFormat.QR_CODE),
                    null,
                    null,
                    Intents.Scan.MIXED_SCAN
                )

                val barcodeResult = decoder
                    .createDecoder(emptyMap<DecodeHintType, Any>())
                    .decode(luminanceSource)

                // A null result is turned into an exception so that this attempt counts as failed.
                barcodeResult?.toString() ?: throw IllegalArgumentException()
            }

            if (firstBarcode.isSuccess) {
                firstBarcode.getOrThrow()
            } else {
                // Falling back to a decoder with default settings
                val barcodeResult = DefaultDecoderFactory()
                    .createDecoder(emptyMap<DecodeHintType, Any>())
                    .decode(luminanceSource)

                // If this attempt also fails, its exception reaches the runCatching in scan.
                barcodeResult?.toString() ?: throw IllegalArgumentException()
            }
        } finally {
            // Runs on every outcome, so the Bitmap cannot be used after scanning.
            bitmap.recycle()
        }
    }

}
