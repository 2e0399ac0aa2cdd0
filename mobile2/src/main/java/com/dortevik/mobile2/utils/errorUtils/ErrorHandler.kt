/*
 * Turns an error code into a user-facing message by matching it against ErrorConstants. The text
 * comes from the matching string resource in the shared resources module, loaded through the given
 * Context. Any code without its own case falls back to the generic something-went-wrong string, so
 * a message is returned for every input.
 */
package com.dortevik.mobile2.utils.errorUtils

import android.content.Context
import com.dortevik.sharedresources.R

class ErrorHandler {
    companion object {
        /**
         * Matching is by value, so 401 and 3000 both give the unauthorized message, while an
         * unlisted code such as 3003 or 404 gets the generic string.
         */
        fun getLocalizedKeyFromErrorCode(errorCode: Int,context:Context): String {
            // Each branch calls getString at lookup time, so the text follows the resources of the
            // Context passed in.
            val errorMessage = when (errorCode) {
                ErrorConstants.ERROR_BAD_REQUEST -> context.getString(R.string.BadRequestLocalized)
                ErrorConstants.ERROR_LOGIN_UNAUTHORISED -> context.getString(R.string.UnauthorizedErrorLocalized)
                ErrorConstants.ERROR_INTERNAL_SERVER_ERROR -> context.getString(R.string.InternalServerErrorLocalized)
                ErrorConstants.ERROR_REQUEST_TIMEOUT -> context.getString(R.string.RequestTimeoutLocalized)
                ErrorConstants.OOMA_ERROR_3000_UNAUTHORISED -> context.getString(R.string.UnauthorizedErrorLocalized)
                ErrorConstants.OOOMA_ERROR_3001_LOGIN_VERIFICATION -> context.getString(R.string.LoginVerificationErrorLocalized)
                ErrorConstants.OOMA_ERROR_16003_FOLDER_NAME_ALREADY_EXISTS -> context.getString(R.string.VoicemailFolderAlreadyExistsLocalized)
                ErrorConstants.OOMA_ERROR_16004_INVALID_FOLDER_NAME -> context.getString(R.string.InvalidVoicemailFolderNameLocalized)
                ErrorConstants.OOMA_ERROE_16006_UNIQUE_FOLDER_NAME_REQUIRE -> context.getString(R.string.VMDuplicateFolderNameErrorLocalized)
                ErrorConstants.OOMA_ERROR_12008_NUMBER_ALREADY_EXISTS -> context.getString(R.string.BlocklistDuplicateContactErrorLocalized)
                ErrorConstants.OOMA_ERROR_10001_ORDER_CONTAINS_INVALID_OPTION -> context.getString(R.string.OrderContainsInvalidOptionLocalized)
                ErrorConstants.OOOMA_ERROR_5100_SERVICE_LEVEL_FEATURE_RESTRICTION -> context.getString(R.string.PremiumOnlyFeatureErrorLocalized)
                // 77777 maps to the account-suspended message rather than the plain unauthorized
                // one.
                ErrorConstants.OOMA_ERROR_77777_UNAUTHORISED -> context.getString(R.string.YourAccountSuspendedLocalized)
                ErrorConstants.OOMA_ERROR_9000_INVALID_CURRENT_PASSWORD -> context.getString(R.string.InvalidCurrentPasswordLocalized)
                // 9001 resolves to the password maximum-length message, even though its constant
                // shares the invalid-current-password name with 9000.
                ErrorConstants.OOMA_ERROR_9001_INVALID_CURRENT_PASSWORD -> context.getString(R.string.PasswordMaxLengthLocalized)
                ErrorConstants.OOMA_ERROR_9004_PASSWORD_VALIDATION_FAIL -> context.getString(R.string.PasswordValidtionFailLocalized)
                ErrorConstants.OOOMA_ERROR_6060_RETRIVING_CALL_LOGS -> context.getString(R.string.ErrorRetrievingCallLogsLocalized)
                ErrorConstants.OOMA_ERROR_NO_INTERNET_CONNECTION -> context.getString(R.string.NoInternetConnectionLocalized)
                ErrorConstants.OOMA_ERROR_TOO_MANY_CALLS -> context.getString(R.string.TooManyCallsLocalized)
                else ->  context.getString(R.string.SomethingWentWrongLocalized)
            }
            return errorMessage
        }
    }
}
