/*
 * Wraps the list of enjoy types handed to onEnjoyTypeMenuLoaded.
 */
package com.alvaza.couplet.bean

data class CoupletEnjoyTypeMenu(val list: List<CoupletEnjoyTypeBean>)
