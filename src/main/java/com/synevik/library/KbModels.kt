package com.synevik.library

/** A knowledge-base article. */
class Article(val id: Int, val title: String, val body: String, val url: String?)

class CategoryItem(val categoryId: Int, val name: String?)

class SectionItem(val categoryId: Int, val sectionId: Int)

/** A page of the knowledge base that reloads when the site changes (locale). */
interface KbChildFragment {
    fun refresh()
}

object ArticleUtils {
    /** The locale badge in the toolbar shows only when the site has more than one locale to choose from. */
    fun hasLocaleChoice(siteInfo: KbSiteInfo?): Boolean = (siteInfo?.locales?.size ?: 0) > 1
}
