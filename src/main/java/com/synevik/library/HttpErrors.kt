/*
 * Classifies Retrofit HttpExceptions by status: 401 or 403 as auth errors, 404 as not found; any
 * other exception gives false.
 */
package com.synevik.library

import retrofit2.HttpException

fun Exception.isAuthError(): Boolean {
    return this is HttpException && (this.code() == 401 || this.code() == 403)
}

fun Exception.isNotFound(): Boolean {
    return this is HttpException && this.code() == 404
}
