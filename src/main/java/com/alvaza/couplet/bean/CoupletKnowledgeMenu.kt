/*
 * Wraps the knowledge menu entries handed to onKnowledgeMenuLoaded.
 */
package com.alvaza.couplet.bean

data class CoupletKnowledgeMenu(val list: List<CoupletKnowledgeMenuBean>)
