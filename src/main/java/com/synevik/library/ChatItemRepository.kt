/*
 * Declares the chat item repository as a Repository whose type argument is EmptyHolder.
 */
package com.synevik.library

interface ChatItemRepository : Repository<EmptyHolder>
