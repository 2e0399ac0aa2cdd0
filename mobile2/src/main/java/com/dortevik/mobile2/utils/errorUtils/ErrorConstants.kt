/*
 * Defines integer error codes shared by the error handling code. 400, 401, 408 and 500 match HTTP
 * status numbers, while the others are service-specific codes. ErrorHandler turns these codes into
 * messages, and Result.Error carries such a code.
 */
package com.dortevik.mobile2.utils.errorUtils

class ErrorConstants {
    companion object {
        const val ERROR_BAD_REQUEST = 400
        const val ERROR_LOGIN_UNAUTHORISED = 401
        const val ERROR_WRONG_ATTEMPTS = 3003
        const val ERROR_INTERNAL_SERVER_ERROR = 500
        const val ERROR_REQUEST_TIMEOUT = 408
        const val OOMA_ERROR_3000_UNAUTHORISED = 3000
        const val OOMA_ERROE_16006_UNIQUE_FOLDER_NAME_REQUIRE = 16006
        const val OOMA_ERROR_16003_FOLDER_NAME_ALREADY_EXISTS = 16003
        const val OOMA_ERROR_16004_INVALID_FOLDER_NAME = 16004
        const val OOOMA_ERROR_3001_LOGIN_VERIFICATION = 3001
        const val OOMA_ERROR_12008_NUMBER_ALREADY_EXISTS = 12008
        const val OOMA_ERROR_10001_ORDER_CONTAINS_INVALID_OPTION = 10001
        const val OOOMA_ERROR_5100_SERVICE_LEVEL_FEATURE_RESTRICTION = 5100
        const val OOMA_ERROR_77777_UNAUTHORISED = 77777
        const val OOMA_ERROR_9000_INVALID_CURRENT_PASSWORD = 9000
        const val OOMA_ERROR_9001_INVALID_CURRENT_PASSWORD = 9001
        const val OOMA_ERROR_9004_PASSWORD_VALIDATION_FAIL = 9004
        const val OOOMA_ERROR_6060_RETRIVING_CALL_LOGS = 6060
        /**
         * 20000 and 20001 lie outside the HTTP range and stand for no connection and too many
         * calls.
         */
        const val OOMA_ERROR_NO_INTERNET_CONNECTION = 20000
        const val OOMA_ERROR_TOO_MANY_CALLS = 20001
    }
}
