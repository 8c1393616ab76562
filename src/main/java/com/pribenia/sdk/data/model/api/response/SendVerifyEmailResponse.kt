package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.Serializable

/**
 * No field is read; the answer only has to decode.
 */
@Serializable
class SendVerifyEmailResponse
