/*
 * A login policies screen view model whose back click only calls back().
 */
package com.pribenia.sdk.presentation.login.policies

import com.pribenia.sdk.presentation.login.LoginViewModelUtils
import com.pribenia.sdk.presentation.util.polices.PoliciesViewModel

internal class LoginPoliciesViewModel : PoliciesViewModel(), LoginViewModelUtils {

    override fun onBackClick() {
        back()
    }

}
