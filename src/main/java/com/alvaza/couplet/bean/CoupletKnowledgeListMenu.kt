package com.alvaza.couplet.bean

/**
 * The articles of one knowledge menu, as the couplet knowledge API sends them.
 */
class CoupletKnowledgeListMenu {
    var total: Int = 0
    var list: List<Article> = emptyList()

    class Article {
        var id: String = ""
        var item: String = ""
        var title: String = ""
        var content: String = ""
    }
}
