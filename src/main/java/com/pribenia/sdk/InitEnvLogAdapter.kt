/*
 * Wraps the given Logger format strategy in an AndroidLogAdapter that writes to Android's log.
 */
package com.pribenia.sdk

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.LogAdapter

internal fun initEnvLogAdapter(formatStrategy: FormatStrategy): LogAdapter = AndroidLogAdapter(formatStrategy)
