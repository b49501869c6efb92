/*
 * Supplies couplet menus and content to registered observers. Two menu loaders build fixed lists
 * of code, icon and Chinese label in memory and post them to listeners. Two fetchers send a
 * request, parse the response text with Gson into a BaseBean wrapper, and notify listeners only
 * when that wrapper and its data are present. A failed or empty parse leaves the wrapper null, and
 * that null is still passed to the success and error helpers. Listeners must be registered through
 * the observer base before a load is started, or they miss its result.
 */
package com.alvaza.couplet.core.couplet

import app.common.base.utils.AppUtils
import app.common.base.utils.HttpResultUtils
import app.module.couplet.main.api.ApiUrl
import app.module.couplet.main.core.ICoupletKnowledgeListener
import app.module.couplet.main.core.ICoupletKnowledgeMgr
import cm.lib.core.im.CMObserver
import com.alvaza.couplet.R
import com.alvaza.couplet.bean.CoupletContentListTypeMenu
import com.alvaza.couplet.bean.CoupletEnjoyTypeBean
import com.alvaza.couplet.bean.CoupletEnjoyTypeMenu
import com.alvaza.couplet.bean.CoupletKnowledgeListMenu
import com.alvaza.couplet.bean.CoupletKnowledgeMenu
import com.alvaza.couplet.bean.CoupletKnowledgeMenuBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.model.base.bean.BaseBean

class CoupletKnowledgeMgr : CMObserver<ICoupletKnowledgeListener>() , ICoupletKnowledgeMgr{
    override fun loadEnjoyTypes(){
        val list = arrayListOf<CoupletEnjoyTypeBean>()
        // Arguments are type code, icon resource and display label; list order is the order
        // listeners receive.
        list.add(CoupletEnjoyTypeBean("jd",R.drawable.icon_couplet_enjoy_1,"经典"))
        list.add(CoupletEnjoyTypeBean("cl",R.drawable.icon_couplet_enjoy_2,"春联"))
        list.add(CoupletEnjoyTypeBean("hl",R.drawable.icon_couplet_enjoy_3,"婚姻"))
        list.add(CoupletEnjoyTypeBean("ms",R.drawable.icon_couplet_enjoy_4,"名胜"))
        list.add(CoupletEnjoyTypeBean("zs",R.drawable.icon_couplet_enjoy_5,"祝寿"))
        list.add(CoupletEnjoyTypeBean("qj",R.drawable.icon_couplet_enjoy_6,"乔迁"))
        val typesMenu = CoupletEnjoyTypeMenu(list)
        postNotifyListener { listener -> listener.onEnjoyTypeMenuLoaded(typesMenu) }
    }

    override fun loadKnowledgeMenus() {
        val list = arrayListOf<CoupletKnowledgeMenuBean>()
        // Codes are used as given, mixing the numeric "1" with word codes such as "basic".
        list.add(CoupletKnowledgeMenuBean("1",R.drawable.icon_couplet_know_1,"对联赏析"))
        list.add(CoupletKnowledgeMenuBean("basic",R.drawable.icon_couplet_know_2,"对联基础"))
        list.add(CoupletKnowledgeMenuBean("advanced",R.drawable.icon_couplet_know_3,"对联进阶"))
        list.add(CoupletKnowledgeMenuBean("brief",R.drawable.icon_couplet_know_4,"诗韵新编"))
        val menu = CoupletKnowledgeMenu(list)
        postNotifyListener { listener -> listener.onKnowledgeMenuLoaded(menu) }
    }

    override fun getCoupletContentTypeList(item: String,page:Int) {
        // A linked map keeps the parameters in insertion order.
        val params = linkedMapOf<String,Any?>()
        params["page"] = page
        // The page size is fixed at 20 whatever page the caller asks for.
        params["page_size"] = 20
        params["item"] = item
        AppUtils.request(ApiUrl.build("/api/v1/reading_news_elder/couplet/list"),params) { httpResult ->
            var data : BaseBean<CoupletContentListTypeMenu>? = null
            try {
                val result = HttpResultUtils.getResponseString(httpResult)
                // An empty response skips parsing, so data stays null and reaches both helpers as
                // null.
                if (result.isNotEmpty()) {
                    data = Gson().fromJson(result ,object : TypeToken<BaseBean<CoupletContentListTypeMenu>>() {}.type)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
            // The callback re-reads data through safe calls, so listeners are notified only when
            // both the wrapper and its data field are non-null.
            HttpResultUtils.handleSuccess(data, api_callback = {
                data?.data?.let { list ->
                    notifyListener{
                        it.onContentListLoaded(list)
                    }
                }
            })
            // Called after handleSuccess for every response, with the same possibly null wrapper.
            HttpResultUtils.handleError(data)
        }
    }



    override fun getCoupletKnowledgeContentList(item: String) {
        val params = linkedMapOf<String,Any?>()
        // Only the item code is sent; unlike the list call, this endpoint takes no paging
        // parameters.
        params["item"] = item
        AppUtils.request(ApiUrl.build("/api/v1/reading_news_elder/couplet/knowledge"),params) { httpResult ->
            var data : BaseBean<CoupletKnowledgeListMenu>? = null
            try {
                val result = HttpResultUtils.getResponseString(httpResult)
                if (result.isNotEmpty()){
                    data = Gson().fromJson(result,object : TypeToken<BaseBean<CoupletKnowledgeListMenu>>() {}.type)
                }
            }catch (e1 :Exception){e1.printStackTrace()}
            // Same flow as the content list: a null wrapper or missing data means no listener is
            // notified.
            HttpResultUtils.handleSuccess(data, api_callback = {
                data?.data?.let { contentData ->
                    notifyListener {
                        it.onKnowledgeListLoaded(contentData)
                    }
                }
            })
            HttpResultUtils.handleError(data)
        }
    }
}
