/*
 * Turns the view model's binding state into an ordered list of providers, each paired with its
 * existing bind info, and hands that list to a portrait or landscape view along with the MEGA
 * info, the state and the action handler. Google is always listed, Facebook only when its config
 * flag is on, and MEGA only while unbound.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import androidx.compose.runtime.Composable
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewModel
import com.pribenia.sdk.ui.composeable.until.isPortrait

@Composable
fun BindingAccountScreen(
    viewModel: BindingAccountViewModel
) {
    val viewState = viewModel.state
    // A null result marks the provider as not yet bound; if several entries share a kind, only the
    // first counts.
    val mega = viewState.bindingOAuths.firstOrNull {
        it.auth_kind == OAuthType.MEGA.id
    }

    val google = viewState.bindingOAuths.firstOrNull {
        it.auth_kind == OAuthType.GOOGLE.id
    }

    val facebook = viewState.bindingOAuths.firstOrNull {
        it.auth_kind == OAuthType.FACEBOOK.id
    }

    val bindingOAuth = mutableListOf<Pair<OAuthType, AuthBindInfo?>>(
        OAuthType.GOOGLE to google,
    )

    if (Config.SHOW_FB_LOGIN) {
        bindingOAuth.add(OAuthType.FACEBOOK to facebook)
    }

    // MEGA can only be offered for binding when it isn't bound yet
    if (mega == null && (viewState.memberStatus is MemberStatus.LoggedIn || Config.IS_OPEN_GUEST_TAKEOVER_BIND_MEGA)) {
        bindingOAuth.add(OAuthType.MEGA to null)
    }

    if (isPortrait()) {
        PortraitBindingAccountView(mega, bindingOAuth, viewModel.state, viewModel::submitAction)
    } else {
        LandingBindingAccountView(mega, bindingOAuth, viewModel.state, viewModel::submitAction)
    }
}
