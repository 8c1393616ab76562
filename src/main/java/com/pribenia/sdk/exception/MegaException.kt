/*
 * Wraps a numeric SDK error code in an exception whose message is localized text, read through the
 * SDK's context. The message getter checks the code against five tables that map codes to string
 * resources: token, account, unity, IAP and OAuth. A code found in none of them falls back to the
 * caller's msg, then to rawMessage, then to a generic unknown-error string. toString and
 * toStringValue build on that message. Companion functions turn Google Play Billing and OneStore
 * purchase results into the SDK's own codes before an exception is built from them.
 */
package com.pribenia.sdk.exception

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.pribenia.sdk.R
import com.pribenia.sdk.SDKManager
import com.pribenia.sdk.presentation.util.StringValue
import kotlinx.serialization.Serializable

/**
 * code picks the text, and msg or rawMessage only matter when code is in none of the tables. code
 * and rawMessage are var and message is worked out again on each read, so changing either one
 * changes later messages.
 */
@Serializable
class MegaException(
    var code: Int,
    var rawMessage: StringValue = StringValue.Empty,
    val msg: String? = null
) : Exception() {
    /**
     * Overrides Throwable's nullable message with a non-null String, so every branch below must
     * end in a string.
     */
    override val message: String
        get() {
            // If SDKManager.getSafeContext() throws, the getter returns a fixed English text instead of
            // throwing. toString and toStringValue both read message, so neither can fail before
            // the SDK is set up.
            val safeContext: Context = try {
                SDKManager.getSafeContext()
            } catch (e: Exception) {
                return "SDK not initialized"
            }
            // The five tables share no keys, so the order of these checks does not change the
            // result today. A code added to two tables would take the text of whichever table is
            // checked first here.
            return if (isTokenErrorCode(code)) safeContext.getString(
                TOKEN_ERROR_MESSAGES_MAP[code] ?: R.string.error_unknown_9999
            )
            else {
                if (isAccountErrorCode(code)) safeContext.getString(
                    ACCOUNT_ERROR_MESSAGES_MAP[code] ?: R.string.error_unknown_9999
                )
                else {
                    if (isUnityErrorCode(code)) safeContext.getString(
                        UNITY_ERROR_MESSAGES_MAP[code] ?: R.string.error_unknown_9999
                    )
                    else {
                        if (isIapErrorCode(code)) safeContext.getString(
                            IAP_ERROR_MESSAGES_MAP[code] ?: R.string.error_unknown_9999
                        )
                        else {
                            // Codes in no table reach the fallback, for example NOT_SETUP 1001,
                            // SDK_INIT_FAIL 1021, 2070 to 2074 and every OneStore code from 4001.
                            // For code 4001 with msg "Payment failed", the text is "Payment
                            // failed". With msg null and rawMessage Empty it is the
                            // error_unknown_9999 string.
                            if (isOauthErrorCode(code)) safeContext.getString(
                                OAUTH_ERROR_MESSAGES_MAP[code] ?: R.string.error_unknown_9999
                            )
                            else
                                if (msg.isNullOrBlank()) {
                                    // A non-blank msg wins over rawMessage, so rawMessage is used
                                    // only when msg is null, empty or whitespace.
                                    if (rawMessage != StringValue.Empty)
                                        rawMessage.asString(safeContext)
                                    else {
                                        safeContext.getString(R.string.error_unknown_9999)
                                    }
                                } else msg

                        }
                    }
                }
            }
        }

    /**
     * Tells whether code has an entry in the account table. The getter runs this check second,
     * after the token check.
     */
    private fun isAccountErrorCode(code: Int): Boolean {
        return ACCOUNT_ERROR_MESSAGES_MAP.keys.contains(code)
    }

    /**
     * Account and server-side codes from 101 to 334. 108 and 304 are absent and fall through to
     * msg or rawMessage. VERIFY_ERROR and VERIFY_ERROR_1 show the same verification-code text.
     */
    private val ACCOUNT_ERROR_MESSAGES_MAP = mapOf(
        ACCOUNT_DOES_NOT_EXIST to R.string.error_account_not_found_101,
        REQUEST_PARAM_ERROR to R.string.error_parameter_invaild_102,
        SIGN_VERIFICATION_ERROR to R.string.error_sign_invaild_103,
        ACCOUNT_UNBINDING_GAME to R.string.error_accout_unbinding_game_104,
        GAME_ACCOUNT_ALREADY_BINDING to R.string.error_game_account_already_binding_105,
        ACCOUNT_ALREADY_BINDING_GAME to R.string.error_account_already_binding_game_106,
        MISSING_PARAMETER to R.string.error_missing_parameter_107,
        DUPLICATE_ORDER_NUMBER to R.string.error_duplicate_order_109,
        NOT_ENOUGH_COINS to R.string.error_not_enough_coins_110,
        GAME_ACCOUNT_VERIFY_FAIL to R.string.error_game_account_verfiy_fail_300,
        GAME_ACCOUNT_INCORRECT to R.string.error_game_account_incorrect_301,
        GAME_ACCOUNT_NOT_FOUND to R.string.error_game_account_not_found_302,
        ACCOUNT_ALREADY_EXISTS to R.string.error_game_account_exist_303,
        IAP_CLIENT_SETUP_ERROR to R.string.error_iap_setup_fail_111,
        ACCOUNT_MORE_LOGIN to R.string.error_more_login_1021,
        VERIFY_ERROR to R.string.reset_password_verfiy_code_error_text,
        VERIFY_ERROR_1 to R.string.reset_password_verfiy_code_error_text,
        )

    /**
     * Token codes 311 to 316, plus USER_SCORE_NOT_ENOUGH 70300 and 70301. Those two share one
     * generic failure string and are not counted by isTokenExpired.
     */
    val TOKEN_ERROR_MESSAGES_MAP = mapOf(
        TOKEN_EXPIRED to R.string.error_token_311,
        TOKEN_NOT_IN_UDR to R.string.error_token_312,
        TOKEN_NOT_FOUND to R.string.error_token_313,
        TOKEN_VERIFICATION_ERROR to R.string.error_token_314,
        TOKEN_AUTH_NOT_ENOUGH to R.string.error_token_315,
        TOKEN_MISMATCH to R.string.error_token_316,
        USER_SCORE_NOT_ENOUGH to R.string.common_fail_verfiy,
        USER_SCORE_NOT_ENOUGH_1 to R.string.common_fail_verfiy

    )

    /**
     * The getter runs this check first, so the token table is consulted before any other.
     */
    private fun isTokenErrorCode(code: Int): Boolean {
        return TOKEN_ERROR_MESSAGES_MAP.keys.contains(code)
    }

    /**
     * Client-side codes from 1002 to 1020. NOT_SETUP 1001, 1021 and 1022 have no entry, so their
     * text comes from msg or rawMessage.
     */
    val UNITY_ERROR_MESSAGES_MAP = mapOf(
        ALREADY_HAS_TASK to R.string.error_already_has_task_1002,
        REFRESH_TOKEN_FAIL to R.string.error_refresh_token_fail_1003,
        SETUP_DATA_INCOMPLETE to R.string.error_setup_data_incomplete_1004,
        CANCEL_BINDING to R.string.error_binding_cancel_1005,
        BINDING_NOT_GUEST to R.string.error_binding_not_guest_1006,
        NOT_LOGIN to R.string.error_not_login_1007,
        DEPOSIT_NOT_LOGIN to R.string.error_deposit_not_login_1008,
        DEPOSIT_IS_GUEST to R.string.error_deposit_is_guest_1009,
        DEPOSIT_CANCEL to R.string.error_deposit_cancel_1010,
        ALREADY_LOGIN to R.string.error_already_login_1011,
        GUEST_OPEN_TAKEOVER to R.string.error_guest_open_takeover_1012,
        ALREADY_DEACTIVATE_ACCOUNT to R.string.error_already_deactivate_1013,
        ERROR_TAKEOVER_BACK to R.string.error_takeover_back_1014,
        ERROR_NO_HOST_USE to R.string.error_no_host_use_1015,
        ERROR_CLOSE_BETA to R.string.error_close_beta_1016,
        ERROR_PRODUCT_NOT_FOUND to R.string.error_product_not_found_1017,
        ERROR_BUY_ERROR to R.string.error_buy_error_1018,
        ERROR_TRY_RELOGIN to R.string.error_try_relogin_1019,
        ERROR_SYSTEM to R.string.error_system_1020
    )

    /**
     * Only the Google Play codes 2001 to 2011 that getGoogleIapCode produces have entries. 2070 to
     * 2074 and the 40xx OneStore codes fall through to msg or rawMessage.
     */
    private val IAP_ERROR_MESSAGES_MAP = mapOf(
        ERROR_IAP_USER_CANCEL to R.string.error_iap_user_cancel_2001,
        ERROR_IAP_TIME_OUT to R.string.error_iap_time_out_2002,
        ERROR_IAP_SERVICE_DISCONNECTED to R.string.error_iap_service_disconnected_2003,
        ERROR_IAP_SERVICE_UNAVAILABLE to R.string.error_iap_service_unavailable_2004,
        ERROR_IAP_BILLING_UNAVAILABLE to R.string.error_iap_billing_unavailable_2005,
        ERROR_IAP_ITEM_UNAVAILABLE to R.string.error_iap_item_unavailable_2006,
        ERROR_IAP_DEVELOPER_ERROR to R.string.error_iap_developer_error_2007,
        ERROR_IAP_ERROR to R.string.error_iap_error_2008,
        ERROR_IAP_ITEM_ALREADY_OWNED to R.string.error_iap_item_already_owned_2009,
        ERROR_IAP_ITEM_NOT_OWNED to R.string.error_iap_item_not_owned_2010,
        ERROR_IAP_NETWORK_ERROR to R.string.error_iap_network_error_2011,
    )

    private fun isUnityErrorCode(code: Int): Boolean {
        return UNITY_ERROR_MESSAGES_MAP.keys.contains(code)
    }

    private fun isIapErrorCode(code: Int): Boolean {
        return IAP_ERROR_MESSAGES_MAP.keys.contains(code)
    }

    /**
     * One string per sign-in provider, for codes 3001 to 3004.
     */
    private val OAUTH_ERROR_MESSAGES_MAP = mapOf(
        ERROR_OAUTH_LOGIN_GOOGLE to R.string.error_oauth_login_google_3001,
        ERROR_OAUTH_LOGIN_FB to R.string.error_oauth_login_fb_3002,
        ERROR_OAUTH_LOGIN_QOO to R.string.error_oauth_login_qoo_3003,
        ERROR_OAUTH_LOGIN_APPLE to R.string.error_oauth_login_apple_3004,
    )

    private fun isOauthErrorCode(code: Int): Boolean {
        return OAUTH_ERROR_MESSAGES_MAP.keys.contains(code)
    }

    /**
     * True only for 311, 312 and 313. The other token codes, 314 to 316, and both score codes
     * return false even though they sit in the token table.
     */
    fun isTokenExpired(): Boolean {
        return code == TOKEN_EXPIRED || code == TOKEN_NOT_IN_UDR || code == TOKEN_NOT_FOUND
    }

    /**
     * For code 101 the result is the account-not-found text, a newline, then " code:101", with a
     * space before "code". toStringValue leaves that space out.
     */
    override fun toString(): String {
        return "$message\n code:$code"
    }

    /**
     * A set rawMessage is returned unchanged, with no code appended and msg ignored. Otherwise
     * message and the code are wrapped as a dynamic string, e.g. "some text\ncode:1007".
     */
    fun toStringValue(): StringValue {
        return if (rawMessage != StringValue.Empty) {
            rawMessage
        } else StringValue.DynamicString("$message\ncode:$code")
    }

    /**
     * Private constants can only be used inside this class. Public ones let callers build
     * exceptions or compare codes, e.g. MegaException(MegaException.NOT_LOGIN).
     */
    companion object {

        // account error codes
        private const val ACCOUNT_DOES_NOT_EXIST = 101
        /**
         * Account codes that are private can only reach callers through a server response, not by
         * name.
         */
        private const val REQUEST_PARAM_ERROR = 102
        private const val SIGN_VERIFICATION_ERROR = 103
        private const val ACCOUNT_UNBINDING_GAME = 104
        private const val GAME_ACCOUNT_ALREADY_BINDING = 105
        const val ACCOUNT_ALREADY_BINDING_GAME = 106
        private const val MISSING_PARAMETER = 107
        private const val DUPLICATE_ORDER_NUMBER = 109
        private const val NOT_ENOUGH_COINS = 110
        const val IAP_CLIENT_SETUP_ERROR = 111
        private const val GAME_ACCOUNT_VERIFY_FAIL = 300
        private const val GAME_ACCOUNT_INCORRECT = 301
        const val GAME_ACCOUNT_NOT_FOUND = 302
        private const val ACCOUNT_ALREADY_EXISTS = 303
        private const val ACCOUNT_MORE_LOGIN = 305
        private const val VERIFY_ERROR = 333
        private const val VERIFY_ERROR_1 = 334


        // token error codes
        const val TOKEN_EXPIRED = 311
        /**
         * TOKEN_EXPIRED and TOKEN_NOT_IN_UDR are public, while 313 to 316 are private. Code
         * outside this class can name only the first two, though isTokenExpired also counts 313.
         */
        const val TOKEN_NOT_IN_UDR = 312
        private const val TOKEN_NOT_FOUND = 313
        private const val TOKEN_VERIFICATION_ERROR = 314
        private const val TOKEN_AUTH_NOT_ENOUGH = 315
        private const val TOKEN_MISMATCH = 316
        const val USER_SCORE_NOT_ENOUGH = 70300
        const val USER_SCORE_NOT_ENOUGH_1 = 70301

        // unity error codes
        const val NOT_SETUP = 1001
        /**
         * Codes from 1001 to 1022 form the client-side range. Only 1002 to 1020 have table text.
         */
        const val ALREADY_HAS_TASK = 1002

        const val REFRESH_TOKEN_FAIL = 1003


        const val SETUP_DATA_INCOMPLETE = 1004

        const val CANCEL_BINDING = 1005
        const val BINDING_NOT_GUEST = 1006
        const val NOT_LOGIN = 1007
        const val DEPOSIT_NOT_LOGIN = 1008
        const val DEPOSIT_IS_GUEST = 1009
        const val DEPOSIT_CANCEL = 1010
        const val ALREADY_LOGIN = 1011
        const val GUEST_OPEN_TAKEOVER = 1012
        const val ALREADY_DEACTIVATE_ACCOUNT = 1013
        const val ERROR_TAKEOVER_BACK = 1014
        const val ERROR_NO_HOST_USE = 1015
        const val ERROR_CLOSE_BETA = 1016
        const val ERROR_PRODUCT_NOT_FOUND = 1017
        const val ERROR_BUY_ERROR = 1018
        const val ERROR_TRY_RELOGIN = 1019
        const val ERROR_SYSTEM = 1020
        /**
         * SDK_INIT_FAIL and ERROR_UNITY_SDK_ERROR_PLEASE_INIT_AGAIN have no table entry, so their
         * message needs msg or rawMessage to be readable.
         */
        const val SDK_INIT_FAIL = 1021
        const val ERROR_UNITY_SDK_ERROR_PLEASE_INIT_AGAIN = 1022

        const val UNKNOWN = 9999

        const val ERROR_OAUTH_LOGIN_GOOGLE = 3001
        const val ERROR_OAUTH_LOGIN_FB = 3002
        const val ERROR_OAUTH_LOGIN_QOO = 3003
        const val ERROR_OAUTH_LOGIN_APPLE = 3004

        const val ERROR_IAP_USER_CANCEL = 2001
        const val ERROR_IAP_TIME_OUT = 2002
        const val ERROR_IAP_SERVICE_DISCONNECTED = 2003
        const val ERROR_IAP_SERVICE_UNAVAILABLE = 2004
        const val ERROR_IAP_BILLING_UNAVAILABLE = 2005
        const val ERROR_IAP_ITEM_UNAVAILABLE = 2006
        const val ERROR_IAP_DEVELOPER_ERROR = 2007
        const val ERROR_IAP_ERROR = 2008
        const val ERROR_IAP_ITEM_ALREADY_OWNED = 2009
        const val ERROR_IAP_ITEM_NOT_OWNED = 2010
        const val ERROR_IAP_NETWORK_ERROR = 2011
        /**
         * 2070 to 2074 have no table entry and neither billing mapper produces them.
         */
        const val ERROR_IAP_UNKNOWN_2070 = 2070
        const val ERROR_IAP_UNKNOWN_2071 = 2071
        const val ERROR_IAP_UNKNOWN_2072 = 2072
        const val ERROR_IAP_UNKNOWN_2073 = 2073
        const val ERROR_IAP_UNKNOWN_2074 = 2074

        /**
         * getOneStoreIapCode returns only 4001 and 4003 to 4009, with 4008 as its default. None of
         * the 40xx codes has a table entry, so the message for a OneStore failure comes from msg
         * or rawMessage, or else the unknown-error string.
         */
        const val ERROR_ONE_STORE_IAP_USER_CANCEL = 4001
        const val ERROR_ONE_STORE_IAP_TIME_OUT = 4002
        const val ERROR_ONE_STORE_IAP_SERVICE_DISCONNECTED = 4003
        const val ERROR_ONE_STORE_IAP_SERVICE_UNAVAILABLE = 4004
        const val ERROR_ONE_STORE_IAP_BILLING_UNAVAILABLE = 4005
        const val ERROR_ONE_STORE_IAP_ITEM_UNAVAILABLE = 4006
        const val ERROR_ONE_STORE_IAP_DEVELOPER_ERROR = 4007
        const val ERROR_ONE_STORE_IAP_ERROR = 4008
        const val ERROR_ONE_STORE_IAP_ITEM_ALREADY_OWNED = 4009
        const val ERROR_ONE_STORE_IAP_ITEM_NOT_OWNED = 4010
        const val ERROR_ONE_STORE_IAP_NETWORK_ERROR = 4011
        const val ERROR_IAP_UNKNOWN_4070 = 4070
        const val ERROR_IAP_UNKNOWN_4071 = 4071
        const val ERROR_IAP_UNKNOWN_4072 = 4072
        const val ERROR_IAP_UNKNOWN_4073 = 4073
        const val ERROR_IAP_UNKNOWN_4074 = 4074

        /**
         * Negative codes and those above 9999 are in no table, so their text always comes from
         * msg, rawMessage or the unknown-error string.
         */
        const val USER_CANCEL = -8


        const val UNEXPECTED_ERROR = -2
        const val PRODUCT_NOT_FOUND = 99991
        const val FACEBOOK_INIT_ERROR = 99994
        const val BINDING_UNKNOWN_ERROR = 99995
        const val RECAPTCHA_ERROR = 99993

        const val UNKNOWN_ERROR = -1

        /**
         * API_ERROR and UNKNOWN_ERROR share the value -1, so the code alone cannot tell them
         * apart.
         */
        const val API_ERROR = -1
        const val NO_DATA = 10000

        // maps OneStore purchase result codes to SDK error codes
        fun getOneStoreIapCode(code: Int) = when (code) {
            // A raw code matching none of these arms, 0 included, becomes
            // ERROR_ONE_STORE_IAP_ERROR 4008. For example, 1009 gives 4002 and 6 gives 4008.
            1 -> ERROR_ONE_STORE_IAP_USER_CANCEL
            1009 -> ERROR_ONE_STORE_IAP_TIME_OUT
            3 -> ERROR_ONE_STORE_IAP_BILLING_UNAVAILABLE
            7 -> ERROR_ONE_STORE_IAP_ITEM_ALREADY_OWNED
            8 -> ERROR_ONE_STORE_IAP_ITEM_NOT_OWNED
            1007 -> ERROR_ONE_STORE_IAP_SERVICE_DISCONNECTED
            2 -> ERROR_ONE_STORE_IAP_SERVICE_UNAVAILABLE
            4 -> ERROR_ONE_STORE_IAP_ITEM_UNAVAILABLE
            5 -> ERROR_ONE_STORE_IAP_DEVELOPER_ERROR
            else -> ERROR_ONE_STORE_IAP_ERROR
        }

        /**
         * Maps a BillingResult response code to 2001 to 2011. Any other value, OK and ERROR
         * included, becomes ERROR_IAP_ERROR 2008, so this only makes sense for failed results.
         */
        fun getGoogleIapCode(code: Int) = when (code) {
            // USER_CANCELED becomes 2001, and the message for 2001 then comes from the IAP table.
            // Callers can compare against ERROR_IAP_USER_CANCEL to treat a cancel apart from a
            // real failure.
            BillingClient.BillingResponseCode.USER_CANCELED -> ERROR_IAP_USER_CANCEL
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> ERROR_IAP_TIME_OUT
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> ERROR_IAP_SERVICE_DISCONNECTED
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> ERROR_IAP_SERVICE_UNAVAILABLE
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> ERROR_IAP_BILLING_UNAVAILABLE
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> ERROR_IAP_ITEM_UNAVAILABLE
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> ERROR_IAP_DEVELOPER_ERROR
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> ERROR_IAP_ITEM_ALREADY_OWNED
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> ERROR_IAP_ITEM_NOT_OWNED
            BillingClient.BillingResponseCode.NETWORK_ERROR -> ERROR_IAP_NETWORK_ERROR
            else -> ERROR_IAP_ERROR
        }
    }

}
