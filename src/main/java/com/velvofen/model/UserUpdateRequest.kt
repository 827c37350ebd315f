/*
 * Serializable request whose only field, deviceId, is encoded under the JSON key device_id.
 */
package com.velvofen.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserUpdateRequest(@SerialName("device_id") val deviceId: String)
