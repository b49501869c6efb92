package com.alvaza.couplet.bean

/**
 * A page of couplets of one enjoy type, as the couplet list API sends it.
 */
class CoupletContentListTypeMenu {
    var page: Int = 0
    var total: Int = 0
    var list: List<Couplet> = emptyList()

    class Couplet {
        var id: String = ""
        var item: String = ""
        var title: String = ""
        var first: String = ""
        var second: String = ""
        var horizontal: String = ""
    }
}
