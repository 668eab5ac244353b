package com.synevik.library.core

/** The answer of an SDK call, delivered on the main thread. */
interface Callback<T> {
    fun onSuccess(result: T)

    fun onError(message: String)
}
