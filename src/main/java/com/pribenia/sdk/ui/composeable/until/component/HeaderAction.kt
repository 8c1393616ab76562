/*
 * Sealed, so a when over HeaderAction that lists both objects needs no else branch.
 */
package com.pribenia.sdk.ui.composeable.until.component

/**
 * What LandingHeader reports: the back button or a tap on the title.
 */
sealed class HeaderAction {
    data object BackAction : HeaderAction()
    data object TitleClickAction : HeaderAction()
}
