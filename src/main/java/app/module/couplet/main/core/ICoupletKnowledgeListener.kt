/*
 * Receives the couplet manager's loaded results, one callback per kind: enjoy-type menu, knowledge
 * menu, a page of couplets and a knowledge article list.
 */
package app.module.couplet.main.core

import com.alvaza.couplet.bean.CoupletContentListTypeMenu
import com.alvaza.couplet.bean.CoupletEnjoyTypeMenu
import com.alvaza.couplet.bean.CoupletKnowledgeListMenu
import com.alvaza.couplet.bean.CoupletKnowledgeMenu

interface ICoupletKnowledgeListener {
    fun onEnjoyTypeMenuLoaded(menu: CoupletEnjoyTypeMenu)
    fun onKnowledgeMenuLoaded(menu: CoupletKnowledgeMenu)
    fun onContentListLoaded(list: CoupletContentListTypeMenu)
    fun onKnowledgeListLoaded(list: CoupletKnowledgeListMenu)
}
