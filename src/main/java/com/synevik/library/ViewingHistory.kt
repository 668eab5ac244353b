/*
 * Holds one viewing-history record and defines equality, hashing and a log string by hand over all
 * four fields.
 */
package com.synevik.library

/**
 * Customer viewing history entity
 *
 * @property historyId history id
 * @property articleId article id
 * @property customerId customer id
 * @property locale viewing history locale
 */
class ViewingHistory(
    val historyId: Int = 0,
    val articleId: Int = 0,
    val customerId: Int = 0,
    val locale: String = ""
) {
    /**
     * Compares the same four fields that hashCode folds, so equal records always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewingHistory) return false
        if (historyId != other.historyId) return false
        if (articleId != other.articleId) return false
        if (customerId != other.customerId) return false
        if (locale != other.locale) return false
        return true
    }

    /**
     * Example: for ids 1, 2 and 3 the integer part is ((1*31+2)*31+3)*31 = 31806, and
     * locale.hashCode() is added to that. Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = historyId
        result = 31 * result + articleId
        result = 31 * result + customerId
        result = 31 * result + locale.hashCode()
        return result
    }

    override fun toString(): String {
        return "DViewingHistory(" +
                "id=$historyId, " +
                "article=$articleId, " +
                "customer=$customerId, " +
                "locale=$locale" +
                ")"
    }
}
