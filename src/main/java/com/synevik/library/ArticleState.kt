/*
 * Models an article view as idle, showing a loaded article, or closed.
 */
package com.synevik.library

sealed class ArticleState {
    object Idle : ArticleState()

    class Loaded(val article: Article): ArticleState()

    object Closed : ArticleState()
}
