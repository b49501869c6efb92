/*
 * One enjoy type: its type key, an icon Int and a display name.
 */
package com.alvaza.couplet.bean

data class CoupletEnjoyTypeBean(val type: String, val icon: Int, val name: String)
