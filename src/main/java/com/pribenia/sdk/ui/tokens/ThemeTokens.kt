package com.pribenia.sdk.ui.tokens

/**
 * Facade tổng hợp toàn bộ design tokens.
 * Dùng khi cần truy cập nhiều nhóm token trong một chỗ, ví dụ:
 *
 * ```kotlin
 * Modifier.padding(ThemeTokens.space.lg)
 * ```
 *
 * Hoặc truy cập thẳng object con (color / shape / space) khi chỉ cần một nhóm.
 */
object ThemeTokens {
    /**
     * Each property aliases the singleton object itself, so tokens read the same through either
     * path.
     */
    val color = ColorTokens
    val shape = ShapeTokens
    val space = SpaceTokens
}
