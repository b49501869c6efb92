/*
 * One knowledge menu entry: its item key, an icon Int and a display name.
 */
package com.alvaza.couplet.bean

data class CoupletKnowledgeMenuBean(val item: String, val icon: Int, val name: String)
