package com.synevik.library

/** A store of items of type T. */
interface Repository<T>
