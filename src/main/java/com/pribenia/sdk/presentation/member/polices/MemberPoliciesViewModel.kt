/*
 * Reuses the shared policies screen and sends its back click to the member flow's back().
 */
package com.pribenia.sdk.presentation.member.polices

import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.util.polices.PoliciesViewModel

internal class MemberPoliciesViewModel : PoliciesViewModel() , MemberViewModelUtils {

    override fun onBackClick() {
        back()
    }
}
