package app.module.couplet.main.core

import app.lib.core.api.IManager
import app.lib.core.api.IObservable

/**
 * The couplet menus and lists; results reach ICoupletKnowledgeListener.
 */
interface ICoupletKnowledgeMgr : IManager, IObservable<ICoupletKnowledgeListener> {
    fun loadEnjoyTypes()
    fun loadKnowledgeMenus()
    fun getCoupletContentTypeList(item: String, page: Int)
    fun getCoupletKnowledgeContentList(item: String)
}
