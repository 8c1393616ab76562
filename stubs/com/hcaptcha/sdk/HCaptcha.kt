// Stand-in for hCaptcha's Android compose SDK (com.hcaptcha.sdk, published on JitPack only, not served here): the
// captcha widget needs hCaptcha's servers. Holds only the members the SDK calls: HCaptchaConfig.builder().siteKey()
// .size().build(), HCaptchaSize, HCaptchaResponse and the HCaptchaCompose composable, which draws a plain box
// (test tag "hCaptcha") that answers HCaptchaResponse.Success with a fresh token each time it is tapped.
package com.hcaptcha.sdk

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import java.util.UUID

enum class HCaptchaSize { NORMAL, INVISIBLE, COMPACT }

class HCaptchaConfig private constructor(val siteKey: String, val size: HCaptchaSize) {
    class Builder {
        private var siteKey = ""
        private var size = HCaptchaSize.NORMAL
        fun siteKey(siteKey: String) = apply { this.siteKey = siteKey }
        fun size(size: HCaptchaSize) = apply { this.size = size }
        fun build() = HCaptchaConfig(siteKey, size)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

sealed class HCaptchaResponse {
    data class Success(val token: String) : HCaptchaResponse()
    data class Failure(val error: Exception) : HCaptchaResponse()
    data class Event(val event: String) : HCaptchaResponse()
}

@Composable
fun HCaptchaCompose(config: HCaptchaConfig, onResult: (HCaptchaResponse) -> Unit) {
    // The config is not read: any site key and size draw the same box, which never answers Failure
    // or Event, whereas the real widget loads hCaptcha's challenge for the site key.
    Text(
        text = "hCaptcha",
        modifier = Modifier
            .testTag("hCaptcha")
            .border(1.dp, Color.Gray)
            .clickable { onResult(HCaptchaResponse.Success("hcaptcha-" + UUID.randomUUID())) }
            .padding(16.dp),
    )
}
