package com.synevik.library

/** One piece of a parsed message: plain text, a link, or a line of the system's. */
class MessagePart(val kind: Kind, val text: String) {
    enum class Kind { TEXT, LINK, SYSTEM }
}
