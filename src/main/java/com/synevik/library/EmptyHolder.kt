/*
 * Declares an empty class with no members or behavior.
 */
package com.synevik.library

class EmptyHolder
