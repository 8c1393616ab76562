/*
 * Holds the single configured kotlinx Json instance that callers share instead of building their
 * own.
 */
package com.pribenia.sdk.config

import kotlinx.serialization.json.Json

/**
 * Shared Json: unknown keys are skipped; defaults are written, so requests carry their default fields.
 */
object JSON {
    val ignoreJson = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
}
